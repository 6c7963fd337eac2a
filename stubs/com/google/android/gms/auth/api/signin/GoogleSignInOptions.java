// Stand-in for Google Play services sign-in (play-services-auth): no Google service is reached;
// see GoogleSignIn. Only the members the app calls.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class GoogleSignInOptions {
  /**
   * The default here holds only the profile scope; the real DEFAULT_SIGN_IN also requests the
   * user's ID.
   */
  public static final GoogleSignInOptions DEFAULT_SIGN_IN =
      new GoogleSignInOptions(Collections.singleton(new Scope("profile")));

  final Set<Scope> scopes;

  GoogleSignInOptions(Set<Scope> scopes) {
    this.scopes = Collections.unmodifiableSet(new LinkedHashSet<>(scopes));
  }

  public static final class Builder {
    private final Set<Scope> scopes = new LinkedHashSet<>();

    public Builder(GoogleSignInOptions options) {
      scopes.addAll(options.scopes);
    }

    public Builder requestEmail() {
      scopes.add(new Scope("email"));
      return this;
    }

    public Builder requestScopes(Scope scope, Scope... more) {
      scopes.add(scope);
      Collections.addAll(scopes, more);
      return this;
    }

    public GoogleSignInOptions build() {
      return new GoogleSignInOptions(scopes);
    }
  }

  ArrayList<String> scopeUris() {
    ArrayList<String> uris = new ArrayList<>();
    for (Scope scope : scopes) {
      uris.add(scope.getScopeUri());
    }
    return uris;
  }
}
