/*
 * Declares an empty final class with no members or behavior.
 */
package pro.lanrorio.shiftschedule.alarm.playing;

public final class ServiceQualifierMarker {
}
