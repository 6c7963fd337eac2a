package app.config.remote;

import com.renrafen.incalllib.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Fetches Firebase Remote Config at most once per INTERVAL: 3600 * 1000 * 6 = 21,600,000 ms, which
 * fits in an int before widening.
 */
public class RemoteConfigHelper {
    // 6 hours
    private static final long INTERVAL = 3600 * 1000 * 6;
    public static volatile boolean fetching;
    public static volatile long lastFetchTime;

    public static boolean defaultsApplied;


    /**
     * Fetch remote config if needed
     *
     * @return config instance
     */
    public static FirebaseRemoteConfig getConfig() {
        fetchIfStale();
        return getConfigWithDefaults();
    }

    public static FirebaseRemoteConfig getConfigWithDefaults() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // Defaults are applied once. The unlocked check skips the lock afterwards, and the locked
        // recheck stops a second setDefaults.
        if (defaultsApplied) {
            return remoteConfig;
        }

        synchronized (RemoteConfigHelper.class) {
            if (!defaultsApplied) {
                remoteConfig.setDefaults(R.xml.firebase_remote_default);
                defaultsApplied = true;
            }
        }

        return remoteConfig;
    }

    public static void fetchIfStale() {
        // lastFetchTime starts at 0, so the first call always fetches.
        long nowTime = System.currentTimeMillis();
        // return if interval less than 6 hours
        if (nowTime - lastFetchTime < INTERVAL) {
            return;
        }

        // return if other thread is fetching
        if (fetching) {
            return;
        }

        fetching = true;
        FirebaseRemoteConfig remoteConfig = getConfigWithDefaults();
        // fetching is cleared on both outcomes, but lastFetchTime moves only on success. A failed
        // fetch is therefore retried on the next call.
        // fetch takes the cache expiration in seconds
        remoteConfig.fetch(INTERVAL / 1000).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                boolean update = getConfigWithDefaults().activateFetched();
                // getConfigValue re-enters fetchIfStale, which returns early because fetching is
                // still true here.
                String testValue = getConfigValue("blocker_cis_test");
                String template = "cis_test: " + testValue;
                lastFetchTime = System.currentTimeMillis();
            }
            fetching = false;
        });
    }

    public static String getConfigValue(String key) {
        FirebaseRemoteConfig config = getConfig();
        return config.getString(key);
    }
}
