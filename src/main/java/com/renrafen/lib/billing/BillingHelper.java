package com.renrafen.lib.billing;

import android.content.Context;

import java.lang.reflect.Constructor;

/**
 * Reads another installed package's billing state when it has no provider to ask: its BillingDb is
 * loaded from that package's code and asked for the function.
 */
public class BillingHelper {

    public static boolean isFunctionSupported(Context context, String packageName, String functionType) {
        try {
            Context packageContext = context.createPackageContext(packageName,
                    Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            Class<?> dbClass = packageContext.getClassLoader().loadClass(BillingDb.class.getName());
            Constructor<?> constructor = dbClass.getConstructor(Context.class);
            Object db = constructor.newInstance(packageContext);
            Object result = dbClass.getMethod("isFunctionSpport", String.class).invoke(db, functionType);
            return Boolean.TRUE.equals(result);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
