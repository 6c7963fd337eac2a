/*
 * Shows an about screen. onCreate lays out the view, tints the status bar, binds the views and
 * fills in the title and a version line. The back image closes the screen, and two public methods
 * open fixed web pages in whatever app handles a view intent.
 */
package caller.live.freeapps.callrecorder.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import caller.live.freeapps.callrecorder.ui.base.BaseActivity;

import com.jaeger.library.StatusBarUtil;
import com.renrafen.lib.tools.AppUtil;

public class AboutActivity extends BaseActivity {

    @BindView(2131362409)
    public TextView mTitleTv;
    @BindView(2131361880)
    public ImageView mBackImg;
    @BindView(2131362468)
    public TextView mVersionTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558435);
        StatusBarUtil.setColor(this, ContextCompat.getColor(context, 2131099723));

        // Binding has to come after setContentView, because the views are looked up in the layout
        // just set. The returned unbinder goes into the field inherited from BaseActivity.
        unbinder = ButterKnife.bind(this);
        mTitleTv.setText(2131755358);
        // The version name from AppUtil fills the placeholder of the format string.
        String versionName = String.format(getString(2131755045), AppUtil.getVersionName(this));
        mVersionTv.setText(versionName);
    }

    @OnClick(2131361880)
    public void onViewClicked(View view) {
        finish();
    }

    public void showTerms(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://docs.example/terms"));
        // startActivity throws when no installed app can view the link. The error is only printed,
        // and the screen stays open.
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showPolicy(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://docs.example/privacy"));
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
