/*
 * The object returned by generatedComponent must implement this; injectFragment receives the
 * fragment to inject.
 */
package ixtato;

public interface FragmentInjector {
    void injectFragment(IxtaToFragment fragment);
}
