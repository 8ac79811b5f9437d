package fragmentflag;

import dagger.hilt.internal.Preconditions;

import android.content.Context;

import java.util.Set;

import dagger.hilt.android.EntryPointAccessors;

/** Reads the flag that controls the Fragment getContext() fix. */
public final class FragmentContextFix {
  /**
   * Source of the values bound for the Fragment getContext() fix flag. At most one value may be
   * bound.
   */
  public interface FlagSource {
    Set<Boolean> getValues();
  }

  /** Convenience method to see if the flag is enabled (true) or not (false). */
  public static boolean isContextFixEnabled(Context context) {
    Set<Boolean> values =
        EntryPointAccessors.fromApplication(context, FlagSource.class).getValues();
    // The condition is false when more than one value is bound, and the message names the flag.
    Preconditions.checkState(
        values.size() <= 1, "Cannot bind the flag @DisableFragmentGetContextFix more than once.");
    // With nothing bound the flag counts as enabled; otherwise the one bound value decides.
    return values.isEmpty() ? true : values.iterator().next();
  }

}
