/*
 * Builds a progressive ExoPlayer media source for a single URI, read through a
 * DefaultDataSourceFactory set up with the app context, a user agent from MediaUtils and the
 * shared bandwidth meter.
 */
package app.player;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import app.callrecorder.service.AppContexts;

public  class ExtractorMediaSourceFactory implements MediaSourceProvider {

    @Override
    public MediaSource createMediaSource(Uri uri) {
        if (uri == null) {
            return null;
        }
        // The meter is the static singleton declared on MediaSourceProvider, the same one
        // VideoPlayer passes to its ExoPlayer builder.
        DefaultDataSourceFactory defaultDataSourceFactory = new DefaultDataSourceFactory(getContext(), getUserAgent(), MediaSourceProvider.bandwidthMeter);
        return new ProgressiveMediaSource.Factory(
                defaultDataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
    }

    @Override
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
