/*
 * Reads private fields by reflection, caching each Field by class name and field name in a
 * concurrent map so getDeclaredField and setAccessible run once per pair. initReflection preloads
 * the RemoteViews fields used for notification parsing, only once, and marks itself done even if a
 * lookup throws. digitsPattern matches runs of decimal digits.
 */
package d.a.a.a.r.notification;

import android.text.TextUtils;
import android.widget.RemoteViews;

import java.lang.reflect.Field;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public class ReflectionUtils {
    public static ConcurrentHashMap<String, Field> fieldCache;
    public static Pattern digitsPattern;

    public static volatile boolean initialized = false;

    static {
        fieldCache = new ConcurrentHashMap<>();
        digitsPattern = Pattern.compile("\\d+");
    }

    public static void initReflection() {
        if (!initialized) {
            synchronized (ReflectionUtils.class) {
                if (!initialized) {
                    try {
                        getCachedField(RemoteViews.class, "mActions");
                        Class<?> reflectionAction = Class.forName("android.widget.RemoteViews$ReflectionAction");
                        getCachedField(reflectionAction, "value");
                        getCachedField(reflectionAction, "methodName");
                        getCachedField(reflectionAction, "type");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    initialized = true;
                }
            }
        }
    }

    public static Object getFieldValue(Object target, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        if (target != null && !TextUtils.isEmpty(fieldName)) {
            // The field is looked up on the target's exact runtime class; getDeclaredField does
            // not search superclasses, so a field declared in a parent class throws
            // NoSuchFieldException.
            return getCachedField(target.getClass(), fieldName).get(target);
        }
        return null;
    }

    public static Field getCachedField(Class<?> clazz, String fieldName) throws NoSuchFieldException {
        if (clazz == null || TextUtils.isEmpty(fieldName)) {
            return null;
        }
        // Key example: RemoteViews with "mActions" gives "android.widget.RemoteViews_mActions".
        String key = clazz.getName() + "_" + fieldName;
        Field field = fieldCache.get(key);
        if (field != null) {
            return field;
        }
        // getDeclaredField throws rather than returning null, so a missing field reaches the
        // caller and nothing is cached.
        field = clazz.getDeclaredField(fieldName);
        if (field != null) {
            field.setAccessible(true);
            fieldCache.put(key, field);
        }
        return field;
    }

}
