package app.animation.lottie;

import android.os.Build;

/**
 * Rendering mode; AUTOMATIC decides from the SDK level, the low-RAM state and the CPU core count.
 */
public enum RenderMode {
  /**
   * Only AUTOMATIC makes the result depend on the arguments.
   */
  AUTOMATIC,
  HARDWARE,
  SOFTWARE;

  public boolean shouldUseSoftware(int sdkInt, boolean isLowRamDevice, int numCpuCores) {
    switch (this) {
      case HARDWARE:
        return false;
      case SOFTWARE:
        return true;
      default:
        if (isLowRamDevice && sdkInt < Build.VERSION_CODES.P) {
          return true;
        }
        if (numCpuCores > 4) {
          return true;
        }
        return sdkInt <= Build.VERSION_CODES.N_MR1;
    }
  }
}
