/*
 * Empty final class with no fields or methods, holding no state.
 */
package pro.lanrorio.shiftschedule.repository.system;

public final class SystemStub {
}
