package pro.lanrorio.shiftschedule.screen.main;

import daggerinternal.Factory;
import daggerinternal.Preconditions;

import android.content.Context;

public final class PrimaryLabelFormatter implements Factory {
    /**
     * Returns the title that strings gives for this context, passed through Preconditions.c.
     */
    public static String format(ScreenStrings strings, Context context) {
        return Preconditions.c(strings.getTitle(context));
    }
}
