/*
 * Shows the signed-in Google account's name, email and round avatar, and asks the user to confirm
 * signing out. The binding class assigns the three views and sends positive_tv and close_btn
 * clicks to onViewClicked. positive_tv calls the listener's onConfirm, and both views then dismiss
 * the dialog. onCreate fills the views only when an account was given.
 */
package caller.live.freeapps.callrecorder.ui.dialog;

import app.util.CallerAppUtils;
import caller.live.freeapps.callrecorder.R;
import app.callrecorder.service.image.CircleBorderTransformation;
import app.dialog.BaseDialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class SignOutDialog extends BaseDialog {
    public Context hostContext;
    public SignOutConfirmListener listener;
    /**
     * May be null; in that case the name, email and avatar views keep whatever the layout defines.
     */
    public GoogleSignInAccount account;

    @BindView(R.id.avatar_iv)
    public ImageView avatarIv;
    @BindView(R.id.name_tv)
    public TextView nameTv;
    @BindView(R.id.account_tv)
    public TextView accountTv;

    public SignOutDialog(Context context, GoogleSignInAccount account, SignOutConfirmListener listener) {
        super(context);
        this.hostContext = context;
        this.account = account;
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

        GradientDrawable dialogBackground = new GradientDrawable();
        dialogBackground.setColor(Color.TRANSPARENT);
        dialogBackground.setCornerRadius(CallerAppUtils.dpToPixels(getContext(), 2.0F));
        int margin = (int) (CallerAppUtils.dpToPixels(getContext(), 37.0F) + 0.5f);
        InsetDrawable insetDrawable = new InsetDrawable(dialogBackground, margin, margin, margin, margin);
        getWindow().setBackgroundDrawable(insetDrawable);

        // These views are assigned by SignOutDialog_ViewBinding, which must have run before this
        // block.
        if (account != null) {
            nameTv.setText(account.getDisplayName());
            accountTv.setText(account.getEmail());
            // Loads with hostContext, the constructor's context, rather than getContext(). The
            // default avatar shows while loading and if the load fails. DiskCacheStrategy.DATA
            // caches the fetched source data rather than the transformed result. The border
            // transformation is given a width of 0 dp and a color of 0.
            Glide.with(hostContext)
                    .load(account.getPhotoUrl())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)
                            .transform(new CircleBorderTransformation(CallerAppUtils.dpToPixels(hostContext, 0.0F), 0))
                            .placeholder(R.drawable.icon_default_login_avatar)
                            .error(R.drawable.icon_default_login_avatar))
                    .into(avatarIv);
        }
    }

    @OnClick({R.id.positive_tv, R.id.close_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.positive_tv: {
                // Invoked before dismiss(), so the callback runs while the dialog is still
                // showing; listener must be non-null at this point.
                listener.onConfirm();
            }
            break;

            case R.id.close_btn: {
            }
            break;
        }
        dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_sign_out;
    }

    /**
     * Receives the positive_tv click; the dialog dismisses itself right after calling it.
     */
    public interface SignOutConfirmListener {
        public void onConfirm();
    }
}
