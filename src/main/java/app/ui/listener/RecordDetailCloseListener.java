/*
 * Stateless singleton close handler. When the ad close tips are dismissed, it sets
 * RecordDetailActivity's static nativeAdDisabled flag, which then applies to every later detail
 * screen in the process until some code resets it.
 */
package app.ui.listener;

import caller.live.freeapps.callrecorder.ad.AdCloseTipsLayout;
import caller.live.freeapps.callrecorder.ui.activity.RecordDetailActivity;

public final class RecordDetailCloseListener implements AdCloseTipsLayout.CloseListener {
    public static final RecordDetailCloseListener INSTANCE = new RecordDetailCloseListener();

    private RecordDetailCloseListener() {
    }

    @Override
    public final void onClose() {
        RecordDetailActivity.nativeAdDisabled = true;
    }
}
