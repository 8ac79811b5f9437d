/*
 * isEnabled() returns true on every call and reads no state or input.
 */
package pro.lanrorio.shiftschedule.screen.splash;

public final class SplashFlags {
    public static boolean isEnabled() {
        return true;
    }
}
