// Stand-in for Google User Messaging Platform (com.google.android.ump:user-messaging-platform), not served here: consent is not required.
package com.google.android.ump;

public class ConsentRequestParameters {
  /**
   * Kept but never read: the consent update in this stub ignores its parameters.
   */
  private final boolean tagForUnderAgeOfConsent;
  private final ConsentDebugSettings consentDebugSettings;

  private ConsentRequestParameters(
      boolean tagForUnderAgeOfConsent, ConsentDebugSettings consentDebugSettings) {
    this.tagForUnderAgeOfConsent = tagForUnderAgeOfConsent;
    this.consentDebugSettings = consentDebugSettings;
  }

  public static final class Builder {
    private boolean tagForUnderAgeOfConsent;
    private ConsentDebugSettings consentDebugSettings;

    public Builder setTagForUnderAgeOfConsent(boolean tagForUnderAgeOfConsent) {
      this.tagForUnderAgeOfConsent = tagForUnderAgeOfConsent;
      return this;
    }

    public Builder setConsentDebugSettings(ConsentDebugSettings consentDebugSettings) {
      this.consentDebugSettings = consentDebugSettings;
      return this;
    }

    public ConsentRequestParameters build() {
      return new ConsentRequestParameters(tagForUnderAgeOfConsent, consentDebugSettings);
    }
  }
}
