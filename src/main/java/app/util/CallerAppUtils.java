/*
 * Static helpers for a call recording app, grouped by task: lifecycle checks that decide whether a
 * Context, Activity or Fragment can still show UI, contact queries, screen and service launchers,
 * device and permission probes, time and size formatting, and status bar styling. Contact queries
 * run in two steps: a phone number is first turned into a contact id through the phone filter URI,
 * then the phone data table is queried for rows with that id to read a display name or photo URI.
 * Each lookup comes in two variants that differ in how READ_CONTACTS is checked: one uses
 * ContextCompat, the other PermissionHelper. One image request manager is cached in a static field
 * and shared by both glideWith overloads. Failures are mostly caught inside each helper and turned
 * into a fallback value such as null, "", -1 or false.
 */
package app.util;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.util.Xml;
import android.view.InflateException;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import app.callrecorder.service.GlideRequestManager;
import app.callrecorder.service.Logger;
import app.permission2.PermissionHelper;
import app.util.text.core.BuilderUtil;
import app.telephony.StatisticsPlaceholder;

import caller.live.freeapps.callrecorder.CallerApplication;
import caller.live.freeapps.callrecorder.MainActivity;
import caller.live.freeapps.callrecorder.backup.DownloadService;
import caller.live.freeapps.callrecorder.bean.CallLogInfo;
import caller.live.freeapps.callrecorder.record.service.CallRecService;
import caller.live.freeapps.callrecorder.service.PhoneListenerService;
import caller.live.freeapps.callrecorder.target26.helper.AmberCallerServiceCompat;
import caller.live.freeapps.callrecorder.ui.activity.AutoBackupSettingActivity;
import caller.live.freeapps.callrecorder.ui.activity.RecordDetailActivity;
import caller.live.freeapps.callrecorder.ui.activity.VipActivity;

import com.renrafen.incalllib.utils.StatusBarView;
import com.renrafen.lib.billing.BillingManager;
import com.renrafen.lib.statistical.StatisticalManager;
import com.renrafen.lib.tools.AppUtil;
import com.bumptech.glide.Glide;
import com.facebook.ads.AdError;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * App-wide general utilities.
 */
public class CallerAppUtils {
    /**
     * Null is invalid; an Activity must be neither finishing nor destroyed; any other non-null
     * Context, such as the application or a service, passes.
     */
    public static boolean isContextValid(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            return isActivityValid((Activity) context);
        }
        return true;
    }

    /**
     * The isFinishing check comes first, so an Activity that has called finish() is already
     * refused before onDestroy runs.
     */
    public static boolean isActivityValid(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (activity.isFinishing()) {
            return false;
        }
        return !activity.isDestroyed();
    }

    /**
     * Same rule as isContextValid: null fails, an Activity must be alive, and any other Context
     * passes.
     */
    public static boolean isContextAlive(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            return isActivityAlive((Activity) context);
        }
        return true;
    }

    public static boolean isActivityAlive(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (activity.isFinishing()) {
            return false;
        }
        return !activity.isDestroyed();
    }

    /**
     * A fragment counts as alive only if its host activity is valid and it is added, not being
     * removed, and not detached; a fragment that has not been attached yet has a null activity and
     * fails the first check.
     */
    public static boolean isFragmentAlive(Fragment fragment) {
        if (fragment == null) {
            return false;
        }
        if (!isActivityValid(fragment.getActivity())) {
            return false;
        }
        if (fragment.isAdded() && !fragment.isRemoving() && !fragment.isDetached()) {
            return true;
        }
        return false;
    }

    /**
     * Silently does nothing for a null context or a finishing or destroyed Activity, so callers
     * can call it after async work without checking first.
     */
    public static void showToast(Context context, int resId) {
        if (!isContextValid(context)) {
            return;
        }
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, CharSequence text) {
        if (!isContextValid(context)) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Milliseconds are cut to whole seconds. Hours show only from one hour up: 3725000 ms is 3725
     * s, which is 1 h with 125 s left, so 2 min and 5 s, giving "01:02:05"; 65000 ms gives
     * "01:05".
     */
    public static String formatTime(long time) {
        long totalSeconds = time / 1000L;
        if (totalSeconds >= 3600L) {
            Object[] args = new Object[3];
            args[0] = totalSeconds / 3600L;
            long rest = totalSeconds % 3600L;
            args[1] = rest / 60L;
            args[2] = rest % 60L;
            return String.format("%02d:%02d:%02d", args);
        }
        return String.format("%02d:%02d", totalSeconds / 60L, totalSeconds % 60L);
    }

    /**
     * A new SimpleDateFormat is built on each call with the default locale and time zone, so no
     * formatter instance is shared between threads.
     */
    public static String formatDate(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    /**
     * Builds a debug info string.
     */
    public static String buildDebugInfo(Context ctx, float rating, boolean hasRated, String newline) {
        // Build.MODEL and the locale are each read in their own try block, so a failure leaves
        // that field empty while the rest of the report is still built.
        String phoneModel = "";
        try {
            phoneModel = Build.MODEL;
        } catch (Exception e) {
        }

        String language = "";
        try {
            language = Locale.getDefault().getLanguage();
        } catch (Exception e) {
        }

        StringBuilder sb = new StringBuilder();
        // Five blank line breaks come before the header so the block sits below whatever text the
        // user types above it.
        sb.append(String.format("%s%s%s%s%s--debug info--%s", newline, newline, newline, newline, newline, newline));
        sb.append(String.format("Phone Model：%s%s", phoneModel, newline));
        sb.append(String.format("Sys Version：%s%s", Build.VERSION.SDK_INT, newline));
        sb.append(String.format("App Version：%s%s", AppUtil.getVersionName(ctx), newline));
        // The rating line is added only when hasRated is true; either way the last line has no
        // trailing separator.
        if (hasRated) {
            sb.append(String.format("Language：%s%s", language, newline));
            sb.append(String.format("Ratings：%s", rating));
        } else {
            sb.append(String.format("Language：%s", language));
        }
        return sb.toString();
    }


    /**
     * Takes the contact's photo uri for a phone number
     */
    public static String queryPhotoUri(Context context, String number) {
        String photoUri = null;
        if (context == null) {
            return null;
        }
        // The number is first resolved to a contact id with lookupContactId, which checks
        // READ_CONTACTS and returns -1 on any miss.
        int contactId = lookupContactId(context, number);
        String contactNo = String.valueOf(contactId);
        if (!TextUtils.isEmpty(contactNo)) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            ContentResolver content = context.getContentResolver();
            String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?";

            // Only the PHOTO_URI column is asked for; the first phone row of the contact supplies
            // the value, and the result stays null when no row matches.
            Cursor cursor = content.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.PHOTO_URI}, selection, new String[]{contactNo}, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        int indexPhotoUri = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI);
                        photoUri = cursor.getString(indexPhotoUri);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The cursor is closed in finally, so it is released even when reading the
                    // column throws.
                    cursor.close();
                }
            }
        }
        return photoUri;
    }

    /**
     * Same two-step lookup as queryPhotoUri, but both the id lookup and this query check
     * READ_CONTACTS through PermissionHelper instead of ContextCompat.
     */
    public static String getContactPhotoUri(Context context, String phoneNum) {
        String contactNo = String.valueOf(getContactIdFromNumber(context, phoneNum));
        String photoUri = null;
        if (context != null && !TextUtils.isEmpty(contactNo)
                && PermissionHelper.HelperHolder.INSTANCE.hasPermission(context, Manifest.permission.READ_CONTACTS)) {
            String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?";
            Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.PHOTO_URI}, selection, new String[]{contactNo}, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        photoUri = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    cursor.close();
                }
            }
        }
        return photoUri;
    }

    /**
     * Converts a phone number to a contact_id; needs the READ_CONTACTS permission.
     *
     * @return contact id, or -1
     */
    public static int lookupContactId(Context context, String number) {
        int id = -1;
        // An empty number and the literal "-1" are both treated as having no number, so no query
        // runs.
        if (context == null || TextUtils.isEmpty(number) || "-1".equals(number)) {
            return id;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return id;
        }
        Cursor cursor ;
        // The number is appended to the phone filter URI as given, so the contacts provider does
        // the matching against stored numbers.
        Uri uri = Uri.parse("content://com.android.contacts/data/phones/filter/" + number);
        // A query that throws returns -1 at once, the same as no match.
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);

        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        if (cursor != null) {
            // When several contacts match, the first row's CONTACT_ID wins; the cursor is closed
            // on both the match and no-match paths.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                id  = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
            }
            cursor.close();
        }
        return id;
    }

    /**
     * Same steps and results as lookupContactId; only the READ_CONTACTS check goes through
     * PermissionHelper.
     */
    public static int getContactIdFromNumber(Context context, String number) {
        if (context == null || TextUtils.isEmpty(number) || "-1".equals(number)) {
            return -1;
        }
        if (!(PermissionHelper.HelperHolder.INSTANCE.hasPermission(context, Manifest.permission.READ_CONTACTS))) {
            return -1;
        }
        int id = -1;
        Cursor cursor ;
        Uri uri = Uri.parse("content://com.android.contacts/data/phones/filter/" + number);
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);

        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                id  = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
            }
            cursor.close();
        }
        return id;
    }

    /**
     * Gets the contact name
     */
    public static String getContactName(Context context, String phoneNumber) {
        // Returns null for a null context or a missing READ_CONTACTS permission, "" when the
        // number matches no contact, and otherwise the display name from the first phone row of
        // that contact.
        if (context == null) {
            return null;
        }
        String name = "";
        ContentResolver resolver = context.getContentResolver();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        // When no contact matches, the id is -1 and the following query uses "-1" as its argument,
        // which falls to the empty-cursor branch and leaves name as "".
        int contactId = lookupContactId(context, phoneNumber);
        Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                new String[]{String.valueOf(contactId)},
                null);
        if (cursor != null && cursor.moveToNext()) {
            name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            cursor.close();
        } else if (cursor != null) {
            // No matching row: the empty cursor is closed too.
            cursor.close();
        }
        return name;
    }

    /**
     * Twin of getContactName whose permission check and id lookup both go through
     * PermissionHelper; return values follow the same rule.
     */
    public static String lookupContactName(Context context, String phoneNumber) {
        if (context == null) {
            return null;
        }
        String name = "";
        ContentResolver resolver = context.getContentResolver();
        if (!(PermissionHelper.HelperHolder.INSTANCE.hasPermission(context, Manifest.permission.READ_CONTACTS))) {
            return null;
        }
        int contactId = getContactIdFromNumber(context, phoneNumber);
        Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                new String[]{String.valueOf(contactId)},
                null);
        if (cursor != null && cursor.moveToNext()) {
            name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            cursor.close();
        } else if (cursor != null) {
            // No matching row: the empty cursor is closed too.
            cursor.close();
        }
        return name;
    }

    /**
     * Removes dashes and whitespace, so "555-12 34" becomes "5551234"; null, "" and "-1" come back
     * unchanged.
     */
    public static String normalizePhoneNumber(String number) {
        return !TextUtils.isEmpty(number) && !"-1".equals(number) ? number.replaceAll("[-\\s]", "") : number;
    }

    /**
     * A non-Activity Context has no task to start into, so NEW_TASK is needed; CLEAR_TASK then
     * drops whatever was in that task so the main screen is its only activity.
     */
    public static void openMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The record is passed under the "data" extra.
     */
    public static void openRecordDetail(Activity activity, CallLogInfo info) {
        activity.startActivity(new Intent(activity, RecordDetailActivity.class).putExtra("data", info));
    }

    /**
     * CLEAR_TOP reuses an existing instance of the settings screen in the task; "from" tells the
     * screen where it was opened from, and the result comes back to the caller's onActivityResult
     * with requestCode.
     */
    public static void openAutoBackupSetting(Activity activity, int requestCode, int from) {
        Intent intent = new Intent(activity, AutoBackupSettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("from", from);
        activity.startActivityForResult(intent, requestCode);
    }

    public static String getAppLabel(Context context) {
        // The lock is the StatisticsPlaceholder class object, so this call waits for any other
        // code holding a lock on that class.
        synchronized (StatisticsPlaceholder.class) {
            PackageManager manager = context.getPackageManager();
            String packageName = context.getPackageName();

            try {
                PackageInfo packageInfo = manager.getPackageInfo(packageName, 0);
                // labelRes is 0 when the label is not a string resource; getString then throws,
                // and the catch below turns that into "".
                int labelRes = packageInfo.applicationInfo.labelRes;
                return context.getResources().getString(labelRes);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    /**
     * Reads the package name back from this app's own PackageInfo and returns "" if the package
     * lookup throws.
     */
    public static String getAppPackageName(Context context) {
        PackageManager manager = context.getPackageManager();
        String packageName = context.getPackageName();
        String packageStr = "";
        try {
            PackageInfo packageInfo = manager.getPackageInfo(packageName, 0);
            packageStr = packageInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageStr;
    }


    /**
     * The phone number, call type and action travel in the intent; AmberCallerServiceCompat
     * decides how the service is started.
     */
    public static void startCallRecording(Context context, String phoneNumber, int typeCall, String action) {
        Intent intent = new Intent(context, CallRecService.class);
        intent.putExtra("PHONE_NUMBER", phoneNumber);
        intent.putExtra("TYPE_CALL", typeCall);
        intent.setAction(action);
        AmberCallerServiceCompat.startCallerService(context, intent);
    }

    public static void startDownloadService(Context context) {
        AmberCallerServiceCompat.startCallerService(context, new Intent(context, DownloadService.class));
    }

    /**
     * From Android 6.0 the platform check Settings.canDrawOverlays is used; older releases, and a
     * device lacking that method at runtime, fall back to reading the app op.
     */
    public static boolean hasOverlayPermission(Context context) {
        boolean result = false;
        int buildVersionSDK = Build.VERSION.SDK_INT;
        try {
            if (buildVersionSDK >= Build.VERSION_CODES.M) {
                result = Settings.canDrawOverlays(context);
            } else {
                result = hasOverlayOpPermission(context);
            }
        } catch (NoSuchMethodError e) {
            result = hasOverlayOpPermission(context);
        }
        return result;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean hasOverlayOpPermission(Context context) {
        // checkOp is called through reflection; a missing method or any failure while calling it
        // results in false.
        boolean result = false;
        try {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Class appOpsManagerClass = AppOpsManager.class;
            Method checkOpMethod = appOpsManagerClass.getMethod("checkOp", int.class, int.class, String.class);
            // 24 is the op code of SYSTEM_ALERT_WINDOW
            result = (((Integer) checkOpMethod.invoke(appOpsManager, 24, Binder.getCallingUid(), context.getApplicationContext().getPackageName())).intValue()
                    == AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * The alarm is scheduled before System.exit, so PhoneListenerService is started again about
     * 100 ms after the process ends; FLAG_CANCEL_CURRENT replaces any earlier pending intent with
     * request code 1001.
     */
    public static void restartApp(Context context) {
        try {
            int code = 1001;
            Intent intent = new Intent(context, PhoneListenerService.class);
            PendingIntent restartIntent = PendingIntent.getService(context, code, intent, PendingIntent.FLAG_CANCEL_CURRENT);


            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // RTC uses wall-clock time and does not wake the device, so the restart can wait until
            // the device is awake.
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 100, restartIntent);
            // The process ends here; nothing after this line runs on success.
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The manufacturer check returns at once; otherwise the permission editor activity is looked
     * up, and only if it is absent are the build ID, brand and model compared.
     */
    public static boolean isMiuiDevice(Context context) {
        if("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)){
            return true;
        }
        // Check one: the MIUI permission editor page
        Intent permEditorIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        permEditorIntent.setClassName("com.android.settings",
                "com.miui.securitycenter.permission.AppPermissionsEditor");

        List editorActivities = context.getPackageManager().queryIntentActivities(permEditorIntent,
                PackageManager.GET_ACTIVITIES);
        // Any activity that resolves for the permission editor intent counts as a match.
        if (editorActivities.size() > 0) {
            return true;
        }
        boolean isXiaomi = false;
        // Check two: judge by the build ID
        if("miui".equalsIgnoreCase(android.os.Build.ID)){
            isXiaomi = true;
        }

        // Check three: judge by the brand
        if("xiaomi".equalsIgnoreCase(Build.BRAND)){
            isXiaomi = true;
        }

        // Check four: judge by the model name
        String modelName = Build.MODEL;
        if (modelName != null){
            // The model is lowercased so the substring tests are case-insensitive, just like the
            // equalsIgnoreCase checks above.
            String name = modelName.toLowerCase();
            if (name.contains("xiaomi")){
                isXiaomi = true;
            }
            if (name.contains("miui")){
                isXiaomi = true;
            }
        }
        return isXiaomi;
    }

    /**
     * Runs the same checks in the same order as isMiuiDevice and returns the same answer.
     */
    public static boolean isXiaomiDevice(Context context) {
        if("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)){
            return true;
        }
        // Check one: the MIUI permission editor page
        Intent permEditorIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        permEditorIntent.setClassName("com.android.settings",
                "com.miui.securitycenter.permission.AppPermissionsEditor");

        List editorActivities = context.getPackageManager().queryIntentActivities(permEditorIntent,
                PackageManager.GET_ACTIVITIES);
        if (editorActivities.size() > 0) {
            return true;
        }
        boolean isXiaomi = false;
        // Check two: judge by the build ID
        if("miui".equalsIgnoreCase(android.os.Build.ID)){
            isXiaomi = true;
        }

        // Check three: judge by the brand
        if("xiaomi".equalsIgnoreCase(Build.BRAND)){
            isXiaomi = true;
        }

        // Check four: judge by the model name
        String modelName = Build.MODEL;
        if (modelName != null){
            String name = modelName.toLowerCase();
            if (name.contains("xiaomi")){
                isXiaomi = true;
            }
            if (name.contains("miui")){
                isXiaomi = true;
            }
        }
        return isXiaomi;
    }

    public static void sendFeedbackEmail(Context context, String[] addresses, String subject, String body) {
        try {
            // ACTION_SENDTO with a mailto: URI limits the chooser to apps that handle mail.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setType("text/html").setData(Uri.parse("mailto:")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .putExtra(Intent.EXTRA_EMAIL, addresses).putExtra(Intent.EXTRA_SUBJECT, subject);
            // Devices matched by isXiaomiDevice receive the body as raw text; all others get it
            // parsed from HTML into styled text.
            if (isXiaomiDevice(context)) {
                intent.putExtra(Intent.EXTRA_TEXT, body);
            } else {
                intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body));
            }
            // Starting only when an activity resolves avoids ActivityNotFoundException on devices
            // with no mail app; any other exception is swallowed.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Nothing happens without the telecom service or READ_PHONE_STATE, because the account list
     * that picks the SIM needs that permission.
     */
    public static void callWithSimSlot(Context context, int slot, String number) {
        TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        if (telecomManager != null
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            List<PhoneAccountHandle> accounts = telecomManager.getCallCapablePhoneAccounts();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + number));
            // A slot index beyond the account list falls back to the first account. Without any
            // call-capable account (no SIM) the call goes out without one and the system decides.
            if (!accounts.isEmpty()) {
                intent.putExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE,
                        slot < accounts.size() ? accounts.get(slot) : accounts.get(0));
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Reads through the application instance rather than a passed Context; ABSENT and UNKNOWN
     * count as no SIM, and every other state, including locked ones, counts as present.
     */
    public static boolean hasSimCard() {
        TelephonyManager telephonyManager =
                (TelephonyManager) CallerApplication.instance.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return false;
        }
        return telephonyManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT
                && telephonyManager.getSimState() != TelephonyManager.SIM_STATE_UNKNOWN;
    }

    /**
     * Events with a null context or an empty name are dropped before they reach
     * StatisticalManager.
     */
    public static void sendStatEvent(Context context, String event) {
        if (context != null && !TextUtils.isEmpty(event)) {
            StatisticalManager.getInstance().sendAllEvent(context, event);
        }
    }

    public static void sendStatEventWithParams(Context context, String event, Map<String, String> params) {
        // A null or empty params map drops the event entirely; it is not sent without parameters.
        if (context != null && !TextUtils.isEmpty(event) && params != null && params.size() != 0) {
            StatisticalManager.getInstance().sendAllEvent(context, event, params);
        }
    }

    public static void setTransparentStatusBar(Activity activity, int color) {
        // From Android 5.0 the window draws its own system bar background and the status bar
        // colour is set to transparent; older releases can only use the translucent status flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        ViewGroup contentView = activity.findViewById(android.R.id.content);
        int childCount = contentView.getChildCount();

        // Each ViewGroup child of the content frame gets fitsSystemWindows, so its content is
        // padded below the status bar instead of drawing under it.
        for(int index = 0; index < childCount; ++index) {
            View childView = contentView.getChildAt(index);
            if (childView instanceof ViewGroup) {
                childView.setFitsSystemWindows(true);
                ((ViewGroup) childView).setClipToPadding(true);
            }
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        // A second child of the content frame is taken as the bar view from an earlier call and
        // only recoloured, so calling this again does not stack new views.
        if (content.getChildCount() > 1) {
            // color is used as the alpha of black, from 0 to 255: 64 gives black at about 25%
            // opacity.
            content.getChildAt(1).setBackgroundColor(Color.argb(color, 0, 0, 0));
        } else {
            StatusBarView statusBarView = new StatusBarView(activity);
            // The height comes from the platform dimen status_bar_height, so the added view
            // matches the real status bar on each device.
            int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,statusBarHeight);
            statusBarView.setLayoutParams(params);
            statusBarView.setBackgroundColor(Color.argb(color, 0, 0, 0));
            content.addView(statusBarView);
        }
    }

    /**
     * Maps the ad error onto the app's own codes: null and unlisted codes give 0, 1002 gives 1,
     * 1000 and 2000 both give 2, and 1001 gives 3.
     */
    public static int convertAdErrorCode(AdError error) {
        if (error == null) {
            return 0;
        }
        int errorCode = error.getErrorCode();
        if (errorCode != 2000) {
            switch (errorCode) {
                // break leaves the switch and reaches the final return, so 1000 shares the result
                // of 2000.
                case 1000:
                    break;
                case 1001:
                    return 3;
                case 1002:
                    return 1;
                default:
                    return 0;
            }
        }
        return 2;
    }

    /**
     * NEW_TASK is added only for a non-Activity Context; the referrer string is passed as an extra
     * for the VIP screen.
     */
    public static void openVipPage(final Context context, String referrer) {
        Intent intent = new Intent(context, VipActivity.class);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("referrer", referrer);
        context.startActivity(intent);
    }

    /**
     * True when either the "remove_ad" or the "vip" feature is reported as supported by the
     * billing manager.
     */
    public static boolean hasAdFreeOrVip() {
        return BillingManager.getInstance().isFunctionSupport("remove_ad") ||
                BillingManager.getInstance().isFunctionSupport("vip");
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel for positive values: 16 dp at
     * density 2.75 is 44.0, plus 0.5 is 44.5, which truncates to 44.
     */
    public static int dpToPx(Context context, float dp) {
        Resources resources = context.getResources();
        android.util.DisplayMetrics metrics = resources.getDisplayMetrics();
        return (int)(dp * metrics.density + 0.5f);
    }

    public static Method collapsePanelsMethod;
    public static boolean methodLookupDone;

    /**
     * collapsePanels is found and called by reflection on the status bar system service; any
     * failure, including a null service, is only printed.
     */
    public static void collapseStatusBar(Context context) {
        try {
            Object statusBarService = context.getSystemService("statusbar");
            statusBarService.getClass().getMethod("collapsePanels").invoke(statusBarService);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static GlideRequestManager appRequestManager;

    /**
     * The manager is created once from the first caller's Context and then reused for every
     * caller, so requests are not bound to any activity or fragment lifecycle.
     */
    public static GlideRequestManager glideWith(Context context) {
        // One app-wide GlideRequestManager: it builds the GlideRequestBuilder the callers expect.
        if (appRequestManager == null) {
            appRequestManager = new GlideRequestManager(Glide.get(context), new com.bumptech.glide.manager.Lifecycle() {
                @Override
                public void addListener(com.bumptech.glide.manager.LifecycleListener listener) {
                    // Each listener is started as soon as it is added and is never stopped, so
                    // requests begin at once and keep running.
                    listener.onStart();
                }

                @Override
                public void removeListener(com.bumptech.glide.manager.LifecycleListener listener) {
                }
            }, java.util.Collections::emptySet, context.getApplicationContext());
        }
        return appRequestManager;
    }

    /**
     * Delegates to the Context overload, so activities get the same shared manager as every other
     * caller.
     */
    public static GlideRequestManager glideWith(FragmentActivity activity) {
        return glideWith((Context) activity);
    }

    /**
     * Tries the external storage root while media is mounted, then the external cache dir if that
     * root is null, then the internal cache dir, and last a path built from the package name.
     */
    public static File getCacheDirectory() {
        String state = "";
        Context appContext = CallerApplication.instance.getApplicationContext();
        File cacheDir = null;
        try {
            // If reading the storage state throws, state stays "" and the external branch is
            // skipped.
            state = Environment.getExternalStorageState();
        } catch (NullPointerException | IncompatibleClassChangeError e) {
        }
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            cacheDir = Environment.getExternalStorageDirectory();
            if (cacheDir == null) {
                cacheDir = appContext.getExternalCacheDir();
            }
        }
        if (cacheDir == null) {
            cacheDir = appContext.getCacheDir();
        }
        if (cacheDir == null) {
            String cachePath = BuilderUtil.builder("/data/data/").append(appContext.getPackageName()).append("/cache/")
                    .toString();
            Logger.log("Can't define system cache directory! '%s' will be used.", cachePath, 5);
            cacheDir = new File(cachePath);
        }
        return cacheDir;
    }

    /**
     * 86400000 ms gives 1.0 and 43200000 ms gives 0.5; float arithmetic keeps fractional days.
     */
    public static float millisToDays(long millis) {
        return millis * 1.0f / 1000.0f / 3600.0f / 24.0f;
    }

    /**
     * Treats null the same as an empty collection.
     */
    public static boolean isCollectionEmpty(Collection collection) {
        if (collection == null || collection.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Same rounding as dpToPx: 10 dp at density 1.5 is 15.0, plus 0.5 gives 15.
     */
    public static int dpToPixels(Context context, float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) (dp * displayMetrics.density + 0.5f);
    }

    /**
     * Minutes are not wrapped into hours: 125 s gives "02:05" and 3725 s gives "62:05"; values
     * under 10 get a leading zero through BuilderUtil.concatNumber.
     */
    public static String formatMinutesSeconds(int durationSeconds) {
        int minutes = durationSeconds / 60;
        int seconds = durationSeconds % 60;

        return (minutes < 10 ? BuilderUtil.concatNumber("0", minutes) : minutes) +
                ":" +
                (seconds < 10 ? BuilderUtil.concatNumber("0", seconds) : seconds);
    }

    /**
     * Higher input gives a lower level: below 30 gives 2, 30 to 59 gives 1, and 60 or more gives
     * 0, so 45 maps to 1 and any negative value to 2.
     */
    public static int getLevel(int value) {
        if (value < 30) {
            return 2;
        }
        if (value < 60) {
            return 1;
        }
        return 0;
    }



    private static final int VALUE_TYPE_FLOAT     = 0;
    private static final int VALUE_TYPE_INT       = 1;
    private static final int VALUE_TYPE_PATH      = 2;
    private static final int VALUE_TYPE_COLOR     = 3;
    private static final int VALUE_TYPE_UNDEFINED = 4;


    /**
     * The close transition played right after finish().
     */
    public static void animateActivityFinish(Activity activity) {
        // The platform applies overridePendingTransition only right after finish() or
        // startActivity; the incoming activity fades in while the closing one fades out.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
