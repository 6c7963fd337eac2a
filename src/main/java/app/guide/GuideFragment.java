/*
 * Shows the first-run guide: permission rows with check marks, a policy line with privacy and
 * terms links, and an agree button that hands off to PermissionCheckManager. Users who are neither
 * ad-free nor VIP trigger an interstitial request in onCreate. When the permission check reports
 * back, the guide either shows a loaded ad and then swaps the splash layout for the Lottie view,
 * or swaps at once and plays the animation. The animation's end calls refresh() on the host
 * activity. requestCodes maps each row's list position to a code that decides how
 * refreshPermissionStates re-checks it.
 */
package app.guide;

import app.util.CallerAppUtils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import caller.live.freeapps.callrecorder.R;

import com.airbnb.lottie.LottieAnimationView;
import com.renrafen.lib.ads_check.AdCheckManager;
import com.renrafen.lib.statistical.privacy.PrivacyManager;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;
import com.dorroto.sdk.amberadsdk.manager.AmberInterstitialManager;

import app.ads.PermissionItem;

import app.fragment.UnbindingFragment;

import app.ui.listener.Refreshable;

import app.callrecorder.service.PermissionCheckManager;
import app.callrecorder.service.PermissionReporter;
import app.callrecorder.service.StringProvider;

import app.permission2.PermissionHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GuideFragment extends UnbindingFragment implements View.OnClickListener {

    /**
     * The adapter shows these same PermissionItem objects, so setting hasGranted and calling
     * notifyDataSetChanged updates the check marks.
     */
    public List<PermissionItem> permissions = new ArrayList<>();
    /**
     * SparseArray keeps keys in ascending order, so iterating by keyAt walks rows in list order.
     */
    public SparseArray<Integer> requestCodes = new SparseArray<>();

    public PermissionAdapter permissionAdapter;
    public RecyclerView permissionList;

    /**
     * Set in onAttach; its refresh() runs when the splash animation ends.
     */
    public Refreshable navigator;

    public static GuideFragment newInstance() {
        Bundle args = new Bundle();
        GuideFragment fragment = new GuideFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Ad-free or VIP users send no stat events and no ad is requested for them.
        if (!CallerAppUtils.hasAdFreeOrVip()) {
            // context is already set, because onAttach, where UnbindingFragment stores it, runs
            // before onCreate.
            CallerAppUtils.sendStatEvent(context, "guide_request");
            // The builder yields the event name "start_page_request".
            CallerAppUtils.sendStatEvent(context, new StringBuilder().append("start_page_").append("request").toString());

            // Requests an interstitial for the main and launch zone ids, with a GuideAdListener
            // that is given this fragment.
            new AmberInterstitialManager(getActivity(),
                    StringProvider.INSTANCE.getMainZoneId(),
                    StringProvider.INSTANCE.getLaunchZoneId(),
                    new GuideAdListener(this)).requestAd();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement Refreshable; otherwise this cast throws
        // ClassCastException during attach.
        navigator = (Refreshable) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // onResult later hides this layout and shows splashAnim in its place.
        splashLayout = view.findViewById(R.id.layout_splash);

        permissionList = view.findViewById(R.id.rv_permission_list);
        // Clicks are delivered only after this method returns, so permissionChecker, created
        // below, is set by the time onClick runs.
        view.findViewById(R.id.tv_agree).setOnClickListener(this);

        splashAnim = view.findViewById(R.id.splash_lav);
        // The animation JSON and its images are both read from the app's assets, so both must be
        // present.
        splashAnim.setImageAssetsFolder("splash_anim_images/");
        splashAnim.setAnimation("splash_anim.json");
        splashAnim.enableMergePathsForKitKatAndAbove(true);

        // This is the only place in this class that calls navigator.refresh().
        splashAnim.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                navigator.refresh();
            }
        });


        // Runs each time the checker reports a result: check marks are refreshed first, then the
        // splash is swapped.
        permissionChecker = new PermissionCheckManager(getActivity(), new PermissionCheckManager.ResultCallback() {
            @Override
            public void onResult() {
                refreshPermissionStates();

                // A loaded ad is reported to AdCheckManager under the launch zone id before it is
                // shown; the swap to the animation view then waits 400 ms on a Handler for the
                // calling thread's Looper.
                if (interstitialAd != null && interstitialAd.isAdLoad()) {
                    AdCheckManager.getInstance().notifyAdShow(StringProvider.INSTANCE.getLaunchZoneId());
                    interstitialAd.showAd();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            splashLayout.setVisibility(View.GONE);
                            splashAnim.setVisibility(View.VISIBLE);
                        }
                    }, 400L);
                } else {
                    // No loaded ad: swap at once, start the animation and log guide_lottie_show;
                    // only this branch calls playAnimation here.
                    splashLayout.setVisibility(View.GONE);
                    splashAnim.setVisibility(View.VISIBLE);
                    splashAnim.playAnimation();
                    CallerAppUtils.sendStatEvent(context, "guide_lottie_show");
                }
            }
        });

        // Two rows are conditional, which shifts later positions: with the dial-service row the
        // microphone row is index 1, without it index 0, still with code 4097.
        if (PermissionHelper.HelperHolder.INSTANCE.isRuntimePermissionSupported()){
            // Dial-service, do-not-disturb and overlay rows have no permission array. They are
            // re-checked by their codes 4096, 4101 and 4102 in refreshPermissionStates.
            permissions.add(new PermissionItem(2131623942,
                    getString(R.string.permission_dial_service), null, PermissionHelper.HelperHolder.INSTANCE.isDefaultDialer(context)));
            // size() - 1 is the index of the row just added, so each code is keyed by its row's
            // position.
            requestCodes.put(permissions.size() - 1, 4096);
        }

        // Each row starts with its grant state read now; onResume and onResult re-read it through
        // refreshPermissionStates.
        permissions.add(new PermissionItem(R.drawable.ic_microphone,
                context.getString(R.string.permission_micro), new String[]{"android.permission.RECORD_AUDIO"},
                PermissionHelper.HelperHolder.INSTANCE.hasPermissions(context, "android.permission.RECORD_AUDIO")));
        requestCodes.put(permissions.size() - 1, 4097);

        // Read and write storage are checked together in one hasPermissions call for a single row.
        permissions.add(new PermissionItem(
                R.drawable.ic_folder,
                context.getString(R.string.permission_storage),
                new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"},
                PermissionHelper.HelperHolder.INSTANCE.hasPermissions(context, "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE")));

        requestCodes.put(permissions.size() - 1, 4098);

        permissions.add(new PermissionItem(
                R.drawable.ic_people,
                context.getString(R.string.permission_contacts),
                new String[]{"android.permission.READ_CONTACTS"},
                PermissionHelper.HelperHolder.INSTANCE.hasPermissions(context, "android.permission.READ_CONTACTS")));
        requestCodes.put(permissions.size() - 1, 4099);

        permissions.add(new PermissionItem(
                R.drawable.ic_smartphone,
                context.getString(R.string.permission_phone),
                new String[]{"android.permission.READ_PHONE_STATE"},
                PermissionHelper.HelperHolder.INSTANCE.hasPermissions(context, new String[]{"android.permission.READ_PHONE_STATE"})));
        requestCodes.put(permissions.size() - 1, 4100);

        // The do-not-disturb row exists only where isDialerRequestSupported is true.
        if (PermissionHelper.HelperHolder.INSTANCE.isDialerRequestSupported()){
            permissions.add(new PermissionItem(
                    R.drawable.ic_dnd,
                    context.getString(R.string.permission_dial_do_not_disturb),
                    null,
                    PermissionHelper.HelperHolder.INSTANCE.isNotificationListenerEnabled(context)));
            requestCodes.put(permissions.size() - 1, 4101);
        }

        // The overlay row is always added last, so 4102 always has the largest key.
        permissions.add(new PermissionItem(
                R.drawable.ic_dnd,
                context.getString(R.string.permission_overlay),
                null,
                CallerAppUtils.hasOverlayPermission(context)));
        requestCodes.put(permissions.size() - 1, 4102);

        // Without a layout manager the RecyclerView lays out nothing; bindToRecyclerView then
        // attaches the adapter to permissionList.
        permissionList.setLayoutManager(new LinearLayoutManager(getActivity()));

        permissionAdapter = new PermissionAdapter(R.layout.item_permission, permissions);
        permissionAdapter.bindToRecyclerView(permissionList);

        Resources resources = context.getResources();
        String privacy = resources.getString(R.string.privacy_policy);
        String terms = resources.getString(R.string.terms_and_conditions);
        // Both names are formatted into the tip, and the spans below find them by indexOf. If a
        // name is missing, indexOf returns -1 and setSpan throws.
        String policyText = resources.getString(R.string.policy_desc_tip,
                privacy, terms
        );

        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(policyText);

        // indexOf finds the first occurrence; for example, a 14-character name found at index 20
        // gets a span over 20 to 34.
        int index = policyText.indexOf(privacy);
        // true makes this span open the privacy dialog; SPAN_EXCLUSIVE_EXCLUSIVE keeps text
        // inserted at either edge outside the link.
        spannableString.setSpan(new PrivacyLinkSpan(context, true, "#FEDC77", null),
                index, index + privacy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        index = policyText.indexOf(terms);
        spannableString.setSpan(new PrivacyLinkSpan(context, false, "#FEDC77", null),
                index, index + terms.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView policyView = view.findViewById(R.id.tv_policy);
        // LinkMovementMethod routes taps on the text to the ClickableSpans; without it the links
        // would draw but not respond.
        policyView.setMovementMethod(LinkMovementMethod.getInstance());
        policyView.setText(spannableString);
    }

    /**
     * Called from onResume and from each permission-check result. It returns without change once
     * the fragment is no longer alive, and it needs permissionAdapter, which onViewCreated sets
     * before onResume runs.
     */
    public final void refreshPermissionStates() {
        if (permissions == null || !isAlive()) {
            return;
        }

        // keys are list positions, values are the request codes assigned in onViewCreated
        int key = 0;
        int requestCode;
        // Example: with {0→4096, 1→4097}, i = 0 gives key 0 and code 4096, so row 0 is re-checked
        // with isDefaultDialer.
        for (int i = 0; i < requestCodes.size(); i++) {
            key = requestCodes.keyAt(i);
            requestCode = requestCodes.get(key);

            if (requestCode == 4102) {
                permissions.get(key).hasGranted = CallerAppUtils.hasOverlayPermission(context);
            } else if (requestCode == 4101) {
                permissions.get(key).hasGranted = PermissionHelper.HelperHolder.INSTANCE.isNotificationListenerEnabled(context);
            } else if (requestCode == 4096) {
                permissions.get(key).hasGranted = PermissionHelper.HelperHolder.INSTANCE.isDefaultDialer(context);
            } else {
                permissions.get(key).hasGranted = PermissionHelper.HelperHolder.INSTANCE.hasPermissions(context, permissions.get(key).permission);
            }
        }
        // One full redraw after every row has been updated.
        permissionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads every row on each resume, so grants made while the fragment was paused show up.
        refreshPermissionStates();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Messages 258 and 259 are removed so pending checks do not run after destroy.
        // permissionChecker is null if the view was never created.
        if (permissionChecker != null) {
            permissionChecker.recheckHandler.removeMessages(258);
            permissionChecker.recheckHandler.removeMessages(259);
        }
        // Runs on every destroy with the tag "guide", whether or not the view was ever created.
        PermissionReporter.INSTANCE.reportPermissionDestroy(getActivity(), "guide");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_agree) {
            // Agreement to data collection is recorded on every tap, before the requesting check.
            PrivacyManager.getInstance().setUserAgreeAuthorizeDataCollection(this.getActivity(), true);
            // While requesting is true, a tap records agreement but posts nothing; otherwise
            // message 256 goes to the checker's mainHandler.
            if (!permissionChecker.requesting){
                permissionChecker.mainHandler.sendEmptyMessage(256);
            }
        }
    }

    /**
     * Only read in onResult. While null, the guide skips the ad and starts the animation.
     */
    public AmberInterstitialAd interstitialAd;
    /**
     * Made visible by onResult; the end of its animation triggers navigator.refresh().
     */
    public LottieAnimationView splashAnim;
    public ConstraintLayout splashLayout;
    /**
     * Null until onViewCreated; read by onClick and onDestroy.
     */
    public PermissionCheckManager permissionChecker;

    /**
     * isPrivacy picks the privacy or terms dialog, color sets the link color, and listener is
     * passed to that dialog as is; this fragment passes null.
     */
    public static class PrivacyLinkSpan extends ClickableSpan {

        public PrivacyManager.IPrivacyDialogListener listener;
        public boolean isPrivacy;
        public String color;
        public Context context;

        public PrivacyLinkSpan(Context context, boolean isPrivacy, String color, PrivacyManager.IPrivacyDialogListener listener) {
            this.context = context;
            this.isPrivacy = isPrivacy;
            this.color = color;
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            if (isPrivacy){
                // context is cast to Activity, so the span must be built with an Activity context,
                // such as the one from onAttach.
                PrivacyManager.getInstance().showDescOfPrivacyDialog((Activity) context, listener);
            }else {
                PrivacyManager.getInstance().showDescOfTermsDialog((Activity) context, listener);
            }
        }


        @Override
        public void updateDrawState(TextPaint ds) {
            // The hex string is parsed on each draw. Null or empty falls back to blue, and an
            // unparseable value makes Color.parseColor throw IllegalArgumentException.
            if (!TextUtils.isEmpty(color)) {
                ds.setColor(Color.parseColor(color));
            } else {
                ds.setColor(Color.BLUE);
            }
            // Links are underlined whatever color is used.
            ds.setUnderlineText(true);
        }
    }

    public static class PermissionAdapter extends BaseQuickAdapter<PermissionItem, BaseViewHolder> {

        public PermissionAdapter(int layoutResId, List<PermissionItem> data) {
            super(layoutResId, data);
        }

        @Override
        public void convert(BaseViewHolder holder, PermissionItem item) {
            holder.setImageResource(R.id.view_permission_icon, item.icon);
            holder.setText(R.id.tv_permission_name, item.name);
            // The grant mark is visible only when hasGranted is true; the icon and name come
            // straight from the item.
            holder.setVisible(R.id.view_grant_mark, item.hasGranted);
        }
    }
}
