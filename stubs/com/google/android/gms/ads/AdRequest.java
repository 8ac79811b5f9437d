// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads 19.8), not served here: no ad ever loads.
package com.google.android.gms.ads;

public class AdRequest {
  protected AdRequest() {}

  public static class Builder {
    public AdRequest build() {
      return new AdRequest();
    }
  }
}
