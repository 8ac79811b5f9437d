package app.animation.lottie;

public final class DefaultResourceIds {
  // Compiled resource id.
  public static final int defaultResourceId = 2130969454;
}
