/*
 * Describes a stepper page that can be parcelled and exposes an observable enabled flag.
 */
package app.stepper

import android.os.Parcelable
import androidx.compose.runtime.State

interface StepperPage : Parcelable {
    val enabledState: State<Boolean>
}
