/*
 * Wraps a layout whose root is itself the progress bar, so bind does no child lookup: it rejects a
 * null root, casts the root to ProgressBar and stores it in both fields.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import java.util.Objects;

import androidx.viewbinding.ViewBinding;

public final class ProgressBarBinding implements ViewBinding {
    private final ProgressBar rootView;

    public final ProgressBar progressBar;

    private ProgressBarBinding(ProgressBar rootView, ProgressBar progressBar) {
        this.rootView = rootView;
        this.progressBar = progressBar;
    }

    @Override
    public ProgressBar getRoot() {
        return this.rootView;
    }

    public static ProgressBarBinding bind(View rootView) {
        Objects.requireNonNull(rootView, "rootView");
        ProgressBar progressBar = (ProgressBar) rootView;
        return new ProgressBarBinding(progressBar, progressBar);
    }
}
