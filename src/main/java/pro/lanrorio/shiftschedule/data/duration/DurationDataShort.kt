/*
 * Holds shift times and pay rates in compact form and moves them through an Android Parcel, while
 * the four rates are stored in Firebase under two-letter keys. The Parcel constructor must read
 * fields in exactly the order writeToParcel writes them, because Parcel values carry no names.
 */
package pro.lanrorio.shiftschedule.data.duration

import com.google.firebase.database.PropertyName

import android.os.Parcel
import android.os.Parcelable

/**
 * Compact form of [DurationData]: b/e are begin and end time, c is "calculate as tomorrow",
 * bb/be are break begin and end, dt/et/nt are day, evening and night time.
 */
data class DurationDataShort(
    val b: Int,
    val e: Int,
    val c: Boolean = false,
    val bb: Int,
    val be: Int,
    val dt: Int,
    val et: Int,
    val nt: Int,
    @field:PropertyName("rt") @get:PropertyName("rt") val rate: Double? = null,
    @field:PropertyName("dr") @get:PropertyName("dr") val dayRate: Double? = null,
    @field:PropertyName("er") @get:PropertyName("er") val eveningRate: Double? = null,
    @field:PropertyName("nr") @get:PropertyName("nr") val nightRate: Double? = null
) : Parcelable {
    /**
     * Each rate is preceded by a flag int, and the double is read only when that flag is non-zero,
     * so a missing rate uses up just one int.
     */
    constructor (p: Parcel) : this(
        p.readInt(),
        p.readInt(),
        p.readInt() != 0,
        p.readInt(),
        p.readInt(),
        p.readInt(),
        p.readInt(),
        p.readInt(),
        if (p.readInt() != 0) p.readDouble() else null,
        if (p.readInt() != 0) p.readDouble() else null,
        if (p.readInt() != 0) p.readDouble() else null,
        if (p.readInt() != 0) p.readDouble() else null
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeInt(b)
            writeInt(e)
            // The boolean goes out as 1 or 0, matching the constructor's non-zero test.
            writeInt(if (c) 1 else 0)
            writeInt(bb)
            writeInt(be)
            writeInt(dt)
            writeInt(et)
            writeInt(nt)
            // Flag then value: rate null and dayRate 1.5 write 0, then 1 and 1.5, which keeps null
            // distinct from 0.0.
            if (rate != null) {
                writeInt(1)
                writeDouble(rate)
            } else writeInt(0)
            if (dayRate != null) {
                writeInt(1)
                writeDouble(dayRate)
            } else writeInt(0)
            if (eveningRate != null) {
                writeInt(1)
                writeDouble(eveningRate)
            } else writeInt(0)
            if (nightRate != null) {
                writeInt(1)
                writeDouble(nightRate)
            } else writeInt(0)
        }
    }

    /**
     * Named CREATOR as Android's Parcelable lookup requires; DurationShort also calls
     * createFromParcel directly to read its nested data.
     */
    companion object CREATOR : Parcelable.Creator<DurationDataShort> {
        override fun createFromParcel(parcel: Parcel) = DurationDataShort(parcel)

        override fun newArray(size: Int) = arrayOfNulls<DurationDataShort>(size)
    }
}
