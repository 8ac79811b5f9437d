// Stand-in for TedPermission-rx2 (io.github.ParkSangGwon:tedpermission-rx2 2.x), not served here: asks through the activity's result registry.
package com.gun0912.tedpermission.rx2;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import com.gun0912.tedpermission.TedPermissionResult;
import io.reactivex.Single;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class TedRx2Permission {
  private static final AtomicInteger requestCount = new AtomicInteger();

  private TedRx2Permission() {}

  public static Builder with(Context context) {
    return new Builder(context);
  }

  public static class Builder {
    private final Context context;
    private String[] permissions = new String[0];

    private Builder(Context context) {
      this.context = context;
    }

    public Builder setPermissions(String... permissions) {
      this.permissions = permissions;
      return this;
    }

    /**
     * Succeeds at once when everything is granted. Otherwise asks for the denied permissions
     * through the activity that [context] belongs to and reports what is still denied after the
     * answer; without an activity it reports the denied ones without asking.
     */
    public Single<TedPermissionResult> request() {
      // Asks without the rationale or denied-message dialogs that TedPermission can show.
      return Single.create(emitter -> {
        List<String> denied = denied();
        ComponentActivity activity = activity();
        // Without an activity this stub reports the denied permissions without asking.
        // TedPermission starts its own activity to ask, so it can ask from any context.
        if (denied.isEmpty() || activity == null) {
          emitter.onSuccess(new TedPermissionResult(denied));
          return;
        }
        List<ActivityResultLauncher<String[]>> launcher = new ArrayList<>();
        launcher.add(activity.getActivityResultRegistry().register(
            "TedRx2Permission#" + requestCount.incrementAndGet(),
            new ActivityResultContracts.RequestMultiplePermissions(),
            result -> {
              launcher.get(0).unregister();
              emitter.onSuccess(new TedPermissionResult(denied()));
            }));
        launcher.get(0).launch(denied.toArray(new String[0]));
      });
    }

    private List<String> denied() {
      List<String> denied = new ArrayList<>();
      for (String permission : permissions) {
        if (ContextCompat.checkSelfPermission(context, permission)
            != PackageManager.PERMISSION_GRANTED) {
          denied.add(permission);
        }
      }
      return denied;
    }

    private ComponentActivity activity() {
      Context c = context;
      while (c instanceof ContextWrapper && !(c instanceof ComponentActivity)) {
        c = ((ContextWrapper) c).getBaseContext();
      }
      return c instanceof ComponentActivity ? (ComponentActivity) c : null;
    }
  }
}
