/*
 * Implements the Facebook media view listener with every playback, volume and fullscreen callback
 * left empty, so attaching it makes those events have no effect.
 */
package ads.mediation.facebook;

import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;

public class FacebookMediaViewListener implements MediaViewListener {
    /**
     * The adListener argument is neither stored nor used.
     */
    public FacebookMediaViewListener(Object adListener) {

    }

    @Override
    public void onVolumeChange(MediaView mediaView, float volume) {

    }

    @Override
    public void onPause(MediaView mediaView) {

    }

    @Override
    public void onPlay(MediaView mediaView) {

    }

    @Override
    public void onComplete(MediaView mediaView) {

    }

    @Override
    public void onEnterFullscreen(MediaView mediaView) {

    }

    @Override
    public void onExitFullscreen(MediaView mediaView) {

    }

    @Override
    public void onFullscreenBackground(MediaView mediaView) {

    }

    @Override
    public void onFullscreenForeground(MediaView mediaView) {

    }
}
