/*
 * Injects dependencies into the schedule editor activity once its context becomes available. The
 * constructor registers a listener that calls injectMembers. That method casts the activity to
 * Hilt's component holder, takes its EditorActivityInjector and passes itself as a
 * ScheduleEditorActivity. The injected flag limits injection to a single run.
 */
package pro.lanrorio.shiftschedule.screen.editor;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.UnsafeCasts;

import pro.lanrorio.shiftschedule.ThemedActivity;

public abstract class BaseEditorActivity extends ThemedActivity {
  BaseEditorActivity() {
    setUpInjection();
  }

  private boolean injected = false;

  private void setUpInjection() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectMembers();
      }
    });
  }

  @Override
  protected void injectMembers() {
    if (!injected) {
      injected = true;
      ((EditorActivityInjector) ((dagger.hilt.internal.GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent())
          .injectActivity((ScheduleEditorActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
