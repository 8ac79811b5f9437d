/*
 * An empty final class with no fields, methods or state of its own.
 */
package pro.lanrorio.shiftschedule.alarm.screen;

public final class ActivityModuleMarker {
}
