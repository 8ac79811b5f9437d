// Stand-in for the Facebook SDK (com.facebook.android:facebook-core): the Graph API request methods.
package com.facebook;

public enum HttpMethod {
  GET, POST, DELETE
}
