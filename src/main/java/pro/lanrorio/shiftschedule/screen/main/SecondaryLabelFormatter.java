package pro.lanrorio.shiftschedule.screen.main;

import dagger.internal.Preconditions;

import android.content.Context;

public final class SecondaryLabelFormatter {
    /**
     * Returns the summary that strings gives for this context, passed through Preconditions.checkNotNullFromProvides.
     */
    public static String format(ScreenStrings strings, Context context) {
        return Preconditions.checkNotNullFromProvides(strings.getSummary(context));
    }
}
