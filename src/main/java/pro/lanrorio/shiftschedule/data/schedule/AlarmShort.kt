/*
 * Carries the same three alarm values as Alarm under one-letter mutable fields, with the flag kept
 * as an Int, and writes them to a Parcel in the order its private constructor reads them back.
 */
package pro.lanrorio.shiftschedule.data.schedule

import android.os.Parcel
import android.os.Parcelable

data class AlarmShort (
    var t: Int,
    var d: String,
    var e: Int
): Parcelable {
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeInt(t)
        writeString(d)
        // e is written as is, so values other than 0 and 1 survive the round trip.
        writeInt(e)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<AlarmShort> {
        override fun createFromParcel(parcel: Parcel): AlarmShort {
            return AlarmShort(parcel)
        }

        override fun newArray(size: Int): Array<AlarmShort?> {
            return arrayOfNulls(size)
        }
    }
}
