// Stand-in for Google User Messaging Platform (com.google.android.ump:user-messaging-platform), not served here: consent is not required.
package com.google.android.ump;

public class ConsentDebugSettings {
  /**
   * No builder here, so no instance can be made.
   */
  private ConsentDebugSettings() {}
}
