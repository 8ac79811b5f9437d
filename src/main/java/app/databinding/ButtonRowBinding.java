/*
 * Gives typed access to a button-and-label row. bind looks up the rowButton and then the rowLabel
 * child under the given root, casts the root to LinearLayout and returns the holder; if either
 * child is absent it throws instead.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import app.widget.WidgetResourceIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ButtonRowBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final AppCompatButton button;

    public final TextView label;

    private ButtonRowBinding(LinearLayout rootView, AppCompatButton button, TextView label) {
        this.rootView = rootView;
        this.button = button;
        this.label = label;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ButtonRowBinding bind(View rootView) {
        int i = WidgetResourceIds.rowButton;
        AppCompatButton button = (AppCompatButton) ViewBindings.findChildViewById(rootView, i);
        if (button != null) {
            i = WidgetResourceIds.rowLabel;
            TextView label = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (label != null) {
                return new ButtonRowBinding((LinearLayout) rootView, button, label);
            }
        }
        // i still holds the id of the lookup that returned null, so the message names the first
        // missing child, for example rowLabel when only the label is absent.
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
