/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package pro.lanrorio.shiftschedule.data;

public final class DataPlaceholder {
}
