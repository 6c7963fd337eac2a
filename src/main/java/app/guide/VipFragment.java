/*
 * Sells VIP through Play Billing with three rows: lifetime, monthly, and monthly with trial. Their
 * prices come from two async SKU queries, one in-app and one for subscriptions. A tap logs
 * vip_click and starts the purchase flow for that row's SKU, with this fragment as the listener. A
 * successful purchase shows a toast and posts VipStatusChangeEvent. It then opens auto-backup
 * setup if purchaseHelper is signed in, or starts sign-in with SignInCallback first. Rows recolor
 * their text while pressed, and getLayoutId picks the layout so subclasses can swap it.
 */
package app.guide;

import app.util.CallerAppUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import caller.live.freeapps.callrecorder.R;
import caller.live.freeapps.callrecorder.ui.dialog.AutoBackupInitDialog;

import com.renrafen.lib.billing.BillingManager;
import com.renrafen.lib.billing.callback.IPurchaseResponseListener;
import com.renrafen.lib.billing.callback.ISkuDetailsResponseListener;
import com.renrafen.lib.callrecorder.util.StatisticsCollections;
import com.wang.avi.AVLoadingIndicatorView;

import app.fragment.UnbindingFragment;

import app.marker.VipStatusChangeEvent;

import drive.backup.BackupManager;

import d.a.a.a.vip.VipProducts;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Passed as the IPurchaseResponseListener to every initiatePurchaseFlow call below.
 */
public class VipFragment extends UnbindingFragment implements View.OnClickListener, IPurchaseResponseListener, View.OnTouchListener {

    /**
     * Set in onCreate; used for sign-in state, sign-in and forwarding activity results.
     */
    public BackupManager purchaseHelper;

    /**
     * All view fields are filled in onCreateView; the lifetime layout itself is only a local
     * there.
     */
    public ConstraintLayout monthlyLayout;
    public ConstraintLayout trialLayout;
    public TextView lifetimeTitle;
    public TextView lifetimeSubtitle;
    public TextView monthlyTitle;
    public TextView trialTitle;
    public TextView lifetimePrice;
    public TextView monthlyPrice;
    public TextView trialPrice;
    public AVLoadingIndicatorView lifetimeLoading;
    public AVLoadingIndicatorView monthlyLoading;
    public AVLoadingIndicatorView trialLoading;

    public static VipFragment newInstance() {
        Bundle args = new Bundle();
        VipFragment fragment = new VipFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getContext() is non-null here because onCreate follows onAttach.
        this.purchaseHelper = BackupManager.getInstance(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // getLayoutId() can be overridden, so a subclass inflates its own layout here, and every
        // id looked up below must exist in it.
        View view = inflater.inflate(getLayoutId(), container, false);

        ConstraintLayout lifetimeLayout = view.findViewById(R.id.layout_lifetime_vip);
        lifetimeTitle = view.findViewById(R.id.tv_title_lifetime_vip);
        lifetimeSubtitle = view.findViewById(R.id.tv_subtitle_lifetime_vip);
        lifetimeLoading = view.findViewById(R.id.loading_lifetime_vip);
        lifetimePrice = view.findViewById(R.id.tv_price_lifetime_vip);
        monthlyLayout = view.findViewById(R.id.layout_monthly_vip);
        monthlyTitle = view.findViewById(R.id.tv_title_monthly_vip);
        monthlyLoading = view.findViewById(R.id.loading_monthly_vip);
        monthlyPrice = view.findViewById(R.id.tv_price_monthly_vip);
        trialLayout = view.findViewById(R.id.layout_trial_vip);
        trialTitle = view.findViewById(R.id.tv_title_trial_vip);
        trialLoading = view.findViewById(R.id.loading_trial_vip);
        trialPrice = view.findViewById(R.id.tv_price_trial_vip);

        // Each row gets both listeners; onTouch returns false, so the click still reaches onClick.
        view.findViewById(R.id.layout_lifetime_vip).setOnClickListener(this);
        view.findViewById(R.id.layout_monthly_vip).setOnClickListener(this);
        view.findViewById(R.id.layout_trial_vip).setOnClickListener(this);
        view.findViewById(R.id.layout_lifetime_vip).setOnTouchListener(this);
        view.findViewById(R.id.layout_monthly_vip).setOnTouchListener(this);
        view.findViewById(R.id.layout_trial_vip).setOnTouchListener(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both price queries run only when subscriptions are supported. Otherwise the monthly and
        // trial rows keep their inflated visibility and no prices are filled.
        if (BillingManager.getInstance().isSubscriptionSupported()) {

            // skuType is "inapp" at this call, so the ternary passes lifetimeVipSkus.
            String skuType = "inapp";
            BillingManager.getInstance().querySkuDetailsAsync(skuType,
                    skuType == "inapp" ? Arrays.asList(VipProducts.lifetimeVipSkus) : Arrays.asList(VipProducts.monthlyVipSkus),
                    new ISkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                            // The response arrives asynchronously and may come after the fragment
                            // is gone; then no view is touched.
                            if (!isAlive()) {
                                return;
                            }


                            // Any code other than 0, or a null or empty list, shows a
                            // network-error toast and leaves the lifetime row loading.
                            if (responseCode != 0 || CallerAppUtils.isCollectionEmpty(skuDetailsList)) {
                                CallerAppUtils.showToast((Context) getActivity(), (CharSequence) getString(R.string.billing_result_network_error));
                                return;
                            }


                            for (SkuDetails skuDetails : skuDetailsList) {

                                if (null == skuDetails){
                                    continue;
                                }

                                final String skuId = skuDetails.getSku();

                                // Only lifetime_vip fills a view; any other SKU in the list is
                                // ignored.
                                if (TextUtils.equals("lifetime_vip", skuId)) {
                                    lifetimeLoading.setVisibility(View.GONE);
                                    lifetimePrice.setText(skuDetails.getPrice());
                                }
                            }
                        }
                    });

            // The monthly and trial rows are shown only in this branch, before their prices
            // arrive.
            monthlyLayout.setVisibility(View.VISIBLE);
            trialLayout.setVisibility(View.VISIBLE);

            // After this reassignment the ternary picks monthlyVipSkus.
            skuType = "subs";
            BillingManager.getInstance().querySkuDetailsAsync(skuType,
                    skuType == "inapp" ? Arrays.asList(VipProducts.lifetimeVipSkus) : Arrays.asList(VipProducts.monthlyVipSkus),
                    new ISkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                            if (!isAlive()) {
                                return;
                            }


                            // Each query reports its own failure, so if both fail two toasts
                            // appear.
                            if (responseCode != 0 || CallerAppUtils.isCollectionEmpty(skuDetailsList)) {
                                CallerAppUtils.showToast((Context) getActivity(), (CharSequence) getString(R.string.billing_result_network_error));
                                return;
                            }


                            for (SkuDetails skuDetails : skuDetailsList) {

                                if (null == skuDetails){
                                    continue;
                                }

                                final String skuId = skuDetails.getSku();

                                // monthly_vip_no_trial fills the monthly row and monthly_vip fills
                                // the trial row; each price is formatted into its own string
                                // resource.
                                if (TextUtils.equals("monthly_vip_no_trial", skuId)) {
                                    monthlyLoading.setVisibility(View.GONE);
                                    monthlyPrice.setText(getString(R.string.monthly_price, skuDetails.getPrice()));
                                } else if (TextUtils.equals("monthly_vip", skuId)) {
                                    trialLoading.setVisibility(View.GONE);
                                    trialPrice.setText(getString(R.string.trial_price, skuDetails.getPrice()));
                                }
                            }
                        }
                    });

        }
    }

    @Override
    public void onClick(View v) {

        // One params map per tap, set to the row tapped; a view matching no row sends nothing.
        HashMap<String, String> params = new HashMap<>();

        if (v.getId() == R.id.layout_lifetime_vip) {
            params.put("click", "lifetime");
            CallerAppUtils.sendStatEventWithParams(getActivity(), "vip_click", params);

            // The SKU ids match those used for price display: lifetime_vip, monthly_vip_no_trial
            // for monthly, and monthly_vip for trial.
            BillingManager.getInstance().initiatePurchaseFlow(getActivity(), "lifetime_vip", this);

        } else if (v.getId() == R.id.layout_monthly_vip) {
            params.put("click", "monthly");
            CallerAppUtils.sendStatEventWithParams(getActivity(), "vip_click", params);

            BillingManager.getInstance().initiatePurchaseFlow(getActivity(), "monthly_vip_no_trial", this);

        } else if (v.getId() == R.id.layout_trial_vip) {
            params.put("click", "monthly_trial");
            CallerAppUtils.sendStatEventWithParams(getActivity(), "vip_click", params);

            BillingManager.getInstance().initiatePurchaseFlow(getActivity(), "monthly_vip", this);

        }
    }

    @Override
    public void onSuccess(int responseCode, List<Purchase> purchases) {

        Activity activity = getActivity();
        // With a dead activity there are no stats, toast or event.
        if (!CallerAppUtils.isContextAlive(activity)) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        // The result code is logged for every call that gets past the alive check, success or not.
        params.put("result", String.valueOf(responseCode));
        CallerAppUtils.sendStatEventWithParams(activity, "vip_purchase_result", params);

        // Success needs code 0 and at least one purchase; anything else falls through to the
        // network-error toast.
        if (0 == responseCode && !CallerAppUtils.isCollectionEmpty(purchases)) {

            StatisticsCollections.statisticsBackupBuy(activity, activity.getIntent());
            CallerAppUtils.showToast((Context) activity, (CharSequence) activity.getResources().getString(R.string.backup_purchase_succeed));

            // The event is posted once the activity is known alive, before the fragment's own
            // alive check.
            EventBus.getDefault().post(new VipStatusChangeEvent());

            // Sign-in and the dialog need this fragment attached, because SignInCallback reads its
            // activity.
            if (!isAlive()) {
                return;
            }

            // Already signed in: go straight to auto-backup setup. Otherwise SignInCallback opens
            // the same dialog on success or finishes the activity on failure.
            if (purchaseHelper.isSignedIn()) {
                new AutoBackupInitDialog(activity, true).show();
            } else {
                if (purchaseHelper != null) {
                    purchaseHelper.signIn(getActivity(), new SignInCallback(this));
                }
            }
            return;
        }
        CallerAppUtils.showToast((Context) activity, (CharSequence) activity.getResources().getString(R.string.billing_result_network_error));

    }

    @Override
    public void onFailure(int responseCode) {
        // No toast is shown on this path; only the log line and, when the activity is alive, the
        // result-code event.
        Log.e("VipBilling", "onFailure: ");

        FragmentActivity activity = getActivity();
        if (!CallerAppUtils.isContextAlive(activity)) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("result", String.valueOf(responseCode));
        CallerAppUtils.sendStatEventWithParams(activity, "vip_purchase_result", params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded regardless of requestCode, and purchaseHelper decides what to
        // handle.
        if (purchaseHelper != null) {
            purchaseHelper.onActivityResult(getActivity(), requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Returns false on every path, so the touch is never consumed and click handling still
        // runs.
        if (!CallerAppUtils.isFragmentAlive(this)) {
            return false;
        }

        switch (event.getAction()) {
            // On press the row's texts take permission_button_bg; only the lifetime row also has a
            // subtitle to recolor.
            case MotionEvent.ACTION_DOWN:

                if (v.getId() == R.id.layout_lifetime_vip) {
                    lifetimeTitle.setTextColor(getResources().getColor(R.color.permission_button_bg));
                    lifetimePrice.setTextColor(getResources().getColor(R.color.permission_button_bg));
                    lifetimeSubtitle.setTextColor(getResources().getColor(R.color.permission_button_bg));
                } else if (v.getId() == R.id.layout_monthly_vip) {
                    monthlyTitle.setTextColor(getResources().getColor(R.color.permission_button_bg));
                    monthlyPrice.setTextColor(getResources().getColor(R.color.permission_button_bg));

                } else if (v.getId() == R.id.layout_trial_vip) {
                    trialTitle.setTextColor(getResources().getColor(R.color.permission_button_bg));
                    trialPrice.setTextColor(getResources().getColor(R.color.permission_button_bg));

                }

                break;
            // Release and cancel both restore white, so a touch that is cancelled also resets the
            // color.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (v.getId() == R.id.layout_lifetime_vip) {
                    lifetimeTitle.setTextColor(Color.WHITE);
                    lifetimeSubtitle.setTextColor(Color.WHITE);
                    lifetimePrice.setTextColor(Color.WHITE);
                } else if (v.getId() == R.id.layout_monthly_vip) {
                    monthlyTitle.setTextColor(Color.WHITE);
                    monthlyPrice.setTextColor(Color.WHITE);
                } else if (v.getId() == R.id.layout_trial_vip) {
                    trialTitle.setTextColor(Color.WHITE);
                    trialPrice.setTextColor(Color.WHITE);
                }
                break;
            default:

        }
        return false;
    }

    /**
     * Read by onCreateView for inflation; VipFragmentVariant overrides it.
     */
    public int getLayoutId(){
        return R.layout.fragment_vip;
    }
}
