/*
 * End-of-call card that reuses the base card's behavior with its own layout and hides its left and
 * right containers once constructed.
 */
package caller.live.freeapps.callrecorder.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import caller.live.freeapps.callrecorder.R;
import caller.live.freeapps.callrecorder.bean.CallLogInfo;

/**
 * Specific {@link FrameLayout} that shows end-call UI with single call info2.
 */

public class EndCallInfoViewStyle2 extends AbsEndCallInfoView {


    public ViewGroup leftContainer;
    public ViewGroup rightContainer;

    public EndCallInfoViewStyle2(Context context, CallLogInfo callLogInfo, int recordResult) {
        super(context, callLogInfo);
        // These lookups run after the base init has inflated the layout, so both ids must exist in
        // that layout.
        leftContainer = findViewById(R.id.leftContainer);
        rightContainer = findViewById(R.id.rightContainer);

        leftContainer.setVisibility(View.GONE);
        rightContainer.setVisibility(View.GONE);
    }


    @Override
    public int getLayoutId() {
        return 2131558560;
    }
}
