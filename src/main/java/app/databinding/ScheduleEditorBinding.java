/*
 * Gives typed access to the schedule editor screen: a ConstraintLayout root with four seek bars,
 * two spinners, two text views, two check boxes, a button, a scroll view and a
 * WidgetScheduleTeamSelector. inflate builds the layout unattached, adds it to the parent on
 * request and hands the root to bind. bind looks up thirteen children by id one after another and
 * stops at the first absent one, throwing a NullPointerException that names its id. A view found
 * under an id but of another class throws ClassCastException.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.widget.WidgetResourceIds;
import app.widget.LayoutResIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.lanrorio.shiftschedule.widgets.WidgetScheduleTeamSelector;

public final class ScheduleEditorBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final AppCompatButton actionButton;

    public final CheckBox checkBoxFirst;

    public final CheckBox checkBoxSecond;

    /**
     * Same object as rootView; bind passes the cast root into both slots.
     */
    public final ConstraintLayout constraintLayout;

    public final AppCompatSeekBar firstSeekBar;

    /**
     * Filled from the titleText id.
     */
    public final TextView firstTextView;

    public final AppCompatSpinner firstSpinner;

    public final AppCompatSeekBar fourthSeekBar;

    public final AppCompatSeekBar secondSeekBar;

    public final TextView secondTextView;

    public final AppCompatSpinner secondSpinner;

    public final ScrollView scrollView;

    /**
     * Custom widget found by the teamSelector id; the cast requires the layout to declare this
     * class or a subclass at that id.
     */
    public final WidgetScheduleTeamSelector teamSelector;

    public final AppCompatSeekBar thirdSeekBar;

    /**
     * Parameter order differs from field declaration order, so the single call in bind must match
     * it exactly. Four seek bars share one type, so a swap among them would compile and bind the
     * wrong views.
     */
    private ScheduleEditorBinding(ConstraintLayout rootView, AppCompatSeekBar firstSeekBar, AppCompatSeekBar secondSeekBar, ConstraintLayout constraintLayout, AppCompatSeekBar thirdSeekBar, TextView firstTextView, AppCompatSeekBar fourthSeekBar, AppCompatSpinner firstSpinner, TextView secondTextView, AppCompatButton actionButton, WidgetScheduleTeamSelector teamSelector, ScrollView scrollView, CheckBox checkBoxFirst, CheckBox checkBoxSecond, AppCompatSpinner secondSpinner) {
        this.rootView = rootView;
        this.firstSeekBar = firstSeekBar;
        this.secondSeekBar = secondSeekBar;
        this.constraintLayout = constraintLayout;
        this.thirdSeekBar = thirdSeekBar;
        this.firstTextView = firstTextView;
        this.fourthSeekBar = fourthSeekBar;
        this.firstSpinner = firstSpinner;
        this.secondTextView = secondTextView;
        this.actionButton = actionButton;
        this.teamSelector = teamSelector;
        this.scrollView = scrollView;
        this.checkBoxFirst = checkBoxFirst;
        this.checkBoxSecond = checkBoxSecond;
        this.secondSpinner = secondSpinner;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Lookup order is firstSeekBar, secondSeekBar, thirdSeekBar, titleText, fourthSeekBar,
     * firstSpinner, secondText, actionButton, teamSelector, scrollView, firstCheckBox,
     * secondCheckBox, secondSpinner. The order decides which id the error names; with the scroll
     * view and both spinners absent, the message names firstSpinner.
     */
    public static ScheduleEditorBinding bind(View rootView) {
        int i = WidgetResourceIds.firstSeekBar;
        AppCompatSeekBar firstSeekBar = (AppCompatSeekBar) ViewBindings.findChildViewById(rootView, i);
        if (firstSeekBar != null) {
            i = WidgetResourceIds.secondSeekBar;
            AppCompatSeekBar secondSeekBar = (AppCompatSeekBar) ViewBindings.findChildViewById(rootView, i);
            if (secondSeekBar != null) {
                // The root cast happens after the first two lookups, so a wrong root type surfaces
                // as ClassCastException only when both seek bars exist.
                ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
                i = WidgetResourceIds.thirdSeekBar;
                AppCompatSeekBar thirdSeekBar = (AppCompatSeekBar) ViewBindings.findChildViewById(rootView, i);
                if (thirdSeekBar != null) {
                    i = WidgetResourceIds.titleText;
                    TextView firstTextView = (TextView) ViewBindings.findChildViewById(rootView, i);
                    if (firstTextView != null) {
                        i = WidgetResourceIds.fourthSeekBar;
                        AppCompatSeekBar fourthSeekBar = (AppCompatSeekBar) ViewBindings.findChildViewById(rootView, i);
                        if (fourthSeekBar != null) {
                            i = WidgetResourceIds.firstSpinner;
                            AppCompatSpinner firstSpinner = (AppCompatSpinner) ViewBindings.findChildViewById(rootView, i);
                            if (firstSpinner != null) {
                                i = WidgetResourceIds.secondText;
                                TextView secondTextView = (TextView) ViewBindings.findChildViewById(rootView, i);
                                if (secondTextView != null) {
                                    i = WidgetResourceIds.actionButton;
                                    AppCompatButton actionButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, i);
                                    if (actionButton != null) {
                                        i = WidgetResourceIds.teamSelector;
                                        // A view of a different class at this id fails here with
                                        // ClassCastException, not with the missing-view message.
                                        WidgetScheduleTeamSelector teamSelector = (WidgetScheduleTeamSelector) ViewBindings.findChildViewById(rootView, i);
                                        if (teamSelector != null) {
                                            i = WidgetResourceIds.scrollView;
                                            ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, i);
                                            if (scrollView != null) {
                                                i = WidgetResourceIds.firstCheckBox;
                                                CheckBox checkBoxFirst = (CheckBox) ViewBindings.findChildViewById(rootView, i);
                                                if (checkBoxFirst != null) {
                                                    i = WidgetResourceIds.secondCheckBox;
                                                    CheckBox checkBoxSecond = (CheckBox) ViewBindings.findChildViewById(rootView, i);
                                                    if (checkBoxSecond != null) {
                                                        i = WidgetResourceIds.secondSpinner;
                                                        AppCompatSpinner secondSpinner = (AppCompatSpinner) ViewBindings.findChildViewById(rootView, i);
                                                        if (secondSpinner != null) {
                                                            return new ScheduleEditorBinding(constraintLayout, firstSeekBar, secondSeekBar, constraintLayout, thirdSeekBar, firstTextView, fourthSeekBar, firstSpinner, secondTextView, actionButton, teamSelector, scrollView, checkBoxFirst, checkBoxSecond, secondSpinner);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after some lookup returned null; i holds that lookup's id, which
        // getResourceName converts for the message and which throws Resources.NotFoundException if
        // unknown.
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ScheduleEditorBinding inflate(LayoutInflater inflater) {
        // Standalone form with no parent and no attaching; the caller must place getRoot into a
        // hierarchy itself.
        return inflate(inflater, null, false);
    }

    public static ScheduleEditorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that bind receives the layout's own root, not the parent; addView
        // attaches afterwards, and parent must be non-null when attachToParent is true.
        View root = inflater.inflate(LayoutResIds.scheduleEditor, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
