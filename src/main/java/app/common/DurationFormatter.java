/*
 * Formats a millisecond duration into the shared char buffer and prints it. formatDuration splits
 * the duration into days, hours, minutes, seconds and milliseconds, and writeUnit emits each part.
 * With a nonzero pad, accumField first predicts the width so that leading spaces right-align the
 * text. Printing goes through printDurationPadded, which holds LOCK while the buffer is filled and
 * copied.
 */
package app.common;

import java.io.PrintWriter;

/**
 * Prints durations as text such as "+1d2h3m4s567ms". Not internationalized.
 */
public final class DurationFormatter {
    /**
     * Guards the static buffer, which every format call overwrites.
     */
    private static final Object LOCK = new Object();

    /**
     * Scratch output; replaced by a larger array when pad exceeds its length.
     */
    private static char[] buffer = new char[24];

    /** Width of one unit: up to three digits plus the unit suffix length. */
    private static int accumField(int mAmt, int pad, boolean withSeparator, int i) {
        // The digit count follows the value, or the zero-pad width i once a unit has been written
        // before it; e.g. mAmt 5, pad 1, separator true, i 2 gives 3, for "05h".
        if (mAmt > 99 || (withSeparator && i >= 3)) {
            return pad+3;
        } else if (mAmt > 9 || (withSeparator && i >= 2)) {
            return pad+2;
        } else if (mAmt > 0 || withSeparator) {
            return pad+1;
        }
        return 0;
    }

    public static void printDurationDelta(long duration, long deltaBy,
                                          PrintWriter pw) {
        // Zero prints "--" whatever deltaBy is; otherwise the difference is printed, e.g. duration
        // 5000 and deltaBy 2000 print "+3s0ms".
        if (duration == 0) {
            pw.print("--");
        } else {
            printDurationPadded(duration - deltaBy, pw, 0);
        }
    }

    public static void printDuration(long duration, PrintWriter pw) {
        printDurationPadded(duration, pw, 0);
    }

    /**
     * @param pad minimum width; shorter output is left-padded with spaces
     */
    public static void printDurationPadded(long duration, PrintWriter pw, int pad) {
        synchronized (LOCK) {
            int len = formatDuration(duration, pad);
            // Only the first len chars are current; the rest may be left over from earlier calls.
            String str = new String(buffer, 0, len);
            pw.print(str);
        }
    }

    /**
     * @return new position in buffer after formatting
     */
    private static int formatDuration(long duration, int pad) {
        if (buffer.length < pad) {
            buffer = new char[pad];
        }
        final char[] mBuffer = buffer;
        // Zero prints a bare "0" with no sign or unit.
        if (duration == 0) {
            while (--pad > 0) {
                mBuffer[0] = ' ';
            }
            mBuffer[0] = '0';
            return 1;
        }

        int mHour = 0, mMinute = 0, mMillis;
        int mDays = 0;

        int mPos = 0;

        char sign;
        if (duration > 0) {
            sign = '+';
        } else {
            sign = '-';
            duration = -duration;
        }

        mMillis = (int) (duration % 1000);
        // Trace for 93784567 ms: 567 ms and 93784 s; then 1 day leaves 7384 s, 2 h leaves 184 s
        // and 3 min leaves 4 s, giving "+1d2h3m4s567ms".
        int mSeconds = (int) Math.floor(duration /1000);

        if (mSeconds > 60 * 60 * 24) {
            mDays = mSeconds / (60 * 60 * 24);
            mSeconds -= mDays * 60 * 60 * 24;
        }
        if (mSeconds > 60 * 60) {
            mHour = mSeconds / (60 * 60);
            mSeconds -= mHour * 60 * 60;
        }
        if (mSeconds > 60) {
            mMinute = mSeconds / 60;
            mSeconds -= mMinute * 60;
        }

        if (pad != 0) {
            int accFd = accumField(mDays, 1, false, 0);
            accFd += accumField(mHour, 1, accFd > 0, 2);
            accFd += accumField(mMinute, 1, accFd > 0, 2);
            accFd += accumField(mSeconds, 1, accFd > 0, 2);
            // Millis take 3 digits after another unit, plus the two-char "ms"; the +1 is the sign.
            // E.g. 1500 ms with pad 10: "1s" is 2, "500ms" is 5 and the sign is 1, so two spaces
            // are added.
            accFd += accumField(mMillis, 2, true, accFd > 0 ? 3 : 0) + 1;
            for (int i=accFd; i<pad; i++) {
                mBuffer[mPos++] = ' ';
            }
        }

        mBuffer[mPos++] = sign;
        final int start = mPos;

        boolean zeropad = pad != 0;
        mPos = writeUnit(
                mBuffer,
                mDays, 'd',
                mPos, false, 0
        );
        // After the first written unit mPos differs from start, so every later unit prints even at
        // zero: 3601000 ms gives "+1h0m1s0ms".
        mPos = writeUnit(
                mBuffer,
                mHour, 'h',
                mPos, mPos != start,
                zeropad ? 2 : 0
        );
        mPos = writeUnit(
                mBuffer,
                mMinute, 'm',
                mPos, mPos != start,
                zeropad ? 2 : 0
        );
        mPos = writeUnit(
                mBuffer,
                mSeconds, 's',
                mPos, mPos != start,
                zeropad ? 2 : 0
        );
        mPos = writeUnit(
                mBuffer,
                mMillis, 'm',
                mPos, true,
                zeropad && mPos != start ? 3 : 0
        );
        mBuffer[mPos++]        = 's';
        return mPos;
    }

    private static int writeUnit(
            char[] buf,
            int val, char unit, int pos, boolean always, int zeropad)
    {
        if (always || val > 0) {
            final int begin    = pos;

            if ((always && zeropad >= 3) || val > 99) {
                int dig            = val/100;
                buf[pos++] = (char)(dig+'0');
                val -= dig*100;
            }

            // The begin != pos test forces a tens digit after a hundreds digit, so 105 prints as
            // "105", not "15".
            if ((always && zeropad >= 2) || val > 9 || begin != pos) {
                int dig            = val/10;
                buf[pos++] = (char)(dig+'0');
                val -= dig*10;
            }
            buf[pos++] = (char)(val+'0');
            buf[pos++] = unit;
        }
        return pos;
    }
}
