/*
 * Gives typed access to a team selector screen whose root is a ScrollView holding a title, a
 * button, a WidgetScheduleTeamSelector and a check box. bind looks these up in that order and
 * throws a NullPointerException naming the first missing id. inflate builds the layout unattached,
 * adds it to the parent on request and then binds it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import app.widget.WidgetResourceIds;
import app.widget.LayoutResIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.lanrorio.shiftschedule.widgets.WidgetScheduleTeamSelector;

public final class TeamSelectorBinding implements ViewBinding {
    private final ScrollView rootView;

    public final AppCompatButton button;

    /**
     * Filled from the secondCheckBox id; no firstCheckBox lookup is made here.
     */
    public final CheckBox checkBox;

    public final TextView title;

    public final WidgetScheduleTeamSelector teamSelector;

    private TeamSelectorBinding(ScrollView rootView, TextView title, AppCompatButton button, WidgetScheduleTeamSelector teamSelector, CheckBox checkBox) {
        this.rootView = rootView;
        this.title = title;
        this.button = button;
        this.teamSelector = teamSelector;
        this.checkBox = checkBox;
    }

    @Override
    public ScrollView getRoot() {
        return this.rootView;
    }

    public static TeamSelectorBinding bind(View rootView) {
        int i = WidgetResourceIds.titleText;
        TextView title = (TextView) ViewBindings.findChildViewById(rootView, i);
        if (title != null) {
            i = WidgetResourceIds.actionButton;
            AppCompatButton button = (AppCompatButton) ViewBindings.findChildViewById(rootView, i);
            if (button != null) {
                i = WidgetResourceIds.teamSelector;
                WidgetScheduleTeamSelector teamSelector = (WidgetScheduleTeamSelector) ViewBindings.findChildViewById(rootView, i);
                if (teamSelector != null) {
                    i = WidgetResourceIds.secondCheckBox;
                    CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(rootView, i);
                    if (checkBox != null) {
                        // The root cast comes last, so a wrong root type surfaces as
                        // ClassCastException only after all four children are found.
                        return new TeamSelectorBinding((ScrollView) rootView, title, button, teamSelector, checkBox);
                    }
                }
            }
        }
        // i holds the id of the failed lookup, for example teamSelector when only that view is
        // absent.
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static TeamSelectorBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TeamSelectorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attached with addView after an unattached inflate, so bind always receives the
        // ScrollView root; parent must be non-null when attachToParent is true.
        View root = inflater.inflate(LayoutResIds.teamSelector, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
