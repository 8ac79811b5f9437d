// Stand-in for Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links), not served here: no link is ever resolved, and a "short" link is the long link built on this device.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public interface ShortDynamicLink {
    Uri getShortLink();
}
