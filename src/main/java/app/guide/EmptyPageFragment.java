/*
 * Guide page that shows only the empty layout, with no state of its own.
 */
package app.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.fragment.UnbindingFragment;

import caller.live.freeapps.callrecorder.R;

public class EmptyPageFragment extends UnbindingFragment {

    /**
     * Arguments are attached empty, so the fragment can be recreated by the framework through this
     * factory's pattern.
     */
    public static EmptyPageFragment newInstance() {
        Bundle args = new Bundle();
        EmptyPageFragment fragment = new EmptyPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guide_empty, container, false);
    }
}
