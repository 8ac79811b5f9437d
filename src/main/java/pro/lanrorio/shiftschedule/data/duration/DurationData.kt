package pro.lanrorio.shiftschedule.data.duration

import com.google.firebase.database.PropertyName

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Rates carry PropertyName on both field and getter, under keys rt, dr, er and nr.
 */
@Parcelize
data class DurationData(
    val beginTime: Int = 0,
    val endTime: Int = 0,
    val calculateAsTomorrow: Boolean = false,
    val breakBeginTime: Int = 0,
    val breakEndTime: Int = 0,
    val dayTime: Int = 0,
    val eveningTime: Int = 0,
    val nightTime: Int = 0,
    @field:PropertyName("rt") @get:PropertyName("rt") val rate: Double? = null,
    @field:PropertyName("dr") @get:PropertyName("dr") val dayRate: Double? = null,
    @field:PropertyName("er") @get:PropertyName("er") val eveningRate: Double? = null,
    @field:PropertyName("nr") @get:PropertyName("nr") val nightRate: Double? = null,
) : Parcelable

// Expands the compact form into full duration data.
fun DurationDataShort.long(): DurationData {
    // Every field maps one to one; new fields belong here and in short(), or round trips drop
    // them.
    return DurationData(
        beginTime = b,
        endTime = e,
        calculateAsTomorrow = c,
        breakBeginTime = bb,
        breakEndTime = be,
        dayTime = dt,
        eveningTime = et,
        nightTime = nt,
        rate = rate,
        dayRate = dayRate,
        eveningRate = eveningRate,
        nightRate = nightRate
    )
}

// Packs full duration data into the compact form.
fun DurationData.short(): DurationDataShort {
    // Arguments are positional, so their order must match DurationDataShort's parameters.
    return DurationDataShort(
        beginTime,
        endTime,
        calculateAsTomorrow,
        breakBeginTime,
        breakEndTime,
        dayTime,
        eveningTime,
        nightTime,
        rate,
        dayRate,
        eveningRate,
        nightRate
    )
}
