/*
 * Maps a boolean onto the progress bar's show and hide calls.
 */
package app.compare

import androidx.core.widget.ContentLoadingProgressBar

fun ContentLoadingProgressBar.setProgressVisible(isVisible: Boolean) {
    if (isVisible) {
        show()
    } else {
        hide()
    }
}
