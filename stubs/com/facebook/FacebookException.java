// Stand-in for the Facebook SDK (com.facebook.android:facebook-core), a sign-in and analytics service that runs only with the maker's app id: the SDK's error type.
package com.facebook;

public class FacebookException extends RuntimeException {
  public FacebookException(String message) {
    super(message);
  }
}
