/*
 * Asks whether to turn on auto-backup. onCreate widens the window, gives it an inset transparent
 * background, fetches the BackupManager and installs the dismiss listener. Each of the three
 * buttons sets userAnswered, writes a choice and dismisses. The listener switches auto-backup off
 * when the dialog closed without a button, and finishes the host if it is an Activity and the
 * constructor flag asks for that. The buttons use backupManager, which is set only in onCreate.
 */
package caller.live.freeapps.callrecorder.ui.dialog;

import app.util.CallerAppUtils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.OnClick;

import drive.backup.BackupManager;
import app.marker.VipStatusChangeEvent;
import app.dialog.BaseDialog;
import app.callrecorder.service.AppPreferences;

import org.greenrobot.eventbus.EventBus;

/**
 * First-run prompt for auto-backup. Every dismissal posts VipStatusChangeEvent (VIP state) and may
 * finish the host.
 */
public class AutoBackupInitDialog extends BaseDialog {
    /**
     * Used for the Activity checks and casts, and for starting the download service.
     */
    public Context hostContext;
    public BackupManager backupManager;
    /**
     * Tells a button press apart from other dismissals, such as a touch outside or back.
     */
    public boolean userAnswered;
    /**
     * Passed in by the constructor; it only takes effect when hostContext is an Activity.
     */
    public boolean finishHostOnDismiss = false;

    public AutoBackupInitDialog(Context context,boolean finishHost) {
        super(context);
        hostContext = context;
        finishHostOnDismiss = finishHost;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        // A touch outside closes the dialog through the same dismiss listener, with userAnswered
        // still false.
        setCanceledOnTouchOutside(true);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.TRANSPARENT);
        drawable.setCornerRadius(CallerAppUtils.dpToPixels(getContext(), 2.0F));
        // The same padding is applied on all four sides, leaving a transparent band of about 37dp
        // around the content.
        int padding = (int) (CallerAppUtils.dpToPixels(getContext(), 37.0F) + 0.5f);
        InsetDrawable insetDrawable = new InsetDrawable(drawable, padding, padding, padding, padding);
        getWindow().setBackgroundDrawable(insetDrawable);

        backupManager = BackupManager.getInstance(hostContext);

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!userAnswered) {
                    // Only a dismissal without any button press turns auto-backup off; a button's
                    // own choice is left as it set it.
                    AppPreferences.setAutoBackupOpen(false);
                }
                EventBus.getDefault().post(new VipStatusChangeEvent());

                // Both conditions are needed: a non-Activity context or a false flag leaves the
                // host open.
                if (hostContext instanceof Activity && finishHostOnDismiss) {
                    ((Activity)hostContext).finish();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return 2131558481;
    }

    @OnClick({2131362276, 2131362235, 2131362463})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case 2131362276:
                userAnswered = true;
                AppPreferences.setAutoBackupOpen(true);
                CallerAppUtils.startDownloadService(hostContext);
                // The sync uses the backup call filter type stored in preferences, and starts
                // after the download service has been started.
                backupManager.startSyncWhenOnline(AppPreferences.getBackupCallsFilterType());
                break;
            case 2131362235:
                userAnswered = true;
                // With a non-Activity host, this button only records the answer and dismisses,
                // leaving the preference unchanged.
                if (hostContext instanceof Activity) {
                    AppPreferences.setAutoBackupOpen(true);
                    CallerAppUtils.openAutoBackupSetting((Activity) hostContext,2, 3);
                }
                break;
            case 2131362463:
                userAnswered = true;
                AppPreferences.setAutoBackupOpen(false);
                break;
        }
        // dismiss runs after every click, so the dismiss listener already sees userAnswered set.
        dismiss();
    }
}
