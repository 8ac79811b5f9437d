/*
 * Contract HiltFragmentBase casts its generated component to, to inject a
 * PredefinedShiftListFragment.
 */
package app.ui.hilt;

public interface FragmentInjector {
    void inject(PredefinedShiftListFragment predefinedShiftListFragment);
}
