// Stand-in for Google Play services sign-in (play-services-auth): a local account that the
// user chose in SignInActivity; see GoogleSignIn.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.net.Uri;

import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class GoogleSignInAccount {
  private final String email;
  private final String displayName;
  private final Set<Scope> grantedScopes;

  GoogleSignInAccount(String email, String displayName, Set<String> scopeUris) {
    this.email = email;
    this.displayName = displayName;
    Set<Scope> scopes = new LinkedHashSet<>();
    for (String uri : scopeUris) {
      scopes.add(new Scope(uri));
    }
    this.grantedScopes = Collections.unmodifiableSet(scopes);
  }

  public String getEmail() {
    return email;
  }

  public String getDisplayName() {
    return displayName;
  }

  /** A local account has no photo; callers show their placeholder. */
  public Uri getPhotoUrl() {
    return null;
  }

  public Account getAccount() {
    return new Account(email, "com.google");
  }

  public Set<Scope> getGrantedScopes() {
    return grantedScopes;
  }

  @Override public String toString() {
    return "GoogleSignInAccount{" + email + "}";
  }
}
