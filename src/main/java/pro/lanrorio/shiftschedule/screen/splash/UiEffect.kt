/*
 * One-off UI commands; StartIntent pairs an intent with an optional request code.
 */
package pro.lanrorio.shiftschedule.screen.splash

import android.content.Intent

sealed class UiEffect {
    class StartIntent(val intentWithCode: Pair<Intent, Int?>): UiEffect()
}
