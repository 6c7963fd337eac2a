package app.player;

import app.callrecorder.service.AppContexts;

import android.net.Uri;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

import app.callrecorder.service.ContextProvider;

/**
 * Interface that delegate MediaSource generating
 *
 */
public interface MediaSourceProvider extends ContextProvider {

    /**
     * As an interface field it is implicitly static final, so all providers and the track selector
     * share one meter.
     */
    DefaultBandwidthMeter bandwidthMeter = DefaultBandwidthMeter.getSingletonInstance(AppContexts.getContext(null));

    /**
     * Create Exo media source for the passed uri
     *
     * @return media source for Exo player built-from passed uri
     */
    MediaSource createMediaSource(Uri uri);

    Uri parseUri(String mediaPath);

    String getUserAgent();
}
