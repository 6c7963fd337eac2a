/*
 * Decides whether permissions are already granted and, when they are not, routes a request to the
 * component that asks the user. A process-wide instance, built on first use of Holder, keeps a
 * priority-sorted, read-only list of state checkers and an ordered list of special handlers.
 * hasDenied asks the first checker that claims each permission and falls back to a default
 * checker. request must run on the main thread. It answers at once when nothing is denied or on
 * pre-M devices; otherwise it hands the request to a headless holder fragment, or, for
 * non-Activity contexts, to a holder activity through the main-thread dispatcher.
 */
package app.permission;

import app.util.CallerAppUtils;
import permission.api.PermissionFeature;
import permission.api.PermissionRegistrationListener;
import permission.api.PermissionTag;
import permission.api.PriorityPermissionChecker;
import permission.api.PermissionStateChecker;
import permission.api.SpecialPermissionHandler;
import permission.checker.CalendarChecker;
import permission.checker.CameraChecker;
import permission.checker.ContactsChecker;
import permission.checker.DefaultChecker;
import permission.checker.LocationChecker;
import permission.checker.ManifestChecker;
import permission.checker.OpsChecker;
import permission.checker.StorageChecker;
import permission.dispatch.FragmentManagerRequestRegistry;
import permission.dispatch.FragmentRequestRegistry;
import permission.dispatch.MainThreadDispatcher;
import permission.dispatch.RequestDispatcherImpl;
import permission.overlay.OverlayCheckerChain;
import permission.settings.NotificationListenerPermission;
import permission.settings.NotificationPolicyPermission;
import permission.settings.SettingsFilter;
import permission.settings.WriteSettingsPermission;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Looper;
import android.os.Message;

import androidx.fragment.app.FragmentActivity;

import arch.talent.permissions.PermissionHolderActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Handles permission requests
 *
 */
public final class PermissionManager {

    /**
     * Handlers for single permissions that need special treatment, searched in insertion order and
     * read-only after construction.
     */
    public final List<SpecialPermissionHandler> filters;

    /**
     * Builds the shared manager when this class is first touched; JVM class initialization makes
     * that happen once.
     */
    public static class Holder {
        public static final PermissionManager instance;

        static {
            instance = new PermissionManager(null);
        }

    }

    /**
     * State checkers sorted by PriorityComparator and then wrapped read-only; hasDenied uses the
     * first one whose canHandle accepts a permission.
     */
    public final List<PriorityPermissionChecker> checkers;
    /**
     * Used only when no checker in the list claims a permission.
     */
    public final PriorityPermissionChecker defaultChecker = new DefaultChecker();

    /**
     * Created lazily by ensureDispatcher on the first dispatch.
     */
    public PermissionFeature dispatcher = null;
    /**
     * Read once by the next constructor call and then cleared, so it must be set before Holder is
     * first loaded to affect the shared instance.
     */
    public static PermissionRegistrationListener registrationListener;

    public PermissionManager(PriorityComparator comparator) {
        List checkers = new ArrayList();
        List<SpecialPermissionHandler> filters = new ArrayList<>();

        checkers.add(new ManifestChecker());
        checkers.add(new OverlayCheckerChain());
        checkers.add(new StorageChecker());
        checkers.add(new CalendarChecker());
        checkers.add(new CameraChecker());
        checkers.add(new LocationChecker());

        checkers.add(new ContactsChecker());

        filters.add(new SettingsFilter());

        filters.add(new WriteSettingsPermission());
        filters.add(new NotificationPolicyPermission());
        filters.add(new NotificationListenerPermission());

        // The listener receives the still-mutable lists, so it can add or remove entries before
        // they are sorted and frozen.
        PermissionRegistrationListener listener = PermissionManager.registrationListener;
        if (listener != null) {
            listener.onCheckersChanged(checkers);
            listener.onHandlersChanged(filters);
        }

        PermissionManager.registrationListener = null;

        // Sorting runs after the listener so that any checkers it adds are also ordered by
        // priority.
        Collections.sort(checkers, new PriorityComparator(this));

        this.checkers = Collections.unmodifiableList(checkers);
        this.filters = Collections.unmodifiableList(filters);
    }

    public final void ensureDispatcher() {
        if (this.dispatcher == null) {
            this.dispatcher = new RequestDispatcherImpl();
        }
    }

    /**
     * Only a one-element array can match, and the first handler whose matchesPermission accepts it
     * is returned, else null; a null array throws.
     */
    public final SpecialPermissionHandler findFilter(Context context, String[] permissions) {
        if (permissions.length != 1) {
            return null;
        }
        for (SpecialPermissionHandler filter : this.filters) {
            if (filter.matchesPermission(context, permissions[0])) {
                return filter;
            }
        }
        return null;
    }

    /**
     * Returns true as soon as any permission is not granted, and null or empty input yields false.
     * Example: for {A, B}, where A's claiming checker grants it, no checker claims B and the
     * default checker denies B, the result is true after B is checked.
     */
    public static boolean hasDenied(Context context, int flags, String... permissions) {
        if (permissions != null && permissions.length > 0) {
            PermissionManager manager = PermissionManager.Holder.instance;
            for (String permission : permissions) {
                boolean granted = false;
                Iterator iterator = manager.checkers.iterator();
                // Walks the sorted checkers, where a null checker marks the end of the list and
                // selects the default checker, so every permission gets exactly one verdict.
                for (PermissionStateChecker permissionStateChecker = iterator.hasNext()
                        ? (PermissionStateChecker) iterator.next() : null; true; permissionStateChecker = iterator.hasNext()
                        ? (PermissionStateChecker) iterator.next() : null) {
                    if (permissionStateChecker == null) {
                        // no checker claims this permission, fall back to the default one
                        granted = manager.defaultChecker.isGranted(context, permission, flags);
                        break;
                    }
                    if (permissionStateChecker.canHandle(context, permission, flags)) {
                        granted = permissionStateChecker.isGranted(context, permission, flags);
                        break;
                    }
                }
                if (!granted) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks with flags 0, so the checkers see no request-specific bits.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        return !PermissionManager.hasDenied(context, 0, permissions);
    }

    /**
     * Same matching as findFilter, but returns only whether a handler exists; the builder uses it
     * to set bit 1.
     */
    public final boolean matchesFilter(Context context, String[] permissions) {
        if (permissions.length != 1) {
            return false;
        }
        for (SpecialPermissionHandler filter : this.filters) {
            if (filter.matchesPermission(context, permissions[0])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Requests permissions
     *
     * @param req the permission request
     */
    public final void request(PermissionRequest req) {
        // Fragment transactions and callbacks are driven from here, so calls from other threads
        // are rejected with an exception rather than ignored.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new UnsupportedOperationException("Must request permission on Main Thread");
        }

        Context context = req.context;
        // An invalid context ends the request with no callback and no fallback.
        if (!CallerAppUtils.isContextValid(context)) {
            return;
        }

        if (PermissionManager.hasDenied(context, req.requestData.flags, req.requestData.permissions)) {
            // The builder sets bit 1 when a special handler matches, and such requests skip the
            // pre-M shortcut.
            boolean special = (req.requestData.flags & 1) != 0;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                    && !special) {
                RequestCallback callback = req.callback;
                int requestFlag = req.requestData.flags;
                String[] permissions = req.requestData.permissions;

                final boolean forceNative = (requestFlag & 4) != 0;
                // With bit 2 clear, everything counts as granted on pre-M devices; with bit 2 set,
                // that still happens when the app targets below M and bit 4 is clear. Example:
                // flags 0x32 with target 22 give grantAll true, while 0x36 forces the
                // per-permission check.
                boolean grantAll = (requestFlag & 2) == 0;
                if (!grantAll) {
                    ApplicationInfo applicationInfo = context.getApplicationInfo();
                    grantAll = applicationInfo != null && applicationInfo.targetSdkVersion < Build.VERSION_CODES.M && !forceNative;
                }
                if (grantAll) {
                    if (callback != null) {
                        callback.onGranted(0, Arrays.asList(permissions), true);
                        callback.onComplete(1);
                    }
                    return;
                }

                if (callback != null) {
                    List permissionGranted = new ArrayList();
                    List permissionDenied = new ArrayList();
                    for (String permission : permissions) {
                        // Each permission is checked through OpsChecker and sorted into the
                        // granted or the denied list.
                        boolean granted = OpsChecker.isGranted(context, permission);
                        if (granted) {
                            permissionGranted.add(permission);
                        } else {
                            permissionDenied.add(permission);
                        }
                    }

                    // The completion code is 1 when all are granted and 2 when any is denied;
                    // onGranted's last argument is true only when nothing was denied, and onDenied
                    // gets an empty second list.
                    int code = 1;
                    if (!permissionGranted.isEmpty()) {
                        callback.onGranted(0, permissionGranted, permissionDenied.isEmpty());
                    }
                    if (!permissionDenied.isEmpty()) {
                        callback.onDenied(0, permissionDenied, Collections.emptyList());
                        code = 2;
                    }
                    callback.onComplete(code);
                } else {
                    for (String permission : permissions) {
                        OpsChecker.isGranted(context, permission);
                    }
                }
                return;
            }

            if (context instanceof FragmentActivity) {
                androidx.fragment.app.FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();

                // The holder is added with commitAllowingStateLoss, which runs later, so a second
                // request made before then would not find it by tag; the registry keeps it
                // reachable per FragmentManager in that window.
                CompatHolderFragment holderFragment = (CompatHolderFragment) fragmentManager.findFragmentByTag("CompatHolderFragment");
                if (holderFragment == null) {
                    holderFragment = FragmentRequestRegistry.registry.getEntry(fragmentManager);
                }
                if (holderFragment == null) {
                    holderFragment = new CompatHolderFragment();
                    fragmentManager.beginTransaction().add(holderFragment, "CompatHolderFragment")
                            .commitAllowingStateLoss();
                    FragmentRequestRegistry.registry.putEntry(fragmentManager, holderFragment);
                }

                holderFragment.request(req);
                return;
            }

            if (context instanceof Activity) {
                FragmentManager fragmentManager = ((Activity) context).getFragmentManager();

                // Same lookup order as above, but using the platform fragment manager with its own
                // tag and registry.
                FragmentManagerRequestState state = (FragmentManagerRequestState) fragmentManager.findFragmentByTag("PermissionHolderFragment");
                if (state == null) {
                    state = FragmentManagerRequestRegistry.registry.getEntry(fragmentManager);
                }
                if (state == null) {
                    state = new FragmentManagerRequestState();
                    fragmentManager.beginTransaction().add(state, "PermissionHolderFragment")
                            .commitAllowingStateLoss();
                    FragmentManagerRequestRegistry.registry.putEntry(fragmentManager, state);
                }

                state.delegate.request(req);
                return;
            }
            // Without an Activity, the request is queued first so the holder activity can pick it
            // up once started; NEW_TASK is required to start an activity from a non-Activity
            // context.
            MainThreadDispatcher mainDispatcher = MainThreadDispatcher.instance;
            mainDispatcher.pendingRequests.offer(req);

            Intent intent = new Intent(context, PermissionHolderActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

            // A message with what=2 carrying this request is delivered 5000 ms later on the
            // dispatcher's handler.
            Message msg = mainDispatcher.handler.obtainMessage(2, req);
            mainDispatcher.handler.sendMessageDelayed(msg, 5000L);
        } else {
            // When nothing is denied, a fallback, if set, replaces the callback entirely;
            // otherwise all permissions are reported granted with code 1.
            Runnable fallback = req.fallback;
            if (fallback != null) {
                fallback.run();
                return;
            }
            RequestCallback callback = req.callback;
            if (callback != null) {
                callback.onGranted(0, Arrays.asList(req.requestData.permissions), true);
                callback.onComplete(1);
            }
        }
    }

    /**
     * Counts each dispatch on the request data before handing it to the lazily created dispatcher.
     */
    public final void dispatch(Activity owner, PermissionTag tag, PermissionRequestData data) {
        ++data.requestCount;
        this.ensureDispatcher();
        ((RequestDispatcherImpl) this.dispatcher).dispatch(owner, tag, data);
    }

}
