/*
 * Gives typed access to the schedule detail screen: a ConstraintLayout root with three seek bars,
 * two spinners, four text views, two check boxes, a button and a scroll view. inflate builds the
 * layout unattached, adds it to the parent on request and passes the root to bind. bind looks up
 * each child by id, nesting each lookup inside the success of the previous one, so the first
 * absent view ends the chain and its id is reported in a NullPointerException. A view that exists
 * under an id but has another class throws ClassCastException instead.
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

public final class ScheduleDetailBinding implements ViewBinding {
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

    public final AppCompatSeekBar secondSeekBar;

    public final TextView secondTextView;

    public final AppCompatSpinner secondSpinner;

    public final ScrollView scrollView;

    public final TextView thirdTextView;

    /**
     * Filled from the fourthSeekBar id; this binding makes no lookup with a thirdSeekBar id.
     */
    public final AppCompatSeekBar thirdSeekBar;

    public final TextView fourthTextView;

    /**
     * Parameter order differs from field declaration order, so the single call in bind must list
     * its arguments in exactly this sequence. The compiler would not catch two swapped seek bars
     * or text views, since they share a type.
     */
    private ScheduleDetailBinding(ConstraintLayout rootView, AppCompatSeekBar firstSeekBar, AppCompatSeekBar secondSeekBar, ConstraintLayout constraintLayout, TextView firstTextView, AppCompatSeekBar thirdSeekBar, AppCompatSpinner firstSpinner, TextView secondTextView, AppCompatButton actionButton, ScrollView scrollView, TextView thirdTextView, TextView fourthTextView, CheckBox checkBoxFirst, CheckBox checkBoxSecond, AppCompatSpinner secondSpinner) {
        this.rootView = rootView;
        this.firstSeekBar = firstSeekBar;
        this.secondSeekBar = secondSeekBar;
        this.constraintLayout = constraintLayout;
        this.firstTextView = firstTextView;
        this.thirdSeekBar = thirdSeekBar;
        this.firstSpinner = firstSpinner;
        this.secondTextView = secondTextView;
        this.actionButton = actionButton;
        this.scrollView = scrollView;
        this.thirdTextView = thirdTextView;
        this.fourthTextView = fourthTextView;
        this.checkBoxFirst = checkBoxFirst;
        this.checkBoxSecond = checkBoxSecond;
        this.secondSpinner = secondSpinner;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Lookup order is firstSeekBar, secondSeekBar, titleText, fourthSeekBar, firstSpinner,
     * secondText, actionButton, scrollView, thirdText, fourthText, firstCheckBox, secondCheckBox,
     * secondSpinner. Only the error report depends on this order; for example, with both check
     * boxes absent the message names firstCheckBox.
     */
    public static ScheduleDetailBinding bind(View rootView) {
        int i = WidgetResourceIds.firstSeekBar;
        AppCompatSeekBar firstSeekBar = (AppCompatSeekBar) ViewBindings.findChildViewById(rootView, i);
        if (firstSeekBar != null) {
            i = WidgetResourceIds.secondSeekBar;
            AppCompatSeekBar secondSeekBar = (AppCompatSeekBar) ViewBindings.findChildViewById(rootView, i);
            if (secondSeekBar != null) {
                // The root cast sits after the first two lookups, so a root that is not a
                // ConstraintLayout and also lacks a first seek bar reports the missing id rather
                // than a ClassCastException.
                ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
                i = WidgetResourceIds.titleText;
                TextView firstTextView = (TextView) ViewBindings.findChildViewById(rootView, i);
                if (firstTextView != null) {
                    i = WidgetResourceIds.fourthSeekBar;
                    AppCompatSeekBar thirdSeekBar = (AppCompatSeekBar) ViewBindings.findChildViewById(rootView, i);
                    if (thirdSeekBar != null) {
                        i = WidgetResourceIds.firstSpinner;
                        AppCompatSpinner firstSpinner = (AppCompatSpinner) ViewBindings.findChildViewById(rootView, i);
                        if (firstSpinner != null) {
                            i = WidgetResourceIds.secondText;
                            TextView secondTextView = (TextView) ViewBindings.findChildViewById(rootView, i);
                            if (secondTextView != null) {
                                i = WidgetResourceIds.actionButton;
                                AppCompatButton actionButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, i);
                                if (actionButton != null) {
                                    i = WidgetResourceIds.scrollView;
                                    ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, i);
                                    if (scrollView != null) {
                                        i = WidgetResourceIds.thirdText;
                                        TextView thirdTextView = (TextView) ViewBindings.findChildViewById(rootView, i);
                                        if (thirdTextView != null) {
                                            i = WidgetResourceIds.fourthText;
                                            TextView fourthTextView = (TextView) ViewBindings.findChildViewById(rootView, i);
                                            if (fourthTextView != null) {
                                                i = WidgetResourceIds.firstCheckBox;
                                                CheckBox checkBoxFirst = (CheckBox) ViewBindings.findChildViewById(rootView, i);
                                                if (checkBoxFirst != null) {
                                                    i = WidgetResourceIds.secondCheckBox;
                                                    CheckBox checkBoxSecond = (CheckBox) ViewBindings.findChildViewById(rootView, i);
                                                    if (checkBoxSecond != null) {
                                                        i = WidgetResourceIds.secondSpinner;
                                                        AppCompatSpinner secondSpinner = (AppCompatSpinner) ViewBindings.findChildViewById(rootView, i);
                                                        if (secondSpinner != null) {
                                                            return new ScheduleDetailBinding(constraintLayout, firstSeekBar, secondSeekBar, constraintLayout, firstTextView, thirdSeekBar, firstSpinner, secondTextView, actionButton, scrollView, thirdTextView, fourthTextView, checkBoxFirst, checkBoxSecond, secondSpinner);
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
        // Reached only after some lookup returned null; i then holds that lookup's id, which
        // getResourceName turns into a name for the message. getResourceName throws
        // Resources.NotFoundException if the id is unknown.
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ScheduleDetailBinding inflate(LayoutInflater inflater) {
        // Standalone form with no parent and no attaching; the caller must place getRoot into a
        // hierarchy itself.
        return inflate(inflater, null, false);
    }

    public static ScheduleDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false even when attaching, because inflate would otherwise
        // return the parent and bind would search from the wrong root; addView attaches
        // afterwards. parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(LayoutResIds.scheduleDetail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
