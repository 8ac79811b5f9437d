/*
 * Declares the preferences DataStore, its one Boolean key and the local user id that
 * LocalUserDataStore relies on.
 */
@file:JvmName("LocalUserDataStoreKt")

package pro.lanrorio.shiftschedule.data

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

private const val PREF_NAME = "LocalUserDataStore"

internal val USE_LOCAL_USER = booleanPreferencesKey("useLocalUser")

/**
 * A missing key reads as true, so the local user stays in use until useAnonymous(false) has been
 * stored.
 */
internal val Preferences.useLocalUser
    get() = get(USE_LOCAL_USER) ?: true

const val LOCAL_USER_ID = "__LOCAL__"

/**
 * The preferencesDataStore delegate gives a single DataStore for the file named PREF_NAME.
 */
internal val Context.localUserDataStore by preferencesDataStore(PREF_NAME)
