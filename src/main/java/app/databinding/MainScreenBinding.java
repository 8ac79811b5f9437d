/*
 * Gives typed access to the main screen's views. inflate builds the layout unattached, adds it to
 * the parent on request and hands the root to bind. bind looks up six children in a fixed order:
 * list layout, header title, button row, progress row, upper spinner, lower spinner. Each lookup
 * runs only if the one before it succeeded. The two row children are bound through their own
 * binding classes, so a view missing inside them throws from those classes. The first missing id
 * at this level is reported in a NullPointerException.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import app.widget.WidgetResourceIds;
import app.widget.LayoutResIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MainScreenBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final ButtonRowBinding buttonRow;

    public final AppCompatSpinner firstSpinner;

    public final LinearLayout listLayout;

    public final ProgressBarBinding progressRow;

    public final AppCompatSpinner secondSpinner;

    public final TextView titleView;

    private MainScreenBinding(FrameLayout rootView, LinearLayout listLayout, TextView titleView, ButtonRowBinding buttonRow, ProgressBarBinding progressRow, AppCompatSpinner firstSpinner, AppCompatSpinner secondSpinner) {
        this.rootView = rootView;
        this.listLayout = listLayout;
        this.titleView = titleView;
        this.buttonRow = buttonRow;
        this.progressRow = progressRow;
        this.firstSpinner = firstSpinner;
        this.secondSpinner = secondSpinner;
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static MainScreenBinding bind(View rootView) {
        int i = WidgetResourceIds.listLayout;
        LinearLayout listLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
        if (listLayout != null) {
            i = WidgetResourceIds.headerTitle;
            TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (titleView != null) {
                i = WidgetResourceIds.buttonRow;
                View buttonRowView = ViewBindings.findChildViewById(rootView, i);
                if (buttonRowView != null) {
                    // ButtonRowBinding.bind throws its own missing-view error here, before the
                    // progress row is even looked up.
                    ButtonRowBinding buttonRow = ButtonRowBinding.bind(buttonRowView);
                    i = WidgetResourceIds.progressRow;
                    View progressRowView = ViewBindings.findChildViewById(rootView, i);
                    if (progressRowView != null) {
                        ProgressBarBinding progressRow = ProgressBarBinding.bind(progressRowView);
                        i = WidgetResourceIds.upperSpinner;
                        AppCompatSpinner firstSpinner = (AppCompatSpinner) ViewBindings.findChildViewById(rootView, i);
                        if (firstSpinner != null) {
                            i = WidgetResourceIds.lowerSpinner;
                            AppCompatSpinner secondSpinner = (AppCompatSpinner) ViewBindings.findChildViewById(rootView, i);
                            if (secondSpinner != null) {
                                // The root cast comes last, so a root that is not a FrameLayout
                                // throws ClassCastException only after all six children are found.
                                return new MainScreenBinding((FrameLayout) rootView, listLayout, titleView, buttonRow, progressRow, firstSpinner, secondSpinner);
                            }
                        }
                    }
                }
            }
        }
        // Reached only after some lookup returned null; i then holds that lookup's id, so if only
        // the first spinner is absent the message names upperSpinner.
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static MainScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false, because inflate would otherwise return the parent
        // and bind would search from the wrong root; addView attaches afterwards. parent must be
        // non-null whenever attachToParent is true.
        View root = inflater.inflate(LayoutResIds.mainScreen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
