package app.permission;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;

import arch.talent.permissions.PermissionHolderActivity;
import permission.api.ActivityHost;
import permission.api.PermissionTag;
import permission.api.SpecialPermissionHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The request bookkeeping shared by the holders (CompatHolderFragment, FragmentManagerRequestState,
 * PermissionHolderActivity): runs each request under its own code and turns the answer into the
 * callback's onGranted/onDenied/onComplete.
 */
public class HolderDelegate implements ActivityHost, PermissionTag {

    /**
     * What a holder offers: its activity, and the two ways to ask the system.
     */
    public interface Host {
        Activity getActivity();

        void startActivityForResult(Intent intent, int requestCode);

        void requestPermissions(String[] permissions, int requestCode);
    }

    public final Host host;
    public final SparseArray<PermissionRequestData> pending = new SparseArray<>();
    /**
     * Requests handed over before the holder was attached; onAttached runs them.
     */
    public final List<PermissionRequest> waiting = new ArrayList<>();
    public int lastCode = 0;
    public boolean launched;

    public HolderDelegate(Host host) {
        this.host = host;
    }

    public void request(PermissionRequest req) {
        if (host.getActivity() == null) {
            waiting.add(req);
            return;
        }
        PermissionRequestData data = req.requestData;
        // kept within the low byte, which every result path accepts
        lastCode = lastCode % 0xff + 1;
        data.requestCode = lastCode;
        pending.put(lastCode, data);
        PermissionManager.Holder.instance.dispatch(getActivity(), this, data);
    }

    public void onAttached() {
        List<PermissionRequest> requests = new ArrayList<>(waiting);
        waiting.clear();
        for (PermissionRequest req : requests) {
            request(req);
        }
    }

    /**
     * Runs one attempt, once the dispatcher lets it go: runtime permissions through the system
     * dialog, special ones (flag bit 1) through their settings screen.
     */
    public void launch(PermissionRequestData data) {
        if ((data.flags & 1) == 0) {
            host.requestPermissions(data.permissions, data.requestCode);
            return;
        }
        launched = false;
        try {
            SpecialPermissionHandler handler = PermissionManager.Holder.instance.findFilter(getActivity(), data.permissions);
            handler.launchSettings(this, data, data.requestCode);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (!launched) {
            // no screen was opened, so no result will come: answer with the state as it is
            onActivityResult(data.requestCode);
            return;
        }
        if (data.rationaleListener != null) {
            data.rationaleListener.onAction(data);
        }
    }

    public void onRequestPermissionsResult(int requestCode) {
        deliver(requestCode, true);
    }

    public void onActivityResult(int requestCode) {
        deliver(requestCode, false);
    }

    /**
     * Re-checks every permission of the request, so a holder reports what is granted now.
     */
    public void deliver(int requestCode, boolean runtime) {
        PermissionRequestData data = pending.get(requestCode);
        Activity activity = getActivity();
        if (data == null || activity == null) {
            return;
        }
        pending.remove(requestCode);
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        List<String> permanentlyDenied = new ArrayList<>();
        for (String permission : data.permissions) {
            if (PermissionManager.hasPermissions(activity, permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
                if (runtime && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    permanentlyDenied.add(permission);
                }
            }
        }
        if (!denied.isEmpty() && data.requestCount <= data.retries) {
            pending.put(requestCode, data);
            PermissionManager.Holder.instance.dispatch(activity, this, data);
            return;
        }
        RequestCallback callback = data.callback;
        if (callback != null) {
            if (!granted.isEmpty()) {
                callback.onGranted(requestCode, granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                callback.onDenied(requestCode, denied, permanentlyDenied);
            }
            callback.onComplete(denied.isEmpty() ? 1 : 2);
        }
        if (pending.size() == 0 && waiting.isEmpty() && host instanceof PermissionHolderActivity) {
            activity.finish();
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        host.startActivityForResult(intent, requestCode);
        launched = true;
    }

    @Override
    public Activity getActivity() {
        return host.getActivity();
    }
}
