// Stand-in for TedPermission-rx2 (io.github.ParkSangGwon:tedpermission-rx2 2.x), not served here: asks through the activity's result registry.
package com.gun0912.tedpermission;

import java.util.List;

public class TedPermissionResult {
  /**
   * Unlike the library class, no getter exposes this list.
   */
  private final List<String> deniedPermissions;

  public TedPermissionResult(List<String> deniedPermissions) {
    this.deniedPermissions = deniedPermissions;
  }

  /** True when no asked permission was denied. */
  public boolean isGranted() {
    return deniedPermissions.isEmpty();
  }
}
