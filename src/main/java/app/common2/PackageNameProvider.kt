/*
 * Returns the package name of the Context it is given and keeps no state.
 */
package app.common2

import android.content.Context

/**
 * Источник имени пакета.
 */
class PackageNameProvider {
    fun readPackageName(context: Context): String = context.packageName
}
