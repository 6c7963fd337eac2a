/*
 * Shows the VIP offer as an overlay. It fills the container with VipFragmentVariant whatever the
 * user's status, unlike VipActivity, which checks VIP first. The root layout gets a translucent
 * dark backdrop, and the close view finishes the activity. Activity results are passed on to the
 * fragment, and the entry is logged with the launching intent.
 */
package caller.live.freeapps.callrecorder.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;

import caller.live.freeapps.callrecorder.ui.base.BaseActivity;

import com.renrafen.lib.callrecorder.util.StatisticsCollections;

import app.guide.VipFragmentVariant;

import caller.live.freeapps.callrecorder.R;

public class VipTranslucentActivity extends BaseActivity {
    /**
     * Only used in onCreate, to paint the backdrop.
     */
    public ConstraintLayout rootLayout;
    public VipFragmentVariant contentFragment;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // As in VipActivity: the post-purchase sign-in result goes on to the fragment.
        if (contentFragment != null) {
            contentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558451);

        rootLayout = findViewById(2131362268);
        findViewById(R.id.closeView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // translucent black backdrop
        rootLayout.setBackgroundColor(0xa2000000);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        contentFragment = VipFragmentVariant.newInstance();
        // The tag is the class's simple name, as in VipActivity; commitAllowingStateLoss accepts
        // losing the transaction if state was already saved.
        transaction.replace(R.id.container, contentFragment, VipFragmentVariant.class.getSimpleName()).commitAllowingStateLoss();
        StatisticsCollections.statisticsVipEntrance(this,getIntent());
    }
}
