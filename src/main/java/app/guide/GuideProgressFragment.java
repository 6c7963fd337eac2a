/*
 * Guide page that fills a progress bar from 0 to 100 over ten seconds and then asks its host
 * activity to refresh. finishProgress lets the host jump the bar to full early.
 */
package app.guide;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import app.fragment.UnbindingFragment;
import app.ui.listener.Refreshable;

import caller.live.freeapps.callrecorder.R;

public class GuideProgressFragment extends UnbindingFragment {

    /**
     * The attaching context must implement Refreshable, or the cast in onAttach throws.
     */
    public Refreshable host;
    public ProgressBar progressBar;
    public ValueAnimator progressAnimator;

    public static GuideProgressFragment newInstance() {
        Bundle args = new Bundle();
        GuideProgressFragment fragment = new GuideProgressFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (Refreshable) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guide_progress, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressBar = view.findViewById(R.id.progress_bar);
        progressBar.setMax(100);
        progressAnimator = ValueAnimator.ofInt(0, 100);
        // Both the animation and the delayed refresh below use 10000 ms, so the bar reaches 100 as
        // the refresh fires.
        progressAnimator.setDuration(10000L);
        progressAnimator.addUpdateListener(animation -> progressBar.setProgress((Integer) animation.getAnimatedValue()));
        progressAnimator.start();
        // The no-argument Handler binds to the thread running onViewCreated. isAlive() skips the
        // refresh when the fragment is no longer active by then.
        new Handler().postDelayed(() -> {
            if (!isAlive()) {
                return;
            }

            host.refresh();
        }, 10000L);
    }

    /**
     * Null checks let this run before onViewCreated. end() jumps the animator to its final value,
     * and the explicit setProgress(100) also covers the case where there is no animator.
     */
    public void finishProgress() {
        if (progressAnimator != null) {
            progressAnimator.end();
        }
        if (progressBar != null) {
            progressBar.setProgress(100);
        }
    }
}
