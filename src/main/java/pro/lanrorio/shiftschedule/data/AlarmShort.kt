/*
 * Carries the same alarm fields as Alarm under short names, keeping the flag as a raw int, and
 * parcels them in the same order.
 */
package pro.lanrorio.shiftschedule.data

import android.os.Parcel
import android.os.Parcelable

data class AlarmShort(
    val t: Int = 0,
    val d: String = "",
    val e: Int = 0
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeInt(t)
            writeString(d)
            // e is passed through unchanged, not clamped to 0 or 1.
            writeInt(e)
        }
    }

    companion object CREATOR : Parcelable.Creator<AlarmShort> {
        override fun createFromParcel(parcel: Parcel) =
            AlarmShort(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt()
            )

        override fun newArray(size: Int) = arrayOfNulls<AlarmShort>(size)
    }
}
