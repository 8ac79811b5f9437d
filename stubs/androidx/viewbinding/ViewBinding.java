// Stand-in for androidx ViewBinding (androidx.databinding:viewbinding), not served here.
package androidx.viewbinding;

import android.view.View;

/** A generated binding: the root view of the layout it was bound to. */
public interface ViewBinding {
  View getRoot();
}
