/*
 * Manages Google sign-in with the Drive file scope and the Drive client built from it. The client
 * is built in the constructor when the last account already holds the scope, and again after a
 * successful interactive sign-in; a successful signOut clears it. Interactive sign-in stores the
 * caller's listener keyed by activity and starts the sign-in activity with request code 4096.
 * onActivityResult later looks the listener up by that same activity to report success, failure,
 * completion and cancellation.
 */
package drive.backup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import caller.live.freeapps.callrecorder.R;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;

import drive.listener.TaskListener;

import app.util.CallerAppUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.WeakHashMap;

public class GoogleDriveSession implements DriveSessionApi {

  public Context appContext;
  public Drive driveService;
  /**
   * Weak keys let a destroyed activity and its listener be collected; entries are never removed,
   * so a later sign-in from the same activity replaces its listener.
   */
  public volatile WeakHashMap<Activity, TaskListener<GoogleSignInAccount>> pendingListeners = new WeakHashMap<>();
  /**
   * The drive.file scope covers only files this app created or opened; isSignedIn requires this
   * scope, not just an account.
   */
  public final Scope driveScope = new Scope(DriveScopes.DRIVE_FILE);
  public final GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(
      GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().requestScopes(driveScope).build();

  public GoogleDriveSession(Context context) {
    appContext = context.getApplicationContext();
    createDriveService();
  }

  @Override public boolean isSignedIn() {
    return hasDriveScope(getGoogleSignInAccount());
  }

  /**
   * A null account counts as not signed in.
   */
  public final boolean hasDriveScope(GoogleSignInAccount account) {
    return account != null && account.getGrantedScopes()
        .contains(driveScope);
  }

  /**
   * Without the scope, driveService keeps its previous value, null on the first call, and that
   * value is returned.
   */
  public final Drive createDriveService() {
    GoogleSignInAccount signInAccount = getGoogleSignInAccount();
    boolean hasDriveScope = hasDriveScope(signInAccount);
    if (hasDriveScope) {
      Collection<String> scopes = Collections.singleton(DriveScopes.DRIVE_FILE);
      GoogleAccountCredential credential =
          GoogleAccountCredential.usingOAuth2(appContext, scopes);
      credential.setSelectedAccount(signInAccount.getAccount());
      // The root URL comes from a string resource rather than the library default.
      driveService = new Drive.Builder(
          new NetHttpTransport(), new GsonFactory(), credential).setApplicationName(
          appContext.getPackageName()).setRootUrl(appContext.getString(R.string.drive_root_url)).build();
    }

    return driveService;
  }

  @Override public GoogleSignInAccount getGoogleSignInAccount() {
    return GoogleSignIn.getLastSignedInAccount(appContext);
  }

  @Override public void signIn(Activity activity, final TaskListener<GoogleSignInAccount> listener) {
    // With the scope granted and a client already built, the listener gets onComplete(null) and
    // then onSuccess with no UI; in every other case the sign-in activity is launched.
    boolean isSignedIn = isSignedIn();
    if (isSignedIn && driveService != null) {
      if (listener != null) {
        listener.onComplete(null);
        listener.onSuccess(getGoogleSignInAccount());
      }
    } else {
      // The listener may be null; the result callbacks check for that before calling it.
      pendingListeners.put(activity, listener);
      GoogleSignInClient signInClient = GoogleSignIn.getClient(activity, signInOptions);
      Intent intent = signInClient.getSignInIntent();
      // This request code must match the case handled in onActivityResult.
      activity.startActivityForResult(intent, 4096);
    }
  }

  @Override public Drive getDriveService() {
    return driveService;
  }

  @Override public void signOut(Activity activity, final TaskListener<Void> listener) {
    GoogleSignInClient signInClient = GoogleSignIn.getClient(activity, signInOptions);
    // If no client is available, the null listener branch below reports onComplete and then
    // onFailure with a null exception.
    Task<Void> task = signInClient == null ? null : signInClient.signOut();
    if (listener != null) {
      if (task == null) {
        listener.onComplete(null);
        listener.onFailure(null);
        driveService = null;
      } else {
        // Clearing driveService on success makes getDriveService return null until the next
        // sign-in.
        task.addOnSuccessListener(aVoid -> {
          listener.onSuccess(aVoid);
          driveService = null;
        }).addOnFailureListener(
            e -> listener.onFailure(e)).addOnCompleteListener(completedTask ->
            listener.onComplete(completedTask)).addOnCanceledListener(
            () -> notifyCanceled(listener));
      }
    }
  }

  public static void notifyCanceled(TaskListener listener) {
    listener.onCanceled();
  }

  @Override
  public void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {
    // Other request codes are ignored, so the host activity can pass all of its results here.
    switch (requestCode) {
      case 4096:
        GoogleSignIn.getSignedInAccountFromIntent(data).addOnSuccessListener(
            googleAccount -> {
              // The client is rebuilt before the listener is told, so its onSuccess can already
              // use getDriveService.
              createDriveService();

              TaskListener<GoogleSignInAccount> listener = pendingListeners.get(activity);
              if (listener != null) {
                listener.onSuccess(googleAccount);
              }
            }).addOnFailureListener(exception -> {
              // The toast appears only while the activity is still alive; the log line and the
              // failure callback happen regardless.
              if (CallerAppUtils.isContextAlive(activity)) {
                Toast.makeText(activity, R.string.unable_sign_in, Toast.LENGTH_LONG).show();
              }
              Log.e("GoogleDriverSignManager", "Unable to sign in.", exception);

              TaskListener<GoogleSignInAccount> listener = pendingListeners.get(activity);
              if (listener != null) {
                listener.onFailure(exception);
              }
            }).addOnCompleteListener(task -> {
              TaskListener<GoogleSignInAccount> listener = pendingListeners.get(activity);
              if (listener != null) {
                listener.onComplete(task);
              }
            }).addOnCanceledListener(() -> {
              TaskListener<GoogleSignInAccount> listener = pendingListeners.get(activity);
              if (listener != null) {
                listener.onCanceled();
              }
            });
        break;
    }
  }
}
