/*
 * Bundles a duration type with its timing data as a Parcelable.
 */
package pro.lanrorio.shiftschedule.data.duration

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Defaults give ZERO_DURATION, zero times and null rates.
 */
@Parcelize
data class Duration(
    val type: DurationType = DurationType.ZERO_DURATION,
    val data: DurationData = DurationData(),
) : Parcelable
