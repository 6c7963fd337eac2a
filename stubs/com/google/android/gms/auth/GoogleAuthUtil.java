// Stand-in for play-services-auth's GoogleAuthUtil, which the real GoogleAccountCredential
// (google-api-client-android) calls for its OAuth token. No Google service is reached: the
// account signed in locally (GoogleSignIn stand-in) gets a local bearer token, any other
// account none. The loopback Drive server accepts it.
package com.google.android.gms.auth;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.io.IOException;

public final class GoogleAuthUtil {
  private GoogleAuthUtil() {
  }

  public static String getToken(Context context, String accountName, String scope)
      throws IOException, GoogleAuthException {
    GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
    if (account == null || accountName == null || !accountName.equals(account.getEmail())) {
      throw new GoogleAuthException("Account not signed in: " + accountName);
    }
    return "local." + Integer.toHexString((accountName + " " + scope).hashCode());
  }

  public static void clearToken(Context context, String token) {
    // Local tokens are derived, not cached: nothing to clear.
  }
}
