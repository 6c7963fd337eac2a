/*
 * Reuses the whole VipFragment flow with the fragment_vip_layout_b layout. That layout must
 * contain every view id VipFragment looks up in onCreateView.
 */
package app.guide;

import android.os.Bundle;

import caller.live.freeapps.callrecorder.R;

public class VipFragmentVariant extends VipFragment {
    public static VipFragmentVariant newInstance() {
        Bundle args = new Bundle();
        VipFragmentVariant fragment = new VipFragmentVariant();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_vip_layout_b;
    }
}
