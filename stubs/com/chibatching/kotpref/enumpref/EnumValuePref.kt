// Stand-in for Kotpref enum-support (com.chibatching.kotpref:enum-support 2.13), not served here: stores an enum by its name.
package com.chibatching.kotpref.enumpref

import android.annotation.SuppressLint
import android.content.SharedPreferences
import com.chibatching.kotpref.KotprefModel
import com.chibatching.kotpref.execute
import com.chibatching.kotpref.pref.AbstractPref
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

/** Keeps the constant's name; a missing or unknown name reads as [default]. */
class EnumValuePref<T : Enum<*>>(
    enumClass: KClass<T>,
    private val default: T,
    override val key: String?,
    private val commitByDefault: Boolean
) : AbstractPref<T>() {
    private val enumConstants = enumClass.java.enumConstants!!

    override fun getFromPreference(property: KProperty<*>, preference: SharedPreferences): T {
        val name = preference.getString(preferenceKey, null)
        // An unknown stored name reads as default in this stub; the library's lookup throws
        // instead.
        return enumConstants.firstOrNull { it.name == name } ?: default
    }

    @SuppressLint("CommitPrefEdits")
    override fun setToPreference(property: KProperty<*>, value: T, preference: SharedPreferences) {
        preference.edit().putString(preferenceKey, value.name).execute(commitByDefault)
    }

    override fun setToEditor(property: KProperty<*>, value: T, editor: SharedPreferences.Editor) {
        editor.putString(preferenceKey, value.name)
    }
}

inline fun <reified T : Enum<*>> KotprefModel.enumValuePref(
    default: T,
    key: String? = null,
    commitByDefault: Boolean = commitAllPropertiesByDefault
): AbstractPref<T> = EnumValuePref(T::class, default, key, commitByDefault)
