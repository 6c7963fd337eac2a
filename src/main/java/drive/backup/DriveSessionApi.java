/*
 * Contract for Drive sign-in and client access that GoogleDriveSession implements and
 * BackupManager forwards to. Sign-in results arrive through TaskListener callbacks, and the host
 * activity must pass its results to onActivityResult for an interactive sign-in to finish.
 */
package drive.backup;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.api.services.drive.Drive;

import drive.listener.TaskListener;

public interface DriveSessionApi {

  boolean isSignedIn();

  GoogleSignInAccount getGoogleSignInAccount();

  void signIn(Activity activity, TaskListener<GoogleSignInAccount> listener);

  Drive getDriveService();

  void signOut(Activity activity, TaskListener<Void> listener);

  void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
