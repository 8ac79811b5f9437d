/*
 * Defines the alarm preferences file name and the context's primary locale, read from the locales
 * list on Nougat and later.
 */
package pro.lanrorio.shiftschedule.repository.preferences

import android.content.Context
import compat.isNougatOrLater
import java.util.Locale

const val ALARM_PREFS_NAME = "AlarmPrefsName"

val Context.currentLocale: Locale
    get() = if (isNougatOrLater) resources.configuration.locales.get(0)!!
    else resources.configuration.locale!!
