/*
 * Pairs a compact type code with compact data and parcels them as the enum's name string followed
 * by the data's own parcel layout. Reading and writing must keep that order.
 */
package pro.lanrorio.shiftschedule.data.duration

import android.os.Parcel
import android.os.Parcelable

data class DurationShort(
    val t: DurationTypeShort,
    val d: DurationDataShort
) : Parcelable {
    /**
     * valueOf throws if the string is not an entry name, and the !! throws if the string is null.
     */
    constructor(parcel: Parcel) : this(
        DurationTypeShort.valueOf(parcel.readString()!!),
        DurationDataShort.createFromParcel(parcel)
    ) {
    }

    /**
     * Zero duration with all-zero data, for readers that need a no-argument constructor.
     */
    constructor() : this(DurationTypeShort.ZD, DurationDataShort(0, 0, false, 0, 0, 0, 0, 0))

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            // The name is written before the data because the constructor reads the string first
            // and then hands the rest of the parcel to DurationDataShort.
            writeString(t.name)
            d.writeToParcel(this, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<DurationShort> {
        override fun createFromParcel(parcel: Parcel) = DurationShort(parcel)

        override fun newArray(size: Int) = arrayOfNulls<DurationShort>(size)
    }
}
