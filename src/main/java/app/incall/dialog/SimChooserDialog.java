/*
 * Dialog that lets the user pick one of the first two active SIM subscriptions to dial a number
 * with. onCreate sizes the window and labels the two rows from the subscription list. Tapping a
 * row records the index in selectedSim. The "always" button also saves that index to shared
 * preferences. Each dismissal first disconnects the current call through InCallManager. If a
 * button was pressed, the number is then redialed through the chosen slot. Otherwise the dismiss
 * listener is told.
 */
package app.incall.dialog;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;
import app.util.CallerAppUtils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renrafen.incalllib.R;
import com.renrafen.lib.statistical.StatisticalManager;

import app.telephony.SimCardInfo;
import app.incall.core.InCallManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimChooserDialog extends AppCompatDialog implements View.OnClickListener {
    public Button alwaysButton;
    /**
     * Called without a null check when the dialog closes with no choice, so it must be set before
     * then.
     */
    public OnSimDialogDismissListener dismissListener;
    public Button justOnceButton;
    public Context context;
    public RadioButton sim1Radio;
    public RadioButton sim2Radio;
    public String phoneNumber;
    public TextView operator1Text;
    public TextView operator2Text;
    /**
     * Row index, 0 or 1, passed as the SIM slot when redialing; stays 0 if no row was tapped
     * before a button.
     */
    public int selectedSim;
    /**
     * Set only by the two buttons; the dismiss handler reads it to decide between redialing and
     * reporting a cancel.
     */
    public boolean simChosen = false;
    public ViewGroup sim1Layout;
    public ViewGroup sim2Layout;

    public interface OnSimDialogDismissListener {
        void onDismiss();
    }

    public SimChooserDialog(Context context, String number) {
        super(context);
        this.context = context;
        this.phoneNumber = number;
    }

    @Override
    public void onClick(View view) {
        // Row taps only record the choice and check one radio while unchecking the other; only the
        // buttons close the dialog, and the dismiss handler does the dialing.
        if (view.getId() == R.id.simCardLayout1) {
            selectedSim = 0;
            sim1Radio.setChecked(true);
            sim2Radio.setChecked(false);
            alwaysButton.setEnabled(true);
            justOnceButton.setEnabled(true);
        } else if (view.getId() == R.id.simCardLayout2) {
            selectedSim = 1;
            sim1Radio.setChecked(false);
            sim2Radio.setChecked(true);
            alwaysButton.setEnabled(true);
            justOnceButton.setEnabled(true);

        } else if (view.getId() == R.id.bt_always) {
            // The chosen index is stored under default_sim_card before dismissing, so it is saved
            // even though the redial happens later in the dismiss handler.
            context.getSharedPreferences("_lib_incall", Context.MODE_PRIVATE).edit().putInt("default_sim_card", selectedSim).apply();
            // Must be set before dismiss(), which runs the dismiss handler that reads this flag.
            simChosen = true;
            Map<String, String> statisticEvent = new HashMap<>();
            statisticEvent.put("default_click", "always");
            StatisticalManager.getInstance().sendAllEvent(context, "dial_multi_sim_card_dialog", statisticEvent);
            dismiss();

        } else if (view.getId() == R.id.bt_just_once) {
            simChosen = true;
            Map<String, String> statisticEvent = new HashMap<>();
            statisticEvent.put("default_click", "just_once");
            StatisticalManager.getInstance().sendAllEvent(context, "dial_multi_sim_card_dialog", statisticEvent);
            dismiss();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choose_sim);
        Window window = getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        if (attr != null) {
            attr.gravity = Gravity.CENTER;
            // The dialog is stretched to the full screen width in pixels.
            attr.width = context.getResources().getDisplayMetrics().widthPixels;
            window.setAttributes(attr);
        }
        sim1Radio = findViewById(R.id.rb_sim_card_1);
        sim2Radio = findViewById(R.id.rb_sim_card_2);
        sim1Layout = findViewById(R.id.simCardLayout1);
        sim2Layout = findViewById(R.id.simCardLayout2);
        operator1Text = findViewById(R.id.tv_operate_name_card1);
        operator2Text = findViewById(R.id.tv_operate_name_card2);
        alwaysButton = findViewById(R.id.bt_always);
        justOnceButton = findViewById(R.id.bt_just_once);
        alwaysButton.setOnClickListener(this);
        justOnceButton.setOnClickListener(this);

        // Active SIM subscriptions, only read when the phone state permission is granted
        List<SimCardInfo> simCardInfos = null;
        // SubscriptionManager's active list exists only from API 22, so older devices skip
        // straight to the unlabeled layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1
                && ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
            List<SubscriptionInfo> activeSubscriptionInfoList = ((SubscriptionManager) context
                    .getSystemService("telephony_subscription_service")).getActiveSubscriptionInfoList();
            // A null list leaves simCardInfos null, so the rows keep whatever text the layout
            // gives them.
            if (activeSubscriptionInfoList != null) {
                simCardInfos = new ArrayList<>();
                for (SubscriptionInfo info : activeSubscriptionInfoList) {
                    simCardInfos.add(new SimCardInfo(info.getNumber(), info.getCarrierName().toString()));
                }
            }
        }
        // Only the first two subscriptions are shown; with fewer than two, the labels are not
        // touched.
        if (simCardInfos != null && simCardInfos.size() > 1) {
            String phoneNumber = (simCardInfos.get(0)).getPhoneNumber();
            // An empty number or carrier name is shown as the "unknown" string instead of a blank
            // label.
            if (TextUtils.isEmpty(phoneNumber)) {
                phoneNumber = context.getString(R.string.incall_Unknow);
            }
            sim1Radio.setText(phoneNumber);
            String operatorName = (simCardInfos.get(0)).getCarrierName();
            if (TextUtils.isEmpty(operatorName)) {
                operatorName = context.getString(R.string.incall_Unknow);
            }
            operator1Text.setText(operatorName);
            phoneNumber = (simCardInfos.get(1)).getPhoneNumber();
            if (TextUtils.isEmpty(phoneNumber)) {
                phoneNumber = context.getString(R.string.incall_Unknow);
            }
            sim2Radio.setText(phoneNumber);
            operatorName = (simCardInfos.get(1)).getCarrierName();
            if (TextUtils.isEmpty(operatorName)) {
                operatorName = context.getString(R.string.incall_Unknow);
            }
            operator2Text.setText(operatorName);
        }
        // Touching outside closes the dialog with simChosen still false, which takes the cancel
        // path in the dismiss handler.
        setCanceledOnTouchOutside(true);
        sim1Layout.setOnClickListener(this);
        sim2Layout.setOnClickListener(this);
        setOnDismissListener(dialog -> {
            // The current call is dropped on every dismissal, before either the redial or the
            // cancel callback.
            InCallManager.getInstance(SimChooserDialog.this.context).disconnectCall();
            if (!simChosen) {
                dismissListener.onDismiss();
            } else {
                // phoneNumber here is the field set by the constructor, because the local label
                // variable above is scoped to the if block.
                CallerAppUtils.callWithSimSlot(SimChooserDialog.this.context, selectedSim, phoneNumber);
            }
        });
    }

    public void setOnSimDialogDismissListener(OnSimDialogDismissListener listener) {
        dismissListener = listener;
    }
}
