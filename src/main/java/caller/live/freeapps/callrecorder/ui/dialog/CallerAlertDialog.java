/*
 * Shows a two-button alert. The constructor stores the title, button labels and listener. onCreate
 * widens the window, adds a 54dp transparent inset and writes the texts into the bound views.
 * Clicks go to ButtonClickListener by view id; the dialog does not dismiss itself, so closing it
 * on a click is left to the listener.
 */
package caller.live.freeapps.callrecorder.ui.dialog;

import app.util.CallerAppUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import caller.live.freeapps.callrecorder.R;

import app.dialog.BaseDialog;

public class CallerAlertDialog extends BaseDialog {
    /**
     * Can be replaced after construction through setOnClickListener; null turns clicks into
     * no-ops.
     */
    public ButtonClickListener listener;
    public String title;
    public String positiveText;
    public String negativeText;

    @BindView(R.id.titleView)
    public TextView titleView;
    @BindView(2131362276)
    public Button positiveView;
    @BindView(2131362235)
    public Button negativeView;

    public CallerAlertDialog(Context context, String title, String positiveText, String negativeText, ButtonClickListener listener) {
        super(context);
        this.title = title;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        setCanceledOnTouchOutside(true);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.TRANSPARENT);
        drawable.setCornerRadius(CallerAppUtils.dpToPixels(getContext(), 2.0F));
        // 54dp rather than the 37dp used by the backup dialogs, so this dialog sits further in
        // from the edges.
        int padding = CallerAppUtils.dpToPixels(getContext(), 54.0F);
        InsetDrawable insetDrawable = new InsetDrawable(drawable, padding, padding, padding, padding);
        getWindow().setBackgroundDrawable(insetDrawable);

        // The bound views must exist by now; a null title or label shows as empty text.
        titleView.setText(title);
        positiveView.setText(positiveText);
        negativeView.setText(negativeText);
    }

    @Override
    public int getLayoutId() {
        return 2131558452;
    }

    public void setOnClickListener(ButtonClickListener listener) {
        this.listener = listener;
    }

    @OnClick({2131362276, 2131362235})
    public void onViewClicked(View view) {
        // With no listener, a click does nothing and the dialog stays open.
        if (listener == null) return;
        switch (view.getId()) {
            case 2131362276:
                listener.onPositiveClick(view);
                break;
            case 2131362235:
                listener.onNegativeClick(view);
                break;
        }
    }

    /**
     * Both methods receive the clicked view, so one listener can serve several dialogs.
     */
    public interface ButtonClickListener {
        void onPositiveClick(View view);

        void onNegativeClick(View view);
    }
}
