/*
 * VersionUpdateActivityBase casts the generated activity component to this type.
 */
package pro.lanrorio.shiftschedule.system;

/**
 * Injects the fields of {@link VersionUpdateActivity}.
 */
public interface VersionUpdateActivityInjector {
  void injectVersionUpdateActivity(VersionUpdateActivity activity);
}
