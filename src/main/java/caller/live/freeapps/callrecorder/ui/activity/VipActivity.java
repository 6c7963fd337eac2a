/*
 * Hosts the VIP screen. onCreate picks EmptyPageFragment for users who already have ad-free or VIP
 * status and VipFragment for everyone else. It places that fragment in the container and logs the
 * entry using the launching intent. onActivityResult passes every result on to that fragment, so
 * activities the fragment starts through its host still report back to it. The close view finishes
 * the activity.
 */
package caller.live.freeapps.callrecorder.ui.activity;

import app.util.CallerAppUtils;

import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.guide.EmptyPageFragment;
import app.guide.VipFragment;

import caller.live.freeapps.callrecorder.ui.base.BaseActivity;

import com.renrafen.lib.callrecorder.util.StatisticsCollections;
import caller.live.freeapps.callrecorder.R;
import com.jaeger.library.StatusBarUtil;

public class VipActivity extends BaseActivity {

    public boolean isVip;
    public Fragment contentFragment;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The null check covers results delivered before onCreate has assigned the fragment.
        if (contentFragment != null) {
            contentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558450);

        setImmersiveMode();
        // tint the status bar
        StatusBarUtil.setColor(this, ContextCompat.getColor(context, 2131099723));
        findViewById(2131361879).setOnClickListener(view -> finish());

        // Read once per creation; a status change while this screen is open does not swap the
        // fragment.
        isVip = CallerAppUtils.hasAdFreeOrVip();
        if (isVip) {
            contentFragment = EmptyPageFragment.newInstance();

        } else {
            contentFragment = VipFragment.newInstance();
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // commitAllowingStateLoss commits even after the state has been saved, at the price that
        // this transaction may not survive a restore.
        transaction.replace(R.id.container, contentFragment, contentFragment.getClass().getSimpleName()).commitAllowingStateLoss();
        StatisticsCollections.statisticsVipEntrance(this,getIntent());
    }
}
