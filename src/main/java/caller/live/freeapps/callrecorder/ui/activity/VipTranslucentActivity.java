package caller.live.freeapps.callrecorder.ui.activity;

import a.l.a.l_2;

import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import caller.live.freeapps.callrecorder.ui.base.BaseActivity;

import com.renrafen.lib.callrecorder.util.StatisticsCollections;

import app.guide.VipFragmentVariant;

import net.pubnative.lite.adapters.mopub.R;

/**
 * Overlay variant of the VIP screen, drawn over a dimmed backdrop.
 */
public class VipTranslucentActivity extends BaseActivity {
    public ConstraintLayout rootLayout;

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
        l_2 transaction = getSupportFragmentManager().a();
        transaction.b(com.google.android.material.R.id.container, VipFragmentVariant.newInstance(), VipFragmentVariant.class.getSimpleName()).d();
        StatisticsCollections.statisticsVipEntrance(this,getIntent());
    }
}
