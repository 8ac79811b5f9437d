/*
 * Holds one alarm setting, a time value, a label and an on/off flag, as a Parcelable for passing
 * between Android components.
 */
package pro.lanrorio.shiftschedule.data

import android.os.Parcel
import android.os.Parcelable

data class Alarm(
    val time: Int = 420,
    val description: String = "",
    val enabled: Boolean = false
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeInt(time)
            writeString(description)
            writeInt(if (enabled) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<Alarm> {
        /**
         * Fields must be read in the order writeToParcel writes them; any nonzero flag int reads
         * back as true.
         */
        override fun createFromParcel(parcel: Parcel) =
            Alarm(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt() != 0
            )

        override fun newArray(size: Int) = arrayOfNulls<Alarm>(size)
    }
}
