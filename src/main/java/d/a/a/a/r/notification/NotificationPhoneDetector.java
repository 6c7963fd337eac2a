/*
 * Extracts a caller's phone number from notifications posted by known dialer packages and hands it
 * to PhoneStateMonitor, which may be waiting for it. handleNotification acts only on Android 9
 * (API 28), filters by package and by a 5-second gap between accepted notifications, then tries
 * three sources in order: the notification title, the setText actions inside its RemoteViews read
 * through ReflectionUtils, and the first run of digits in the ticker text. init stores the
 * application context that handleNotification later passes to PhoneStateMonitor.getInstance. The
 * single instance is created lazily through InstanceHolder.
 */
package d.a.a.a.r.notification;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import app.callrecorder.service.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;

public class NotificationPhoneDetector {
    public Context context;
    /**
     * Only notifications whose package name exactly matches one of these are inspected.
     */
    public static final List<String> dialerPackages = Arrays.asList(
            "com.android.dialer",
            "com.google.android.dialer",
            "com.samsung.android.incallui",
            "com.samsung.android.dialer",
            "com.android.incallui"
    );
    public volatile boolean enabled;

    public long lastToggleTime = 0;
    public final long toggleIntervalMillis = TimeUnit.SECONDS.toMillis(3);
    public long lastNotificationTime = 0;

    private NotificationPhoneDetector() { }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    // Disabling and re-enabling the component makes the system rebind the listener service
    public void toggleListenerService(Context context, Class<? extends NotificationListenerService> service) {
        // Rate limit: with the 3000 ms interval, a call 1200 ms after the last toggle returns at
        // once; lastToggleTime is updated only after a toggle has happened.
        if (System.currentTimeMillis() - lastToggleTime < toggleIntervalMillis) {
            return;
        }

        PackageManager pm = context.getPackageManager();
        ComponentName componentName = new ComponentName(context, service);
        // The component is put in the disabled state before being enabled again; DONT_KILL_APP
        // keeps the app's process running across both changes.
        pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

        lastToggleTime = System.currentTimeMillis();
    }
    
    public boolean isListenerEnabled(Context context) {
        // True when this app's package is among those granted notification-listener access.
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    public void handleNotification(StatusBarNotification sbn) {
        // On every version other than API 28 the method returns at once; PhoneStateMonitor
        // likewise waits for a number only on that version.
        if (sbn == null || Build.VERSION.SDK_INT != Build.VERSION_CODES.P) {
            return;
        }
        // Fills the field cache on the first call; later calls return after the volatile flag
        // check.
        ReflectionUtils.initReflection();
        String packageName = sbn.getPackageName();
        if (!dialerPackages.contains(packageName)) {
            return;
        }
        // Notifications posted within 5 s of the last accepted one are dropped: post times 10000
        // and 13000 ms give a gap of 3000, so the second is ignored and lastNotificationTime stays
        // 10000.
        if (sbn.getPostTime() - lastNotificationTime < TimeUnit.SECONDS.toMillis(5)) {
            return;
        }
        lastNotificationTime = sbn.getPostTime();
        Bundle extras = sbn.getNotification().extras;
        String phoneNumber = "";
        if (extras != null) {
            String title = extras.getString(Notification.EXTRA_TITLE);
            if (!TextUtils.isEmpty(title)) {
                // Spaces are removed before the digit test, so a title of "12 34" becomes "1234"
                // and is accepted, while a title with letters, dashes or a plus sign is rejected.
                title = title.replaceAll(" ", "");
                if (TextUtils.isDigitsOnly(title)) {
                    phoneNumber = title;
                } else {
                    phoneNumber = "";
                }
            }
        }
        if (TextUtils.isEmpty(phoneNumber)) {
            // The labelled block lets a match jump past the reset at its end; if no action matches
            // or reflection throws, phoneNumber is set back to empty.
            actionSearch:
            {
                Notification notification = sbn.getNotification();
                try {
                    // Look for a setText action of the notification's RemoteViews that holds only digits
                    ArrayList actions = (ArrayList) ReflectionUtils.getFieldValue(notification.contentView, "mActions");
                    if (actions != null && actions.size() > 0) {
                        for (Object action : actions) {
                            Object value = ReflectionUtils.getFieldValue(action, "value");
                            Object methodName = ReflectionUtils.getFieldValue(action, "methodName");
                            Object type = ReflectionUtils.getFieldValue(action, "type");
                            if (value != null && methodName != null && type != null) {
                                // An action qualifies when its method name is setText and its type
                                // field reads "10"; its value is then stripped of spaces and must
                                // be all digits.
                                if (TextUtils.equals(methodName.toString(), "setText") && TextUtils.equals(type.toString(), "10")) {
                                    String number = value.toString();
                                    if (!TextUtils.isEmpty(number)) {
                                        number = number.replaceAll(" ", "");
                                        if (TextUtils.isDigitsOnly(number)) {
                                            phoneNumber = number;
                                            break actionSearch;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                phoneNumber = "";
            }
        }
        if (TextUtils.isEmpty(phoneNumber)) {
            CharSequence ticker = sbn.getNotification().tickerText;
            if (!TextUtils.isEmpty(ticker)) {
                String tickerString = ticker.toString().replaceAll(" ", "");
                if (!tickerString.isEmpty()) {
                    // The ticker fallback takes the first run of digits after spaces are removed,
                    // so a ticker such as "Call1234" yields "1234" even though other text
                    // surrounds it.
                    Matcher matcher = ReflectionUtils.digitsPattern.matcher(tickerString);
                    if (matcher.find()) {
                        phoneNumber = matcher.group();
                    }
                }
            }
        }
        Logger.log("PhoneStateCompat", String.format("Notification-->packageName:%s,phoneNumber:%s", packageName, phoneNumber), Log.ERROR);
        if (!TextUtils.isEmpty(phoneNumber)) {
            // Stores the number in PhoneStateMonitor's listener and wakes any thread waiting on
            // its lock.
            PhoneStateMonitor.getInstance(context).onNumberResolved(phoneNumber);
        }
    }

    public void release() {

    }
    public static NotificationPhoneDetector getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Class initialization gives lazy, thread-safe creation of the single instance on the first
     * getInstance call.
     */
    public static class InstanceHolder {
        public static final NotificationPhoneDetector instance = new NotificationPhoneDetector();
    }
}
