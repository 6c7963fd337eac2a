// Stand-in for play-services-auth's exception, thrown by GoogleAuthUtil (see there).
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
  public GoogleAuthException(String message) {
    super(message);
  }
}
