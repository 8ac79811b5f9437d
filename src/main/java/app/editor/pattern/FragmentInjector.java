/*
 * Contract through which the generated component fills a ShiftListFragment's dependencies.
 */
package app.editor.pattern;

public interface FragmentInjector {
    void inject(ShiftListFragment fragment);
}
