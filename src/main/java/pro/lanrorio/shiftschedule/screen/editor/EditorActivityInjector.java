/*
 * Injection interface that BaseEditorActivity calls to fill a ScheduleEditorActivity's
 * dependencies.
 */
package pro.lanrorio.shiftschedule.screen.editor;

public interface EditorActivityInjector {
  void injectActivity(ScheduleEditorActivity activity);
}
