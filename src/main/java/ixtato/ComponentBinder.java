/*
 * Assigns the given logger to the fragment's logger field and does nothing else.
 */
package ixtato;

import logging.Logger;

public final class ComponentBinder {
    public static void bindComponent(IxtaToFragment fragment, Logger logger) {
        fragment.logger = logger;
    }
}
