// Stand-in for Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links), not served here: a "short" link is the long link built on this device, and a link resolves to the deep link in its own link parameter.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public interface ShortDynamicLink {
    /**
     * Firebase's interface also has getPreviewLink and getWarnings.
     */
    Uri getShortLink();
}
