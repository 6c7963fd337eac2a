package caller.live.freeapps.callrecorder.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import app.guide.VipFragmentVariant;
import app.util.CallerAppUtils;
import caller.live.freeapps.callrecorder.R;
import caller.live.freeapps.callrecorder.ui.dialog.AutoBackupInitDialog;

import com.google.android.gms.auth.api.signin.SignInActivity;
import com.renrafen.lib.billing.PaidBillingClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The overlay VIP page (started as the system starts a declared activity): layout B over a dimmed
 * backdrop; a subscription bought there goes on to sign-in and the auto-backup setup dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class VipTranslucentActivityTest {
    private Application app;
    private PaidBillingClient store;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PaidBillingClient.newProcess(app);
        store = PaidBillingClient.install();
    }

    @After
    public void tearDown() {
        store.uninstall(app);
    }

    @Test
    public void overlayPurchaseGoesOnToSignInAndBackupSetup() throws Exception {
        Intent intent = new Intent(app, VipTranslucentActivity.class);
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
        VipTranslucentActivity page = Robolectric.buildActivity(VipTranslucentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.container) instanceof VipFragmentVariant);
        assertEquals(0xa2000000, ((ColorDrawable) page.rootLayout.getBackground()).getColor());

        page.findViewById(R.id.layout_monthly_vip).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("monthly_vip_no_trial", store.owned.get(0).getSku());
        assertTrue(CallerAppUtils.hasAdFreeOrVip());

        // Not signed in: the sign-in screen comes next; its result reaches the fragment.
        ShadowActivity.IntentForResult signIn = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(4096, signIn.requestCode);
        SignInActivity account = Robolectric.buildActivity(SignInActivity.class, signIn.intent).setup().get();
        account.signInButton.performClick();
        shadowOf(page).receiveResult(signIn.intent, Activity.RESULT_OK, shadowOf(account).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AutoBackupInitDialog);

        page.findViewById(R.id.closeView).performClick();
        assertTrue(page.isFinishing());
    }

    /** Buys on the overlay page, signs in (or backs out of sign-in), and leaves the page before the result is handled. */
    private VipTranslucentActivity buyAndLeaveDuringSignIn(boolean signIn) {
        ActivityController<VipTranslucentActivity> controller =
                Robolectric.buildActivity(VipTranslucentActivity.class, new Intent(app, VipTranslucentActivity.class)).setup();
        VipTranslucentActivity page = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.layout_monthly_vip).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        SignInActivity account = Robolectric.buildActivity(SignInActivity.class, request.intent).setup().get();
        if (signIn) {
            account.signInButton.performClick();
        }
        shadowOf(page).receiveResult(request.intent, signIn ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                shadowOf(account).getResultIntent());
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** Sign-in succeeding once the page is gone shows no backup setup dialog, and does not crash. */
    @Test
    public void signInAfterLeavingThePageShowsNoDialog() {
        buyAndLeaveDuringSignIn(true);
        assertFalse(ShadowDialog.getLatestDialog() instanceof AutoBackupInitDialog);
    }

    /** Backing out of sign-in once the page is gone has no page left to finish, and does not crash. */
    @Test
    public void signInCancelledAfterLeavingThePageDoesNotCrash() {
        assertTrue(buyAndLeaveDuringSignIn(false).isDestroyed());
    }
}
