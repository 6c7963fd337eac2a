/*
 * Implements MediaSourceProvider by passing createMediaSource on to a wrapped provider, while URI
 * parsing, context and user agent are handled here through MediaUtils and AppContexts.
 */
package app.player;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.source.MediaSource;

import app.callrecorder.service.AppContexts;

/**
 * Delegate based media source provider.
 *
 */
public class MediaSourceDelegate implements MediaSourceProvider {

    public MediaSourceProvider delegate;

    /**
     * Constructs source provider delegate
     */
    public MediaSourceDelegate() {
        // Defaults to DefaultMediaSourceProvider; replacing the public field changes how sources
        // are built.
        this.delegate = new DefaultMediaSourceProvider();
    }

    @Override
    public MediaSource createMediaSource(Uri uri) {
        return delegate.createMediaSource(uri);
    }

    public Context getContext() {
        return AppContexts.getContext(this);
    }

    @Override
    public Uri parseUri(String mediaPath) {
        return MediaUtils.toUri(this, mediaPath);
    }

    @Override
    public String getUserAgent() {
        return MediaUtils.buildUserAgent(this);
    }
}
