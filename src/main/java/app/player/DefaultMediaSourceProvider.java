/*
 * Turns a media URI into an ExoPlayer source by handing it to a new ExtractorMediaSourceFactory on
 * each call, returning null for a null URI; context, URI parsing and user agent come from
 * AppContexts and MediaUtils.
 */
package app.player;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.source.MediaSource;

import app.callrecorder.service.AppContexts;

public class DefaultMediaSourceProvider implements MediaSourceProvider {
    @Override
    public MediaSource createMediaSource(Uri uri) {
        if (uri == null) {
            return null;
        }
        return new ExtractorMediaSourceFactory().createMediaSource(uri);
    }

    @Override
    public Context getContext() {
        return AppContexts.getContext(this);
    }

    @Override
    public Uri parseUri(String mediaPath) {
        return MediaUtils.toUri(this, mediaPath);
    }

    public String getUserAgent() {
        return MediaUtils.buildUserAgent(this);
    }
}
