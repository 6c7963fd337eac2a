// Stand-in for Google Play services sign-in (play-services-auth). No Google service can be
// reached here, so signing in means choosing a local account in SignInActivity; it is kept in
// SharedPreferences until sign-out. There is no account before the user signs in.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashSet;
import java.util.Set;

public final class GoogleSignIn {
  static final String PREFS = "gms_sign_in_standin";
  /** The status code of a sign-in the user cancelled. */
  static final int SIGN_IN_CANCELLED = 12501;

  private GoogleSignIn() {
  }

  static SharedPreferences prefs(Context context) {
    return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
  }

  public static GoogleSignInAccount getLastSignedInAccount(Context context) {
    SharedPreferences prefs = prefs(context);
    String email = prefs.getString("email", null);
    if (email == null) {
      return null;
    }
    return new GoogleSignInAccount(email, prefs.getString("name", email),
        prefs.getStringSet("scopes", new HashSet<>()));
  }

  public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
    return new GoogleSignInClient(activity, options);
  }

  /** The result of SignInActivity: the account it stored, or a cancelled/failed status. */
  public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
    if (data == null || data.getStringExtra(SignInActivity.EXTRA_EMAIL) == null) {
      return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
    }
    String email = data.getStringExtra(SignInActivity.EXTRA_EMAIL);
    Set<String> scopes = new HashSet<>(data.getStringArrayListExtra(SignInActivity.EXTRA_SCOPES));
    return Tasks.forResult(new GoogleSignInAccount(email,
        data.getStringExtra(SignInActivity.EXTRA_NAME), scopes));
  }

  static void store(Context context, String email, String name, Set<String> scopes) {
    prefs(context).edit().putString("email", email).putString("name", name)
        .putStringSet("scopes", scopes).commit();
  }
}
