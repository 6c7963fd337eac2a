/*
 * Describes device conditions (network, unmetered network, idle, charging) as bit flags and
 * reports which of them the device currently fails. The constructor normalises the flags.
 * getNotMetRequirements queries connectivity, the battery broadcast and the power manager only for
 * flags that are set, and returns the failing ones as a mask in the same encoding. Instances
 * compare, hash and parcel by the flag value alone, so a parcelled copy equals its source.
 */
package caller.live.freeapps.callrecorder.backup.watcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.PowerManager;

import com.google.android.exoplayer2.util.Util;

public final class Requirements implements Parcelable {

    /**
     * Bit values combine with OR; for example NETWORK_UNMETERED | DEVICE_CHARGING is 10.
     */
    private static final int NETWORK = 1;
    private static final int NETWORK_UNMETERED = 2;
    private static final int DEVICE_IDLE = 4;
    private static final int DEVICE_CHARGING = 8;

    public static final Creator<Requirements> CREATOR =
            new Creator<Requirements>() {
                @Override
                public Requirements createFromParcel(Parcel in) {
                    // Goes through the constructor, so the unmetered-implies-network rule is
                    // applied again; on flags that are already normalised it changes nothing.
                    return new Requirements(in.readInt());
                }

                @Override
                public Requirements[] newArray(int size) {
                    return new Requirements[size];
                }
            };

    public final int flags;

    /** @param flags Bit flags representing the required device states. */
    public Requirements(int flags) {
        // Example: flags 2 are stored as 3, so requiresNetwork is true whenever
        // requiresUnmeteredNetwork is.
        int filteredFlags = flags;
        if (requiresUnmeteredNetwork(flags)) {
            // Make unmetered implicitly require a network connection.
            filteredFlags |= NETWORK;
        }
        this.flags = filteredFlags;
    }

    /** @return Whether {@link #NETWORK} is set. */
    public boolean requiresNetwork() {
        return requiresNetwork(flags);
    }

    /** @return Whether {@link #NETWORK_UNMETERED} is set. */
    public boolean requiresUnmeteredNetwork() {
        return requiresUnmeteredNetwork(flags);
    }

    /** @return Whether {@link #DEVICE_IDLE} is set. */
    public boolean requiresDeviceIdle() {
        return (flags & DEVICE_IDLE) != 0;
    }

    /** @return Whether {@link #DEVICE_CHARGING} is set. */
    public boolean requiresCharging() {
        return (flags & DEVICE_CHARGING) != 0;
    }

    /**
     * Returns the subset of the requirements that are not met by the device in the given {@link
     * Context}.
     *
     * @param context Any context.
     * @return The subset of the requirements that are not met.
     */
    @SuppressLint("InlinedApi")
    public int getNotMetRequirements(Context context) {
        // Starts empty, so a result of 0 means every set requirement is met; it is also 0 when no
        // flags are set.
        int notMetRequirements = 0;
        if (requiresNetwork()) {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            boolean networkConnected;
            if (networkInfo == null || !networkInfo.isConnected()) {
                // No active network info, or currently disconnected.
                networkConnected = false;
            } else  {
                // We have connectivity, but are we validated?
                if (Util.SDK_INT < 23) {
                    // Before API 23 a connected network is accepted without any validation check.
                    networkConnected = true;
                } else  {
                    // ConnectivityManager.getActiveNetwork is only available from API level 23.
                    Network activeNetwork = connectivityManager.getActiveNetwork();
                    if (activeNetwork == null) {
                        // There is no active network.
                        networkConnected = false;
                    } else {
                        NetworkCapabilities networkCapabilities =
                                connectivityManager.getNetworkCapabilities(activeNetwork);
                        // From API 23 the network counts only if the system has validated it, so a
                        // connection without validated internet access fails the requirement.
                        networkConnected =
                                networkCapabilities != null
                                        && networkCapabilities.hasCapability(
                                        NetworkCapabilities.NET_CAPABILITY_VALIDATED);
                    }
                }
            }
            if (!networkConnected) {
                // Without a network both the network and the unmetered requirement are unmet.
                notMetRequirements |= flags & (NETWORK | NETWORK_UNMETERED);
            } else if (requiresUnmeteredNetwork() && connectivityManager.isActiveNetworkMetered()) {
                // Reached only with a working network; for example flags 3 on a metered connection
                // give 2, and the plain network requirement counts as met.
                notMetRequirements |= NETWORK_UNMETERED;
            }
        }
        if (requiresCharging()) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // Passing a null receiver only reads the last sticky battery broadcast, without
            // registering anything; if none comes back the device counts as not charging.
            Intent batteryStatus = context.registerReceiver(null, filter);
            boolean charging = false;
            if (batteryStatus != null) {
                int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                // A full battery also counts as charging.
                charging =
                        status == BatteryManager.BATTERY_STATUS_CHARGING
                                || status == BatteryManager.BATTERY_STATUS_FULL;
            }
            if (!charging) {
                notMetRequirements |= DEVICE_CHARGING;
            }
        }
        if (requiresDeviceIdle()) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            boolean isDeviceIdle;
            // From API 23 idle means the system's device-idle mode; on older versions the device
            // counts as idle when it is not interactive, or when the screen is off.
            if (Util.SDK_INT >= 23) {
                isDeviceIdle = powerManager.isDeviceIdleMode();
            } else  {
                if (Util.SDK_INT >= 20) {
                    isDeviceIdle = !powerManager.isInteractive();
                } else {
                    isDeviceIdle = !powerManager.isScreenOn();
                }
            }

            if (!isDeviceIdle) {
                notMetRequirements |= DEVICE_IDLE;
            }
        }
        return notMetRequirements;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Requirements that = (Requirements) o;
        // Equality and the hash code both use the normalised flags, so Requirements(2) equals
        // Requirements(3).
        return flags == that.flags;
    }

    @Override
    public int hashCode() {
        return flags;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the flags are written; createFromParcel reads that single int back.
        dest.writeInt(this.flags);
    }

    private static boolean requiresNetwork(int flags) {
        return (flags & NETWORK) != 0;
    }

    private static boolean requiresUnmeteredNetwork(int flags) {
        return (flags & NETWORK_UNMETERED) != 0;
    }
}
