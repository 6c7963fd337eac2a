// Stand-in for Google Play services sign-in (play-services-auth); see GoogleSignIn.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
  private final Activity activity;
  private final GoogleSignInOptions options;

  GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
    this.activity = activity;
    this.options = options;
  }

  /** Opens SignInActivity, where the user signs in with a local account. */
  public Intent getSignInIntent() {
    return new Intent(activity, SignInActivity.class)
        .putStringArrayListExtra(SignInActivity.EXTRA_SCOPES, options.scopeUris());
  }

  /** Forgets the local account. */
  public Task<Void> signOut() {
    GoogleSignIn.prefs(activity).edit().clear().commit();
    return Tasks.forResult(null);
  }
}
