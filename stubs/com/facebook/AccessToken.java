// Stand-in for the Facebook SDK (com.facebook.android:facebook-core), a sign-in service: no one signs in here, so no token is ever made.
package com.facebook;

public final class AccessToken {
  private AccessToken() {}
}
