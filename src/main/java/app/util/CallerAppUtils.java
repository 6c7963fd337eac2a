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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import app.ads.AdLogger;
import app.callrecorder.service.GlideRequestManager;
import app.callrecorder.service.Logger;
import app.permission2.PermissionHelper;
import app.common.BuilderUtil;
import app.permission.RomUtils;
import permission.api.ActivityHost;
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

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.animatable.AnimatableColorValue;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue;
import com.airbnb.lottie.model.animatable.AnimatablePointValue;
import com.airbnb.lottie.parser.ColorParser;
import com.airbnb.lottie.parser.FloatParser;
import com.airbnb.lottie.parser.IntegerParser;
import com.airbnb.lottie.parser.KeyframesParser;
import com.airbnb.lottie.parser.PointFParser;
import com.airbnb.lottie.parser.ValueParser;
import com.airbnb.lottie.parser.moshi.JsonReader;
import com.airbnb.lottie.utils.Utils;
import com.renrafen.incalllib.utils.StatusBarView;
import com.renrafen.lib.billing.BillingManager;
import com.renrafen.lib.statistical.StatisticalManager;
import com.renrafen.lib.tools.AppUtil;
import com.bumptech.glide.Glide;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.mediation.MediationAdRequest;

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
 * App全局通用的工具类.
 */
public class CallerAppUtils {
    /**
     * A null context is invalid. An Activity is valid only while it is neither finishing nor
     * destroyed. Any other context, such as the application context, always counts as valid.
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

    public static boolean isActivityValid(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (activity.isFinishing()) {
            return false;
        }
        int sdkVersion = Build.VERSION.SDK_INT;
        return !activity.isDestroyed();
    }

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
        int sdkVersion = Build.VERSION.SDK_INT;
        return !activity.isDestroyed();
    }

    public static boolean isFragmentAlive(Fragment fragment) {
        if (fragment == null) {
            return false;
        }
        if (!isActivityValid(fragment.getActivity())) {
            return false;
        }
        // Alive only while attached to a valid activity and added, not being removed and not
        // detached.
        if (fragment.isAdded() && !fragment.isRemoving() && !fragment.isDetached()) {
            return true;
        }
        return false;
    }

    public static void showToast(Context context, int resId) {
        // The toast is dropped silently when the context is null or its activity is going away.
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

    public static String formatTime(long time) {
        // The duration is truncated to whole seconds, and hours are shown only from 3600 s.
        // Example: 3,725,000 ms gives "01:02:05", and 125,000 ms gives "02:05".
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

    public static String formatDate(long time, String pattern) {
        // A new formatter is created on every call, so calls share no formatter state. The
        // formatter uses the default locale.
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    public static Interpolator loadInterpolator(Context context, int id) throws Resources.NotFoundException {
        // From API 21 the framework parses interpolator resources itself. Below that, the three
        // ids listed next get androidx implementations, and any other resource is parsed here.
        if (Build.VERSION.SDK_INT >= 21) {
            return AnimationUtils.loadInterpolator(context, id);
        }
        XmlResourceParser parser = null;
        try {
            if (id == android.R.interpolator.fast_out_linear_in) {
                return new FastOutLinearInInterpolator();
            }
            if (id == android.R.interpolator.fast_out_slow_in) {
                return new FastOutSlowInInterpolator();
            }
            if (id == android.R.interpolator.linear_out_slow_in) {
                return new LinearOutSlowInInterpolator();
            }
            parser = context.getResources().getAnimation(id);
            context.getResources();
            context.getTheme();
            return parseInterpolator(context, parser);
        } catch (XmlPullParserException ex) {
            // XML and IO failures are rethrown as NotFoundException carrying the resource id in
            // hex, with the original exception as the cause.
            Resources.NotFoundException nfe = new Resources.NotFoundException("Can't load animation resource ID #0x" +
                    Integer.toHexString(id));
            nfe.initCause(ex);
            throw nfe;
        } catch (IOException ex) {
            Resources.NotFoundException nfe = new Resources.NotFoundException("Can't load animation resource ID #0x" +
                    Integer.toHexString(id));
            nfe.initCause(ex);
            throw nfe;
        } finally {
            // The parser is closed on every path, including the early returns and the rethrows.
            if (parser != null) {
                parser.close();
            }
        }
    }

    public static Interpolator parseInterpolator(Context context, XmlPullParser parser)
            throws XmlPullParserException, IOException {
        Interpolator interpolator = null;

        int type;
        int depth = parser.getDepth();

        // Loop until the closing tag at the starting depth or the end of the document. Tags nested
        // deeper are still visited, so a later recognised tag replaces an earlier one.
        while (((type=parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth)
                && type != XmlPullParser.END_DOCUMENT) {

            if (type != XmlPullParser.START_TAG) {
                continue;
            }

            AttributeSet attrs = Xml.asAttributeSet(parser);

            String  name = parser.getName();

            if (name.equals("linearInterpolator")) {
                interpolator = new LinearInterpolator();
            } else if (name.equals("accelerateInterpolator")) {
                interpolator = new AccelerateInterpolator(context, attrs);
            } else if (name.equals("decelerateInterpolator")) {
                interpolator = new DecelerateInterpolator(context, attrs);
            } else if (name.equals("accelerateDecelerateInterpolator")) {
                interpolator = new AccelerateDecelerateInterpolator();
            } else if (name.equals("cycleInterpolator")) {
                interpolator = new CycleInterpolator(context, attrs);
            }
            else if (name.equals("anticipateInterpolator")) {
               interpolator = new AnticipateInterpolator(context, attrs);
            } else if (name.equals("overshootInterpolator")) {
               interpolator = new OvershootInterpolator(context, attrs);
            } else if (name.equals("anticipateOvershootInterpolator")) {
                interpolator = new AnticipateOvershootInterpolator(context, attrs);
            } else if (name.equals("bounceInterpolator")) {
                interpolator = new BounceInterpolator();
            } else if (name.equals("pathInterpolator")) {
                interpolator = new a.y.a.a.f_2(context, attrs, parser);
            } else {

                // Any tag name not listed here aborts parsing with a RuntimeException.
                throw new RuntimeException(BuilderUtil.builder("Unknown interpolator name: ")
                        .append(parser.getName()).toString());
            }
        }
        // Null when the resource holds no start tag.
        return interpolator;
    }

    /**
     * Builds a debug info string.
     */
    public static String buildDebugInfo(Context ctx, float rating, boolean hasRated, String br) {
        String sysVersion = "";
        try {
            sysVersion = Build.MODEL;
        } catch (Exception e) {
        }

        String language = "";
        try {
            language = Locale.getDefault().getLanguage();
        } catch (Exception e) {
        }

        StringBuilder sb = new StringBuilder();
        sb.append(String.format("%s%s%s%s%s--debug info--%s", br, br, br, br, br, br));
        sb.append(String.format("Phone Model：%s%s", sysVersion, br));
        sb.append(String.format("Sys Version：%s%s", Build.VERSION.SDK_INT, br));
        sb.append(String.format("App Version：%s%s", AppUtil.getVersionName(ctx), br));
        if (hasRated) {
            sb.append(String.format("Language：%s%s", language, br));
            sb.append(String.format("Ratings：%s", rating));
        } else {
            sb.append(String.format("Language：%s", language));
        }
        return sb.toString();
    }


    /**
     * 根据手机号码取出联系人中的uri
     */
    public static String queryPhotoUri(Context context, String number) {
        String photoUri = null;
        if (context == null) {
            return null;
        }
        // The contact id is resolved first. Returns null without READ_CONTACTS, when no row
        // matches, or on any read error. The cursor is closed on every path once opened.
        int nameId = lookupContactId(context, number);
        String contactNo = String.valueOf(nameId);
        if (!TextUtils.isEmpty(contactNo)) {
            if (a.i.b.a_2.a(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            ContentResolver content = context.getContentResolver();
            String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?";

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
                    cursor.close();
                }
            }
        }
        return photoUri;
    }

    /**
     * The id lookup handles a null context by itself and returns -1. This variant checks the
     * permission through PermissionHelper instead.
     */
    public static String getContactPhotoUri(Context context, String phoneNum) {
        String contactNo = String.valueOf(getContactIdFromNumber(context, phoneNum));
        String photoUri = null;
        if (context != null && !TextUtils.isEmpty(contactNo)
                && PermissionHelper.Companion.instance.isPermissionGranted(context, Manifest.permission.READ_CONTACTS)) {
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
        // "-1" is treated like an empty number. The result is -1 for a null context, a missing
        // number, a missing permission, a failed query or no match.
        if (context == null || TextUtils.isEmpty(number) || "-1".equals(number)) {
            return id;
        }
        if (a.i.b.a_2.a(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return id;
        }
        Cursor cr ;
        // The number is appended to the filter path as given. When several contacts match, only
        // the first row's contact id is used.
        Uri uri = Uri.parse("content://com.android.contacts/data/phones/filter/" + number);
        try {
            cr = context.getContentResolver().query(uri, null, null, null, null);

        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        if (cr != null) {
            if (cr.getCount() > 0) {
                cr.moveToFirst();
                id  = cr.getInt(cr.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
            }
            cr.close();
        }
        return id;
    }

    public static int getContactIdFromNumber(Context context, String number) {
        if (context == null || TextUtils.isEmpty(number) || "-1".equals(number)) {
            return -1;
        }
        if (!(PermissionHelper.Companion.instance.isPermissionGranted(context, Manifest.permission.READ_CONTACTS))) {
            return -1;
        }
        int id = -1;
        Cursor cr ;
        Uri uri = Uri.parse("content://com.android.contacts/data/phones/filter/" + number);
        try {
            cr = context.getContentResolver().query(uri, null, null, null, null);

        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        if (cr != null) {
            if (cr.getCount() > 0) {
                cr.moveToFirst();
                id  = cr.getInt(cr.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
            }
            cr.close();
        }
        return id;
    }

    /**
     * 获取联系人名
     */
    public static String getContactName(Context context, String phoneNumber) {
        if (context == null) {
            return null;
        }
        // Returns null when the context is null or the permission is missing, and "" when no row
        // matches, so callers can tell the two apart.
        String name = "";
        ContentResolver cr = context.getContentResolver();
        if (a.i.b.a_2.a(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        int nameId = lookupContactId(context, phoneNumber);
        Cursor c = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                new String[]{String.valueOf(nameId)},
                null);
        if (c != null && c.moveToNext()) {
            name = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            c.close();
        }
        return name;
    }

    public static String lookupContactName(Context context, String phoneNumber) {
        if (context == null) {
            return null;
        }
        String name = "";
        ContentResolver cr = context.getContentResolver();
        if (!(PermissionHelper.Companion.instance.isPermissionGranted(context, Manifest.permission.READ_CONTACTS))) {
            return null;
        }
        int nameId = getContactIdFromNumber(context, phoneNumber);
        Cursor c = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                new String[]{String.valueOf(nameId)},
                null);
        if (c != null && c.moveToNext()) {
            name = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            c.close();
        }
        return name;
    }

    public static String normalizePhoneNumber(String number) {
        // Removes hyphens and whitespace: "12 34-56" becomes "123456". null, "" and "-1" are
        // returned unchanged.
        return !TextUtils.isEmpty(number) && !"-1".equals(number) ? number.replaceAll("[-\\s]", "") : number;
    }

    public static void openMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // A non-Activity context can start an activity only in a new task. CLEAR_TASK also removes
        // the task's existing activities, so MainActivity becomes its root.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(intent);
    }

    public static void openRecordDetail(Activity activity, CallLogInfo info) {
        activity.startActivity(new Intent(activity, RecordDetailActivity.class).putExtra("data", info));
    }

    public static void openAutoBackupSetting(Activity activity, int requestCode, int from) {
        Intent intent = new Intent(activity, AutoBackupSettingActivity.class);
        // CLEAR_TOP brings back an existing instance by finishing the activities above it. The
        // result is delivered to requestCode.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("from", from);
        activity.startActivityForResult(intent, requestCode);
    }

    public static String getAppLabel(Context context) {
        // Holding the lock on StatisticsPlaceholder.class serialises this call with any other code
        // that locks on the same class.
        synchronized (StatisticsPlaceholder.class) {
            PackageManager manager = context.getPackageManager();
            String packageName = context.getPackageName();

            try {
                PackageInfo packageInfo = manager.getPackageInfo(packageName, 0);
                int labelRes = packageInfo.applicationInfo.labelRes;
                // A labelRes of 0 or any other failure is caught, and "" is returned.
                return context.getResources().getString(labelRes);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    public static String getAppPackageName(Context context) {
        PackageManager manager = context.getPackageManager();
        String packageName = context.getPackageName();
        String packageStr = "";
        try {
            PackageInfo packageInfo = manager.getPackageInfo(packageName, 0);
            // Falls back to "" when the package lookup fails.
            packageStr = packageInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageStr;
    }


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

    public static boolean hasOverlayPermission(Context context) {
        boolean result = false;
        int buildVersionSDK = Build.VERSION.SDK_INT;
        try {
            // Settings.canDrawOverlays exists from API 23. NoSuchMethodError is caught so that the
            // app-op check is used on devices missing it.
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
        boolean result = false;
        try {
            // Any failure of the reflective call counts as not granted. Outside a binder call,
            // getCallingUid returns this process's own uid.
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

    public static void restartApp(Context context) {
        try {
            int code = 1001;
            Intent intent = new Intent(context, PhoneListenerService.class);
            PendingIntent restartIntent = PendingIntent.getService(context, code, intent, PendingIntent.FLAG_CANCEL_CURRENT);


            // The alarm must be set before System.exit, because it starts PhoneListenerService 100
            // ms after the process ends. FLAG_CANCEL_CURRENT replaces any pending restart
            // registered with request code 1001.
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 100, restartIntent);
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isMiuiDevice(Context context) {
        // Returns true as soon as the manufacturer matches or the MIUI permission editor resolves.
        // After that, a match on any one of build ID, brand or model is enough.
        if("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)){
            return true;
        }
        // 检查方法一 MIUI权限编辑页
        Intent localIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        localIntent.setClassName("com.android.settings",
                "com.miui.securitycenter.permission.AppPermissionsEditor");

        List appList = context.getPackageManager().queryIntentActivities(localIntent,
                PackageManager.GET_ACTIVITIES);
        if (appList.size() > 0) {
            return true;
        }
        boolean isXiaomi = false;
        // 检查方法二 从ID特征判断
        if("miui".equalsIgnoreCase(android.os.Build.ID)){
            isXiaomi = true;
        }

        // 检查方法三 从品牌判断
        if("xiaomi".equalsIgnoreCase(Build.BRAND)){
            isXiaomi = true;
        }

        // 检查方法四 从型号名特征判断
        String modeName = Build.MODEL;
        if (modeName != null){
            String name = modeName.toLowerCase();
            if (name.contains("xiaomi")){
                isXiaomi = true;
            }
            if (name.contains("miui")){
                isXiaomi = true;
            }
        }
        return isXiaomi;
    }

    public static boolean isXiaomiDevice(Context context) {
        // Same checks as isMiuiDevice: manufacturer and the resolvable permission editor first,
        // then build ID, brand and model.
        if("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)){
            return true;
        }
        // 检查方法一 MIUI权限编辑页
        Intent localIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        localIntent.setClassName("com.android.settings",
                "com.miui.securitycenter.permission.AppPermissionsEditor");

        List appList = context.getPackageManager().queryIntentActivities(localIntent,
                PackageManager.GET_ACTIVITIES);
        if (appList.size() > 0) {
            return true;
        }
        boolean isXiaomi = false;
        // 检查方法二 从ID特征判断
        if("miui".equalsIgnoreCase(android.os.Build.ID)){
            isXiaomi = true;
        }

        // 检查方法三 从品牌判断
        if("xiaomi".equalsIgnoreCase(Build.BRAND)){
            isXiaomi = true;
        }

        // 检查方法四 从型号名特征判断
        String modeName = Build.MODEL;
        if (modeName != null){
            String name = modeName.toLowerCase();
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
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setType("text/html").setData(Uri.parse("mailto:")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .putExtra(Intent.EXTRA_EMAIL, addresses).putExtra(Intent.EXTRA_SUBJECT, subject);
            // On Xiaomi devices the body is sent as raw text. Elsewhere it is sent as the Spanned
            // result of Html.fromHtml.
            if (isXiaomiDevice(context)) {
                intent.putExtra(Intent.EXTRA_TEXT, body);
            } else {
                intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body));
            }
            // The email is started only when some activity can handle it. Every exception is
            // swallowed, so a failure does nothing.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
        }
    }

    public static void callWithSimSlot(Context context, int slot, String number) {
        TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        if (telecomManager != null
                && a.i.b.a_2.a(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            // getCallCapablePhoneAccounts needs READ_PHONE_STATE. Placing the call with
            // ACTION_CALL also needs CALL_PHONE granted.
            List<PhoneAccountHandle> accounts = telecomManager.getCallCapablePhoneAccounts();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + number));
            // A slot index beyond the account list falls back to the first account.
            intent.putExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE,
                    slot < accounts.size() ? accounts.get(slot) : accounts.get(0));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static boolean hasSimCard() {
        TelephonyManager telephonyManager =
                (TelephonyManager) CallerApplication.instance.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return false;
        }
        // Both ABSENT and UNKNOWN count as no SIM. Any other state, including locked ones, counts
        // as a SIM being present.
        return telephonyManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT
                && telephonyManager.getSimState() != TelephonyManager.SIM_STATE_UNKNOWN;
    }

    public static void sendStatEvent(Context context, String event) {
        // Events with an empty name are not sent.
        if (context != null && !TextUtils.isEmpty(event)) {
            StatisticalManager.getInstance().sendAllEvent(context, event);
        }
    }

    public static void sendStatEventWithParams(Context context, String event, Map<String, String> params) {
        // A null or empty params map drops the event instead of sending it without parameters.
        if (context != null && !TextUtils.isEmpty(event) && params != null && params.size() != 0) {
            StatisticalManager.getInstance().sendAllEvent(context, event, params);
        }
    }

    public static void setTransparentStatusBar(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 the window draws the status bar background itself in transparent.
            // Earlier versions can only make the status bar translucent.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        ViewGroup mContentView = (ViewGroup) activity.findViewById(android.R.id.content);
        int childCount = mContentView.getChildCount();

        // Each direct ViewGroup child of the content view is padded below the system bars so its
        // content is not drawn under the status bar.
        for(int index = 0; index < childCount; ++index) {
            View childView = mContentView.getChildAt(index);
            if (childView instanceof ViewGroup) {
                childView.setFitsSystemWindows(true);
                ((ViewGroup) childView).setClipToPadding(true);
            }
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // A second child is taken to be the status bar view added by an earlier call and is
        // recoloured, so repeated calls do not stack views. The color argument is used as the
        // alpha of black, from 0 to 255.
        if (content.getChildCount() > 1) {
            content.getChildAt(1).setBackgroundColor(Color.argb(color, 0, 0, 0));
        } else {
            StatusBarView statusBarView = new StatusBarView(activity);
            // The height is read from the framework's own status_bar_height dimension.
            int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int status_height = activity.getResources().getDimensionPixelSize(resourceId);
            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,status_height);
            statusBarView.setLayoutParams(params);
            statusBarView.setBackgroundColor(Color.argb(color, 0, 0, 0));
            content.addView(statusBarView);
        }
    }

    public static void setChildDirected(MediationAdRequest mediationAdRequest) {
        if (mediationAdRequest != null) {
            // Only a tag value of exactly 1 marks the request as child directed. A null request
            // leaves the setting unchanged.
            AdSettings.setIsChildDirected(mediationAdRequest.taggedForChildDirectedTreatment() == 1);
        }
    }

    /**
     * Maps the Facebook error code to a smaller code. Both 1000 and 2000 give 2, 1001 gives 3,
     * 1002 gives 1, and every other code or a null error gives 0.
     */
    public static int convertAdErrorCode(AdError error) {
        if (error == null) {
            return 0;
        }
        int errorCode = error.getErrorCode();
        if (errorCode != 2000) {
            switch (errorCode) {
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

    public static Bundle getAppLinkData(Intent intent) {
        // Null when the intent has no such bundle extra.
        return intent.getBundleExtra("al_applink_data");
    }

    public static void openVipPage(final Context context, String referrer) {
        Intent intent = new Intent(context, VipActivity.class);

        // Starting from a non-Activity context needs a new task. Unlike openMainActivity, the
        // existing task is left as it is.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("referrer", referrer);
        context.startActivity(intent);
    }

    public static boolean hasAdFreeOrVip() {
        // Either purchased feature is enough.
        return BillingManager.getInstance().isFunctionSupport("remove_ad") ||
                BillingManager.getInstance().isFunctionSupport("vip");
    }

    public static int dpToPx(Context context, float dp) {
        Resources resources = context.getResources();
        android.util.DisplayMetrics metrics = resources.getDisplayMetrics();
        // Adding 0.5 before truncating rounds positive results to the nearest pixel. Example: 10
        // dp at density 2.75 is 27.5, which gives 28. Negative dp values are truncated toward zero
        // instead.
        return (int)(dp * metrics.density + 0.5f);
    }

    public static Method collapsePanelsMethod;
    public static boolean methodLookupDone;

    public static void collapseStatusBar(Context context) {
        try {
            Object statusBarService = context.getSystemService("statusbar");
            int sdkVersion = Build.VERSION.SDK_INT;
            // The statusbar service is found by name and collapsePanels is invoked through
            // reflection. That call needs the EXPAND_STATUS_BAR permission. Failures are only
            // printed.
            statusBarService.getClass().getMethod("collapsePanels").invoke(statusBarService);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static GlideRequestManager glideWith(Context context) {
        // If Glide.with returns any other RequestManager type, the cast throws ClassCastException.
        return (GlideRequestManager) Glide.with(context);
    }

    public static GlideRequestManager glideWith(FragmentActivity activity) {
        return (GlideRequestManager) Glide.with(activity);
    }

    public static File getCacheDirectory() {
        String state = "";
        Context appContext = CallerApplication.instance.getApplicationContext();
        File cacheDir = null;
        try {
            // Failures reading the storage state leave state as "", which counts as not mounted.
            state = Environment.getExternalStorageState();
        } catch (NullPointerException | IncompatibleClassChangeError e) {
        }
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // When storage is mounted, the root of external storage is used, not an app cache
            // directory. The order of fallbacks is external cache, then internal cache, then a
            // fixed path.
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
     * 伽马转线性
     */
    public static float srgbToLinear(float srgb) {
        float linear;
        // Standard sRGB decoding: a linear segment below 0.04045 and a 2.4 power curve above it.
        // Example: 0.5 gives about 0.214.
        if (srgb <= 0.04045f) {
            linear = srgb / 12.92f;
        } else {
            linear = (float) Math.pow((srgb + 0.055f) / 1.055f, 2.4f);
        }
        return linear;
    }

    public static float millisToDays(long millis) {
        // Multiplying by 1.0f makes the arithmetic float before dividing, so 86,400,000 ms gives
        // exactly 1.0 day and 43,200,000 ms gives 0.5.
        return millis * 1.0f / 1000.0f / 3600.0f / 24.0f;
    }

    /**
     * 线性转伽马
     */
    public static float linearToSrgb(float linear) {
        float srgb;
        // Inverse of srgbToLinear, with the linear segment below 0.0031308. Example: 0.214 gives
        // about 0.5.
        if (linear <= 0.0031308f) {
            srgb = (linear * 12.92f);
        } else {
            srgb =  (float) (Math.pow(linear, 1.0f / 2.4f) * 1.055f - 0.055f);
        }
        return srgb;
    }

    public static int interpolateColor(float fraction, int startValue, int endValue) {
        // Identical colors are returned directly, which skips the conversions below.
        if (startValue == endValue) {
            return startValue;
        }
        // Channels are unpacked from ARGB. RGB is moved to linear light before blending so the
        // blend is done in linear space, while alpha is blended directly.
        float startA = ((startValue >> 24) & 0xff) / 255.0f;
        float startR = srgbToLinear(((startValue >> 16) & 0xff) / 255.0f);
        float startG = srgbToLinear(((startValue >>  8) & 0xff) / 255.0f);
        float startB = srgbToLinear(((startValue      ) & 0xff) / 255.0f);

        float endA = ((endValue >> 24) & 0xff) / 255.0f;
        float endR = srgbToLinear(((endValue >> 16) & 0xff) / 255.0f);
        float endG = srgbToLinear(((endValue >>  8) & 0xff) / 255.0f);
        float endB = srgbToLinear(((endValue      ) & 0xff) / 255.0f);

        endA = BuilderUtil.lerp(endA, startA, fraction, startA);
        endR = BuilderUtil.lerp(endR, startR, fraction, startR);
        endG = BuilderUtil.lerp(endG, startG, fraction, startG);
        endB = BuilderUtil.lerp(endB, startB, fraction, startB);

        // Blended channels are converted back to sRGB and scaled to 0 to 255 before repacking.
        // Shifting an alpha of 255 into the top byte makes the int negative, which is the normal
        // form of an opaque ARGB color.
        endR = linearToSrgb(endR) * 255.0f;
        endG = linearToSrgb(endG) * 255.0f;
        endB = linearToSrgb(endB) * 255.0f;
        return Math.round(endA * 255.0f) << 24 |
                Math.round(endR) << 16 |
                Math.round(endG) <<  8 |
                Math.round(endB);
    }

    public static boolean isCollectionEmpty(Collection collection) {
        // null counts as empty.
        if (collection == null || collection.isEmpty()) {
            return true;
        }
        return false;
    }

    public static boolean isAdRequestValid(Context context, String serverParameter) {
        // Each rejection is logged with its reason before returning false.
        if (context == null) {
            AdLogger.log("Failed to request ad, Context is null.");
            return false;
        }
        if (TextUtils.isEmpty(serverParameter)) {
            AdLogger.log("Failed to request ad, serverParameter is null or empty.");
            return false;
        }
        return true;
    }

    public static <T> List<com.airbnb.lottie.value.Keyframe<T>> parseListValues(JsonReader reader,
            LottieComposition composition, ValueParser<T> valueParser) throws IOException {
        // Keyframe values are taken as parsed, with a scale of 1.
        return KeyframesParser.parse(reader, composition, 1f, valueParser);
    }

    public static AnimatableIntegerValue parseScaleValue(JsonReader reader, LottieComposition composition)
            throws IOException {
        return new AnimatableIntegerValue(parseListValues(reader, composition, IntegerParser.INSTANCE));
    }

    public static AnimatableColorValue parseTextValue(JsonReader reader, LottieComposition composition)
            throws IOException {
        return new AnimatableColorValue(parseListValues(reader, composition, ColorParser.INSTANCE));
    }

    public static AnimatablePointValue parseGradientValue(JsonReader reader, LottieComposition composition)
            throws IOException {
        // Points are multiplied by Utils.dpScale().
        return new AnimatablePointValue(KeyframesParser.parse(reader, composition, Utils.dpScale(),
                PointFParser.INSTANCE));
    }

    public static AnimatableFloatValue parseKeyframeValue(JsonReader reader, LottieComposition composition)
            throws IOException {
        // Values are multiplied by Utils.dpScale().
        return parseValueWithScale(reader, composition, true);
    }

    public static AnimatableFloatValue parseValueWithScale(JsonReader reader, LottieComposition composition,
                                                         boolean multiplyByDpScale) throws IOException {
        return new AnimatableFloatValue(KeyframesParser.parse(reader, composition,
                multiplyByDpScale ? Utils.dpScale() : 1f, FloatParser.INSTANCE));
    }

    public static int dpToPixels(Context context, float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Same rounding as dpToPx: 10 dp at density 2.75 gives 28 px.
        return (int) (dp * displayMetrics.density + 0.5f);
    }

    public static String formatMinutesSeconds(int durationSeconds) {
        // Example: 65 seconds splits into 1 minute and 5 seconds, and each part below 10 gets a
        // "0" prefix.
        int minutes = durationSeconds / 60;
        int seconds = durationSeconds % 60;

        return (minutes < 10 ? BuilderUtil.concatNumber("0", minutes) : minutes) +
                ":" +
                (seconds < 10 ? BuilderUtil.concatNumber("0", seconds) : seconds);
    }

    public static int getLevel(int value) {
        // Below 30 gives 2, 30 to 59 gives 1, and 60 or more gives 0. Negative input also gives 2.
        if (value < 30) {
            return 2;
        }
        if (value < 60) {
            return 1;
        }
        return 0;
    }

    public static void openAppDetailsSettings(ActivityHost host, Context context, int requestCode) {
        // Opens the system details page for this package through a "package:" URI.
        host.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.fromParts("package", context.getPackageName(), null)), requestCode);
    }

    /**
     * Opens the permission page of the current ROM.
     */
    public static void openPermissionSettings(ActivityHost host, int requestCode) throws Throwable {
        // Each known RomUtils.romType value opens its own settings screen. Any value not listed
        // throws Resources.NotFoundException. If the named component is not installed, starting it
        // throws as well.
        int romType = RomUtils.romType;
        Context activity = host.getActivity();
        if (romType == 9) {
            openAppDetailsSettings(host, activity, requestCode);
        } else if (romType == 10) {
            Intent intent = new Intent();
            intent.putExtra("packageName", activity.getPackageName());
            intent.setComponent(new ComponentName("com.sonymobile.cta", "com.sonymobile.cta.SomcCTAMainActivity"));
            host.startActivityForResult(intent, requestCode);
        } else if (romType == 5) {
            // romVersion 8 and above uses PermissionsEditorActivity, and lower versions use
            // AppPermissionsEditorActivity.
            if (RomUtils.romVersion >= 8) {
                Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter",
                        "com.miui.permcenter.permissions.PermissionsEditorActivity");
                intent.putExtra("extra_pkgname", activity.getPackageName());
                host.startActivityForResult(intent, requestCode);
            } else {
                Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter",
                        "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                intent.putExtra("extra_pkgname", activity.getPackageName());
                host.startActivityForResult(intent, 0);
            }
        } else if (romType == 1) {
            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("packageName", activity.getPackageName());
            host.startActivityForResult(intent, requestCode);
        } else if (romType == 3) {
            Intent intent = new Intent();
            intent.putExtra("packageName", activity.getPackageName());
            intent.setComponent(new ComponentName("com.color.safecenter",
                    "com.color.safecenter.permission.PermissionManagerActivity"));
            host.startActivityForResult(intent, requestCode);
        } else if (romType == 4) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.putExtra("packageName", activity.getPackageName());
            intent.setComponent(new ComponentName("com.qihoo360.mobilesafe",
                    "com.qihoo360.mobilesafe.ui.index.AppEnterActivity"));
            host.startActivityForResult(intent, requestCode);
        } else if (romType == 11) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.putExtra("packageName", activity.getPackageName());
            intent.setComponent(new ComponentName("com.android.settings",
                    "com.android.settings.Settings$AccessLockSummaryActivity"));
            host.startActivityForResult(intent, requestCode);
        } else {
            if (romType != 7) {
                throw new Resources.NotFoundException();
            }
            Intent intent = new Intent();
            intent.putExtra("packageName", activity.getPackageName());
            intent.setComponent(new ComponentName("com.letv.android.letvsafe",
                    "com.letv.android.letvsafe.PermissionAndApps"));
            host.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Builds a keyframe of the same value type (float, int or object) as startValue. The float
     * argument is used as the new keyframe's fraction, not as its value, so the result has no
     * value set.
     */
    public static Keyframe cloneKeyframe(Keyframe startValue, float endValue) {
        if (startValue.getType() == float.class) {
            return Keyframe.ofFloat(endValue);
        } else if (startValue.getType() == int.class) {
            return Keyframe.ofInt(endValue);
        } else {
            return Keyframe.ofObject(endValue);
        }
    }

    /**
     * Inflates an animator (or a set of animators) from the current position of the parser.
     */
    public static Animator createAnimatorFromXml(Context context, Resources res, Resources.Theme theme,
            XmlPullParser parser, AttributeSet attrs, AnimatorSet parent, int sequenceOrdering, float pixelSize)
            throws XmlPullParserException, IOException {
        int depth = parser.getDepth();
        Animator anim = null;
        ArrayList<Animator> childAnims = null;
        while (true) {
            int type = parser.next();
            // Parsing of this level ends at the closing tag of the element the parser started in,
            // or at the end of the document. Children collected for parent are then played
            // together when sequenceOrdering is 0, and one after another for any other value.
            if (type == XmlPullParser.END_TAG && parser.getDepth() <= depth || type == XmlPullParser.END_DOCUMENT) {
                if (parent != null && childAnims != null) {
                    Animator[] animators = new Animator[childAnims.size()];
                    int index = 0;
                    Iterator<Animator> iterator = childAnims.iterator();
                    while (iterator.hasNext()) {
                        animators[index] = iterator.next();
                        index++;
                    }
                    if (sequenceOrdering == 0) {
                        parent.playTogether(animators);
                    } else {
                        parent.playSequentially(animators);
                    }
                }
                // Returns the last animator created at this level, or null when there were no
                // start tags.
                return anim;
            }
            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            boolean gotValues = false;
            if (name.equals("objectAnimator")) {
                ValueAnimator objectAnimator = new ObjectAnimator();
                loadAnimator(context, res, theme, attrs, objectAnimator, pixelSize, parser);
                anim = objectAnimator;
            } else if (name.equals("animator")) {
                anim = loadAnimator(context, res, theme, attrs, null, pixelSize, parser);
            } else if (name.equals("set")) {
                AnimatorSet childSet = new AnimatorSet();
                TypedArray array = a.b.a.u.a(res, theme, attrs, a.y.a.a.a_2.h);
                // A nested "set" is parsed recursively with childSet as the parent, so its own
                // children are attached to childSet. The "ordering" attribute defaults to 0, which
                // means play together.
                createAnimatorFromXml(context, res, theme, parser, attrs, childSet,
                        a.b.a.u.b(array, parser, "ordering", 0, 0), pixelSize);
                array.recycle();
                anim = childSet;
            } else if (name.equals("propertyValuesHolder")) {
                AttributeSet holderAttrs = Xml.asAttributeSet(parser);
                ArrayList<PropertyValuesHolder> holderList = null;
                while (true) {
                    int eventType = parser.getEventType();
                    if (eventType == XmlPullParser.END_TAG || eventType == XmlPullParser.END_DOCUMENT) {
                        break;
                    }
                    if (eventType != XmlPullParser.START_TAG) {
                        parser.next();
                        continue;
                    }
                    if (parser.getName().equals("propertyValuesHolder")) {
                        TypedArray array = a.b.a.u.a(res, theme, holderAttrs, a.y.a.a.a_2.i);
                        String propertyName = a.b.a.u.a(array, parser, "propertyName", 3);
                        // VALUE_TYPE_UNDEFINED means the attribute is absent, and the type is then
                        // taken from the keyframe values.
                        int valueType = a.b.a.u.b(array, parser, "valueType", 2, VALUE_TYPE_UNDEFINED);
                        ArrayList<Keyframe> keyframes = null;
                        int keyframeValueType = valueType;
                        while (true) {
                            int next = parser.next();
                            if (next == XmlPullParser.END_TAG || next == XmlPullParser.END_DOCUMENT) {
                                break;
                            }
                            if (parser.getName().equals("keyframe")) {
                                // The type is decided from the first keyframe: color if its value
                                // is a color resource type, float otherwise. It is then reused for
                                // every later keyframe of this holder.
                                if (keyframeValueType == VALUE_TYPE_UNDEFINED) {
                                    TypedArray typeArray = a.b.a.u.a(res, theme, Xml.asAttributeSet(parser),
                                            a.y.a.a.a_2.j);
                                    TypedValue typeValue = a.b.a.u.b(typeArray, parser, "value", 0);
                                    if (typeValue != null && isColorType(typeValue.type)) {
                                        keyframeValueType = VALUE_TYPE_COLOR;
                                    } else {
                                        keyframeValueType = VALUE_TYPE_FLOAT;
                                    }
                                    typeArray.recycle();
                                }
                                TypedArray keyframeArray = a.b.a.u.a(res, theme, Xml.asAttributeSet(parser),
                                        a.y.a.a.a_2.j);
                                // -1 marks a missing fraction, which is resolved after all
                                // keyframes are read.
                                float fraction = a.b.a.u.a(keyframeArray, parser, "fraction", 3, -1.0F);
                                TypedValue keyValue = a.b.a.u.b(keyframeArray, parser, "value", 0);
                                boolean hasValue = keyValue != null;
                                int keyType;
                                if (keyframeValueType == VALUE_TYPE_UNDEFINED) {
                                    if (hasValue && isColorType(keyValue.type)) {
                                        keyType = VALUE_TYPE_COLOR;
                                    } else {
                                        keyType = VALUE_TYPE_FLOAT;
                                    }
                                } else {
                                    keyType = keyframeValueType;
                                }
                                Keyframe keyframe;
                                if (hasValue) {
                                    // Keyframes with a value use the decided type: float values as
                                    // floats, int and color values as ints. A path type gives no
                                    // keyframe.
                                    if (keyType != VALUE_TYPE_FLOAT) {
                                        if (keyType != VALUE_TYPE_INT && keyType != VALUE_TYPE_COLOR) {
                                            keyframe = null;
                                        } else {
                                            keyframe = Keyframe.ofInt(fraction,
                                                    a.b.a.u.b(keyframeArray, parser, "value", 0, 0));
                                        }
                                    } else {
                                        keyframe = Keyframe.ofFloat(fraction,
                                                a.b.a.u.a(keyframeArray, parser, "value", 0, 0.0F));
                                    }
                                } else {
                                    // Keyframes without a value get only a fraction, and that
                                    // keyframe's value stays unset.
                                    keyframe = keyType == VALUE_TYPE_FLOAT ? Keyframe.ofFloat(fraction)
                                            : Keyframe.ofInt(fraction);
                                }
                                int interpolatorId = a.b.a.u.c(keyframeArray, parser, "interpolator", 1, 0);
                                // An interpolator is loaded only for a positive resource id; 0
                                // means none was given.
                                if (interpolatorId > 0) {
                                    keyframe.setInterpolator(loadInterpolator(context, interpolatorId));
                                }
                                keyframeArray.recycle();
                                if (keyframe != null) {
                                    if (keyframes == null) {
                                        keyframes = new ArrayList<>();
                                    }
                                    keyframes.add(keyframe);
                                }
                                parser.next();
                            }
                        }
                        int count;
                        PropertyValuesHolder holder;
                        // A keyframe read without a "fraction" attribute holds -1. The last
                        // keyframe is set to 1 when it is unset. If it stops short of 1, a copy at
                        // 1 is appended. The first keyframe is set to 0 when it is unset. If it
                        // starts after 0, a copy at 0 is prepended. The list therefore always
                        // starts at 0 and ends at 1 or more. A single unset keyframe becomes
                        // fraction 1, and a copy at 0 is then put in front of it.
                        if (keyframes != null && (count = keyframes.size()) > 0) {
                            Keyframe firstKeyframe = keyframes.get(0);
                            Keyframe lastKeyframe = keyframes.get(count - 1);
                            float endFraction = lastKeyframe.getFraction();
                            if (endFraction < 1.0F) {
                                if (endFraction < 0.0F) {
                                    lastKeyframe.setFraction(1.0F);
                                } else {
                                    // The copy takes only the fraction and the value type of the
                                    // original. It carries no value of its own.
                                    keyframes.add(keyframes.size(), cloneKeyframe(lastKeyframe, 1.0F));
                                    count++;
                                }
                            }
                            float startFraction = firstKeyframe.getFraction();
                            if (startFraction != 0.0F) {
                                if (startFraction < 0.0F) {
                                    firstKeyframe.setFraction(0.0F);
                                } else {
                                    keyframes.add(0, cloneKeyframe(firstKeyframe, 0.0F));
                                    count++;
                                }
                            }
                            Keyframe[] keyframeArray = new Keyframe[count];
                            keyframes.toArray(keyframeArray);
                            // Spread keyframes without a fraction evenly between their neighbours
                            for (int i = 0; i < count; i++) {
                                Keyframe keyframe = keyframeArray[i];
                                if (keyframe.getFraction() < 0.0F) {
                                    if (i == 0) {
                                        keyframe.setFraction(0.0F);
                                    } else {
                                        int lastIndex = count - 1;
                                        if (i == lastIndex) {
                                            keyframe.setFraction(1.0F);
                                        } else {
                                            int endIndex = i;
                                            for (int j = i + 1; j < lastIndex
                                                    && !(keyframeArray[j].getFraction() >= 0.0F); j++) {
                                                endIndex = j;
                                            }
                                            // For fractions 0, -1, -1, 1, the run of unset
                                            // keyframes covers indexes 1 to 2. The gap is (1 - 0)
                                            // / (2 - 1 + 2) = 1/3, so the two unset keyframes
                                            // become 0.333 and 0.667. The scan stops before the
                                            // last index, which already holds a fraction, so
                                            // endIndex + 1 is always in range.
                                            float gap = (keyframeArray[endIndex + 1].getFraction()
                                                    - keyframeArray[i - 1].getFraction()) / (endIndex - i + 2);
                                            for (int j = i; j <= endIndex; j++) {
                                                keyframeArray[j].setFraction(keyframeArray[j - 1].getFraction() + gap);
                                            }
                                        }
                                    }
                                }
                            }
                            holder = PropertyValuesHolder.ofKeyframe(propertyName, keyframeArray);
                            // Color keyframes store packed ARGB ints, so the evaluator from
                            // a.y.a.a.e_2 is attached in place of the default integer evaluation.
                            if (keyframeValueType == VALUE_TYPE_COLOR) {
                                holder.setEvaluator(a.y.a.a.e_2.a());
                            }
                        } else {
                            holder = null;
                        }
                        // With no keyframes, the holder is built from the tag's from/to attributes
                        // at indexes 0 and 1.
                        if (holder == null) {
                            holder = createPropertyValuesHolder(array, valueType, 0, 1, propertyName);
                        }
                        if (holder != null) {
                            if (holderList == null) {
                                holderList = new ArrayList<>();
                            }
                            holderList.add(holder);
                        }
                        array.recycle();
                    }
                    parser.next();
                }
                PropertyValuesHolder[] holders;
                if (holderList != null) {
                    int size = holderList.size();
                    holders = new PropertyValuesHolder[size];
                    for (int i = 0; i < size; i++) {
                        holders[i] = holderList.get(i);
                    }
                } else {
                    holders = null;
                }
                // Holders are applied only to the animator most recently created at this level. If
                // no ValueAnimator precedes the tag, the parsed holders are dropped.
                if (holders != null && anim instanceof ValueAnimator) {
                    ((ValueAnimator) anim).setValues(holders);
                }
                // A propertyValuesHolder tag changes the current animator instead of creating one,
                // so the flag keeps it from being added to childAnims a second time.
                gotValues = true;
            } else {
                throw new RuntimeException(BuilderUtil.builder("Unknown animator name: ").append(parser.getName())
                        .toString());
            }
            // Children are gathered only when a parent set exists. Without one, only the returned
            // animator is kept.
            if (parent != null && !gotValues) {
                if (childAnims == null) {
                    childAnims = new ArrayList<>();
                }
                childAnims.add(anim);
            }
        }
    }

    public static ValueAnimator loadAnimator(Context context, Resources res, Resources.Theme theme,
            AttributeSet attrs, ValueAnimator animator, float pixelSize, XmlPullParser parser)
            throws Resources.NotFoundException {
        TypedArray array = a.b.a.u.a(res, theme, attrs, a.y.a.a.a_2.g);
        TypedArray propertyArray = a.b.a.u.a(res, theme, attrs, a.y.a.a.a_2.k);
        ValueAnimator anim;
        if (animator == null) {
            anim = new ValueAnimator();
        } else {
            anim = animator;
        }
        // Defaults when the attributes are missing: duration 300 ms, start offset 0, repeat count
        // 0 and repeat mode 1.
        long duration = a.b.a.u.b(array, parser, "duration", 1, 300);
        int contourIndex = 0;
        long startDelay = a.b.a.u.b(array, parser, "startOffset", 2, 0);
        int valueType = a.b.a.u.b(array, parser, "valueType", 7, VALUE_TYPE_UNDEFINED);
        // Values are set from attributes only when the checks on both "valueFrom" and "valueTo"
        // pass. Otherwise the animator keeps whatever values it already has.
        if (a.b.a.u.a(parser, "valueFrom") && a.b.a.u.a(parser, "valueTo")) {
            if (valueType == VALUE_TYPE_UNDEFINED) {
                TypedValue tvFrom = array.peekValue(5);
                boolean gotFromValue = tvFrom != null;
                int fromType = gotFromValue ? tvFrom.type : 0;
                TypedValue tvTo = array.peekValue(6);
                boolean gotToValue = tvTo != null;
                int toType = gotToValue ? tvTo.type : 0;
                // When no valueType is given, a color on either end makes the whole animator a
                // color animator. Otherwise it is float.
                if (gotFromValue && isColorType(fromType) || gotToValue && isColorType(toType)) {
                    valueType = VALUE_TYPE_COLOR;
                } else {
                    valueType = VALUE_TYPE_FLOAT;
                }
            }
            PropertyValuesHolder holder = createPropertyValuesHolder(array, valueType, 5, 6, "");
            if (holder != null) {
                anim.setValues(holder);
            }
        }
        anim.setDuration(duration);
        anim.setStartDelay(startDelay);
        anim.setRepeatCount(a.b.a.u.b(array, parser, "repeatCount", 3, 0));
        anim.setRepeatMode(a.b.a.u.b(array, parser, "repeatMode", 4, 1));
        if (propertyArray != null) {
            // Any animator that reaches this point with property attributes must be an
            // ObjectAnimator. A plain ValueAnimator made for an "animator" tag fails this cast
            // with ClassCastException.
            ObjectAnimator objectAnimator = (ObjectAnimator) anim;
            String pathData = a.b.a.u.a(propertyArray, parser, "pathData", 1);
            if (pathData != null) {
                String propertyXName = a.b.a.u.a(propertyArray, parser, "propertyXName", 2);
                String propertyYName = a.b.a.u.a(propertyArray, parser, "propertyYName", 3);
                // pathData animates an X property, a Y property, or both, so at least one of the
                // two names is required.
                if (propertyXName == null && propertyYName == null) {
                    throw new InflateException(propertyArray.getPositionDescription()
                            + " propertyXName or propertyYName is needed for PathData");
                }
                Path path = a.b.a.u.b(pathData);
                // Path sampling is allowed half a pixel of error, so a larger pixelSize gives
                // fewer points.
                float error = 0.5F * pixelSize;
                PathMeasure measure = new PathMeasure(path, false);
                ArrayList<Float> contourLengths = new ArrayList<>();
                contourLengths.add(0.0F);
                float totalLength = 0.0F;
                do {
                    totalLength += measure.getLength();
                    contourLengths.add(totalLength);
                } while (measure.nextContour());
                PathMeasure pathMeasure = new PathMeasure(path, false);
                // Sampling resolution is half the pixel size, capped at 100 points. Example: a
                // path of total length 40 with pixelSize 1 gives error 0.5 and 40 / 0.5 + 1 = 81
                // points, spaced 0.5 apart. A path of length 1000 is capped at 100 points, spaced
                // about 10.1 apart.
                int numPoints = Math.min(100, (int) (totalLength / error) + 1);
                float[] xValues = new float[numPoints];
                float[] yValues = new float[numPoints];
                float[] position = new float[2];
                float step = totalLength / (numPoints - 1);
                float distance = 0.0F;
                for (int i = 0; i < numPoints; i++) {
                    // contourLengths holds the running start offset of each contour, beginning
                    // with 0. Subtracting the start of the current contour turns the overall
                    // distance into a distance inside that contour. pathMeasure moves to the next
                    // contour once the distance passes the next boundary.
                    pathMeasure.getPosTan(distance - contourLengths.get(contourIndex), position, null);
                    xValues[i] = position[0];
                    yValues[i] = position[1];
                    distance += step;
                    int nextIndex = contourIndex + 1;
                    if (nextIndex < contourLengths.size() && distance > contourLengths.get(nextIndex)) {
                        pathMeasure.nextContour();
                        contourIndex = nextIndex;
                    }
                }
                PropertyValuesHolder xHolder;
                if (propertyXName != null) {
                    xHolder = PropertyValuesHolder.ofFloat(propertyXName, xValues);
                } else {
                    xHolder = null;
                }
                PropertyValuesHolder yHolder = null;
                if (propertyYName != null) {
                    yHolder = PropertyValuesHolder.ofFloat(propertyYName, yValues);
                }
                // Only the holders whose property name was given are set on the animator.
                if (xHolder == null) {
                    objectAnimator.setValues(yHolder);
                } else if (yHolder == null) {
                    objectAnimator.setValues(xHolder);
                } else {
                    objectAnimator.setValues(xHolder, yHolder);
                }
            } else {
                objectAnimator.setPropertyName(a.b.a.u.a(propertyArray, parser, "propertyName", 0));
            }
        }
        // As with keyframes, interpolator id 0 means no interpolator, and the animator keeps its
        // default.
        int interpolatorId = a.b.a.u.c(array, parser, "interpolator", 0, 0);
        if (interpolatorId > 0) {
            anim.setInterpolator(loadInterpolator(context, interpolatorId));
        }
        array.recycle();
        if (propertyArray != null) {
            propertyArray.recycle();
        }
        return anim;
    }

    /**
     * Builds a holder from the from/to attributes at the given indexes. If only one end is
     * present, a single-value holder is made. The type is inferred when valueType is undefined.
     * Returns null when no holder can be made.
     */
    public static PropertyValuesHolder createPropertyValuesHolder(TypedArray styledAttributes,
            int valueType, int valueFromId, int valueToId, String propertyName) {
        boolean gotFromValue = false;
        boolean gotToValue = false;

        TypedValue tvFrom = styledAttributes.peekValue(valueFromId);
        gotFromValue = (tvFrom != null);
        int fromType = gotFromValue ? tvFrom.type : 0;
        TypedValue tvTo = styledAttributes.peekValue(valueToId);
        gotToValue = (tvTo != null);
        int toType = gotToValue ? tvTo.type : 0;

        // 确定valueType
        if (valueType == VALUE_TYPE_UNDEFINED) {
            // Check whether it's color type or not.
            if (gotFromValue && isColorType(fromType) || gotToValue && isColorType(toType)) {
                valueType = VALUE_TYPE_COLOR;
            } else {
                valueType = VALUE_TYPE_FLOAT;
            }
        }

        // PropertyValuesHolder匹配
        PropertyValuesHolder propertyValuesHolder = null;
        // Path values are parsed into node arrays. Two ends must be able to morph into each other,
        // or an InflateException names both strings.
        if (valueType == VALUE_TYPE_PATH) {
            String fromString = styledAttributes.getString(valueFromId);
            String toString = styledAttributes.getString(valueToId);
            a.i.c.b_2[] nodesFrom = a.b.a.u.a(fromString);
            a.i.c.b_2[] nodesTo = a.b.a.u.a(toString);

            // Neither path string parsed, so the method returns null.
            if (nodesFrom == null && nodesTo == null) {
                // 失败
            } else if (nodesFrom != null) {
                a.y.a.a.d_2 nodeEvaluator = new a.y.a.a.d_2();
                // Check whether nodesFrom can morph into nodesTo
                if (nodesTo != null) {
                    if (!a.b.a.u.a(nodesFrom, nodesTo)) {
                        throw new InflateException(BuilderUtil.concatStrings(" Can't morph from ", fromString,
                                " to ", toString));
                    }
                    propertyValuesHolder = PropertyValuesHolder.ofObject(propertyName,
                            nodeEvaluator, nodesFrom, nodesTo);
                } else {
                    propertyValuesHolder = PropertyValuesHolder.ofObject(propertyName,
                            nodeEvaluator, (Object) nodesFrom);
                }
            } else if (nodesTo != null) {
                propertyValuesHolder = PropertyValuesHolder.ofObject(propertyName,
                        new a.y.a.a.d_2(), (Object) nodesTo);
            }
        } else {
            a.y.a.a.e_2 evaluator = null;
            if (valueType == VALUE_TYPE_COLOR) {
                evaluator = a.y.a.a.e_2.a;
            }

            // Dimension attributes are resolved to pixels through getDimension. Any other type is
            // read with getFloat, and missing ones default to 0.
            if (valueType == VALUE_TYPE_FLOAT) {
                if (gotFromValue) {
                    float valueFrom;
                    float valueTo;
                    if (fromType == TypedValue.TYPE_DIMENSION) {
                        valueFrom = styledAttributes.getDimension(valueFromId, 0f);
                    } else {
                        valueFrom = styledAttributes.getFloat(valueFromId, 0f);
                    }
                    if (gotToValue) {
                        if (toType == TypedValue.TYPE_DIMENSION) {
                            valueTo = styledAttributes.getDimension(valueToId, 0f);
                        } else {
                            valueTo = styledAttributes.getFloat(valueToId, 0f);
                        }
                        propertyValuesHolder = PropertyValuesHolder.ofFloat(propertyName,
                                valueFrom, valueTo);
                    } else {
                        propertyValuesHolder = PropertyValuesHolder.ofFloat(propertyName, valueFrom);
                    }

                } else {
                    // This branch also runs when neither end is present. An absent valueTo reads
                    // as the default 0f, so a single-value holder of 0 is returned here, whereas
                    // the int branch returns null.
                    float valueTo;
                    if (toType == TypedValue.TYPE_DIMENSION) {
                        valueTo = styledAttributes.getDimension(valueToId, 0f);
                    } else {
                        valueTo = styledAttributes.getFloat(valueToId, 0f);
                    }
                    propertyValuesHolder = PropertyValuesHolder.ofFloat(propertyName, valueTo);
                }
            } else {
                // Int and color ends: a dimension is truncated to whole pixels, a color is read as
                // packed ARGB, and anything else is read as an int.
                int valueFrom;
                int valueTo;
                if (gotFromValue) {
                    if (fromType == TypedValue.TYPE_DIMENSION) {
                        valueFrom = (int) styledAttributes.getDimension(valueFromId, 0f);
                    } else if (isColorType(fromType)) {
                        valueFrom = styledAttributes.getColor(valueFromId, 0);
                    } else {
                        valueFrom = styledAttributes.getInt(valueFromId, 0);
                    }
                    if (gotToValue) {
                        if (toType == TypedValue.TYPE_DIMENSION) {
                            valueTo = (int) styledAttributes.getDimension(valueToId, 0f);
                        } else if (isColorType(toType)) {
                            valueTo = styledAttributes.getColor(valueToId, 0);
                        } else {
                            valueTo = styledAttributes.getInt(valueToId, 0);
                        }
                        propertyValuesHolder = PropertyValuesHolder.ofInt(propertyName,
                                valueFrom, valueTo);
                    } else {
                        propertyValuesHolder = PropertyValuesHolder.ofInt(propertyName, valueFrom);
                    }
                } else {
                    if (gotToValue) {
                        if (toType == TypedValue.TYPE_DIMENSION) {
                            valueTo = (int) styledAttributes.getDimension(valueToId, 0f);
                        } else if (isColorType(toType)) {
                            valueTo = styledAttributes.getColor(valueToId, 0);
                        } else {
                            valueTo = styledAttributes.getInt(valueToId, 0);
                        }
                        propertyValuesHolder = PropertyValuesHolder.ofInt(propertyName, valueTo);
                    }
                }
            }
            // The evaluator is set only for color type, so int holders keep plain integer
            // evaluation.
            if (propertyValuesHolder != null && evaluator != null) {
                propertyValuesHolder.setEvaluator(evaluator);
            }
        }

        return propertyValuesHolder;
    }

    /**
     * True for the four color int types ARGB8, RGB8, ARGB4 and RGB4.
     */
    public static boolean isColorType(int type) {
        return (type >= TypedValue.TYPE_FIRST_COLOR_INT && type <= TypedValue.TYPE_LAST_COLOR_INT);
    }



    /**
     * Values 0 to 3 follow the valueType attribute's float, int, path and color choices. Value 4
     * is a local marker for "not given", which makes the parsers infer the type.
     */
    private static final int VALUE_TYPE_FLOAT     = 0;
    private static final int VALUE_TYPE_INT       = 1;
    private static final int VALUE_TYPE_PATH      = 2;
    private static final int VALUE_TYPE_COLOR     = 3;
    private static final int VALUE_TYPE_UNDEFINED = 4;

    /**
     * The close transition, run right after finish().
     */
    public static void animateActivityFinish(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
