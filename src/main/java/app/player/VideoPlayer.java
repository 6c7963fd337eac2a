/*
 * Wraps an ExoPlayer for one media path and reports duration, buffered and current position in
 * milliseconds to a ProgressListener. Play-when-ready, seek position, media path and event
 * listener are kept in fields, so values set before the player exists are applied when initPlayer
 * builds it and prepares the path through the static MediaSourceDelegate. Reports run on player
 * callbacks and then repeat through progressTicker on a main-looper queue until the player goes
 * idle or ends.
 */
package app.player;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;


import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import app.callrecorder.service.AppContexts;
import app.callrecorder.service.ContextProvider;
import app.callrecorder.service.WeakHandlerQueue;

public class VideoPlayer implements Player.Listener, ContextProvider {

    public interface ProgressListener {
        void onProgress(long duration, long buffered, long position);
    }

    public DefaultTrackSelector trackSelector;
    public ExoPlayer player;
    public boolean playWhenReady = false;

    /**
     * Applied when the player is created; release resets it to 0.
     */
    public long seekPosition = 0;

    /**
     * Static, so every VideoPlayer shares one provider.
     */
    public static final MediaSourceDelegate sourceProvider = new MediaSourceDelegate();

    public String mediaPath;

    public ProgressListener progressListener;

    public final Runnable progressTicker = () -> {
        updateProgress();
    };

    public WeakHandlerQueue handlerQueue = new WeakHandlerQueue(Looper.getMainLooper());

    public Player.Listener eventListener;

    /**
     * Scratch objects reused by each updateProgress call instead of allocating new ones per tick.
     */
    public final Timeline.Period period = new Timeline.Period();
    public final Timeline.Window window = new Timeline.Window();


    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (player != null) {
            player.setPlayWhenReady(playWhenReady);
        }
    }

    /**
     * An empty path is ignored and the previous one is kept. Without a player the path is only
     * stored, and initPlayer prepares it later.
     */
    public void setDataSource(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        this.mediaPath = path;

        if (player != null) {
            player.prepare(sourceProvider.createMediaSource(sourceProvider.parseUri(path)));
        }
    }

    public boolean isPlayWhenReady() {
        return playWhenReady;
    }

    /**
     * mediaPath, playWhenReady and the listeners are kept, so a later initPlayer rebuilds the
     * player and prepares the same media from position 0.
     */
    public synchronized void release() {
        if (player != null) {
            player.release();
            player = null;
            trackSelector = null;
        }
        seekPosition = 0;
    }


    /**
     * Returns without scheduling when there is no player or no listener, so ticking restarts only
     * through a later callback.
     */
    public final void updateProgress() {

        if (player == null || progressListener == null) {
            return;
        }
        long duration = 0;
        long buffered = 0;
        long position = 0;

        if (player != null) {
            duration = 0;
            final Timeline timeline = player.getCurrentTimeline();
            // An empty timeline leaves the duration at 0 before the microsecond to millisecond
            // conversion.
            if (!timeline.isEmpty()) {
                timeline.getWindow(player.getCurrentWindowIndex(), this.window);
                for (int i = this.window.firstPeriodIndex; i <= this.window.lastPeriodIndex; i++) {
                    timeline.getPeriod(i, period);
                }
                duration += this.window.getDurationUs();
            }
            duration = C.usToMs(duration);
            long offset = C.usToMs(0);
            position = offset + player.getCurrentPosition();
            buffered = offset + player.getBufferedPosition();
        }

        if (progressListener != null) {
            progressListener.onProgress(duration, buffered, position);
        }

        // The queued progressTicker is removed before any re-enqueue, so an update triggered by a
        // callback replaces the pending tick rather than adding another.
        handlerQueue.removeByRunnable(progressTicker);


        // Schedule the next update.
        int playbackState = player == null ? Player.STATE_IDLE : player.getPlaybackState();
        // The idle and ended states stop the ticking.
        if (playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED) {
            long delayMs;
            // While playing, ticks aim at whole steps of media time; when paused or buffering,
            // progress is polled once a second.
            if (player.getPlayWhenReady() && playbackState == Player.STATE_READY) {

                float playbackSpeed = player.getPlaybackParameters().speed;

                if (playbackSpeed <= 0.1f) {
                    delayMs = 1000;
                } else if (playbackSpeed <= 5f) {
                    // The step is 1000 ms, or 500 ms at speed 0.5 since 1000/round(2) is 500. At
                    // speed 1 and position 2300 the wait is 700 ms; at 2850 the 150 ms left is
                    // under a fifth of a step, so it becomes 1150 ms. Media-time waits are divided
                    // by speed, so a 700 ms wait at speed 2 becomes 350 ms.
                    long mediaTimeUpdatePeriodMs = 1000 / Math.max(1, Math.round(1 / playbackSpeed));
                    long mediaTimeDelayMs = mediaTimeUpdatePeriodMs - (position % mediaTimeUpdatePeriodMs);
                    if (mediaTimeDelayMs < (mediaTimeUpdatePeriodMs / 5)) {
                        mediaTimeDelayMs += mediaTimeUpdatePeriodMs;
                    }
                    delayMs =
                            playbackSpeed == 1.0f ? mediaTimeDelayMs : (long) (mediaTimeDelayMs / playbackSpeed);
                } else {
                    delayMs = 200;
                }
            } else {
                delayMs = 1000;
            }
            handlerQueue.enqueue(progressTicker, delayMs);
        }
    }

    /**
     * Each of these callbacks reports at once and reschedules the ticker.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        updateProgress();
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        updateProgress();
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        updateProgress();
    }

    public void setOnVideoProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * The position is stored too, so a seek made before initPlayer takes effect when the player is
     * built.
     */
    public void seekTo(long fromMillis) {
        seekPosition = fromMillis;
        if (player != null) {
            player.seekTo(fromMillis);
        }
    }

    public synchronized void initPlayer() {
        if (player == null) {
            trackSelector = new DefaultTrackSelector(getContext(), new AdaptiveTrackSelection.Factory());
            player = new ExoPlayer.Builder(getContext()).setTrackSelector(trackSelector)
                    .setBandwidthMeter(MediaSourceProvider.bandwidthMeter).build();
            player.setRepeatMode(Player.REPEAT_MODE_OFF);
            player.setPlayWhenReady(playWhenReady);
            player.seekTo(seekPosition);

            // Removing before adding keeps this object from being registered twice.
            player.removeListener(this);
            player.addListener(this);
            if (eventListener != null) {
                player.addListener(eventListener);
            }
        }

        // This runs on every call, so calling initPlayer on an existing player prepares mediaPath
        // again.
        if (!TextUtils.isEmpty(mediaPath)) {
            player.prepare(sourceProvider.createMediaSource(sourceProvider.parseUri(mediaPath)));
        }
    }

    /**
     * Null is rejected. The field keeps only the latest listener, and initPlayer() adds only that
     * one; a player that already exists drops the previous one.
     */
    public void setEventListener(Player.Listener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Player.Listener must be not null!");
        }
        if (player != null && eventListener != null) {
            player.removeListener(eventListener);
        }
        this.eventListener = listener;
        if (player != null) {
            player.addListener(listener);
        }
    }

    @Override
    public Context getContext() {
        return AppContexts.getContext(this);
    }
}
