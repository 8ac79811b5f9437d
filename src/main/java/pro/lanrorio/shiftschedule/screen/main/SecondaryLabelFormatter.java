package pro.lanrorio.shiftschedule.screen.main;

import daggerinternal.Factory;
import daggerinternal.Preconditions;

import android.content.Context;

public final class SecondaryLabelFormatter implements Factory {
    /**
     * Returns the summary that strings gives for this context, passed through Preconditions.c.
     */
    public static String format(ScreenStrings strings, Context context) {
        return Preconditions.c(strings.getSummary(context));
    }
}
