/*
 * Builds a ShiftColorProvider that treats its Int as a color resource id and resolves it through
 * the given context.
 */
package app.di2

import android.content.Context
import androidx.core.content.ContextCompat
import pro.lanrorio.shiftschedule.data.factory.ShiftColorProvider

class ShiftColorProviderFactory {
    fun createColorProvider(appContext: Context): ShiftColorProvider {
        return ShiftColorProvider { color: Int ->
            ContextCompat.getColor(appContext, color)

        }
    }
}
