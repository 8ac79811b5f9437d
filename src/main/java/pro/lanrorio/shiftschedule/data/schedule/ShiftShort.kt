/*
 * A mutable, compact mirror of Shift that Android can parcel. The reading constructor takes fields
 * in the same order writeToParcel writes them: two strings, two ints, the duration, an alarm count
 * followed by that many alarms, the type name, then the nullable note.
 */
package pro.lanrorio.shiftschedule.data.schedule

import android.os.Parcel
import android.os.Parcelable

import pro.lanrorio.shiftschedule.data.duration.DurationShort

data class ShiftShort(
        var n: String,
        var s: String,
        var o: Int,
        var c: Int,
        var d: DurationShort,
        var a: List<AlarmShort>,
        var t: ShiftTypeShort,
        var m: String?
) : Parcelable {
    /**
     * The first two strings are asserted non-null, so a parcel holding null in either place throws
     * here.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            DurationShort.CREATOR.createFromParcel(parcel),
            mutableListOf<AlarmShort>().apply {
                // The count written before the alarms sets how many to read; a count of 2 reads
                // exactly two AlarmShort entries.
                repeat(parcel.readInt()) {
                    add(AlarmShort.CREATOR.createFromParcel(parcel))
                }
            },
            ShiftTypeShort.valueOf(parcel.readString()!!),
            parcel.readString()
    )

    /**
     * Blank names, zero order and color, no alarms, and type P.
     */
    constructor() : this(
            "",
            "",
            0,
            0,
            DurationShort(),
            listOf(),
            ShiftTypeShort.P,
            null
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(n)
            writeString(s)
            writeInt(o)
            writeInt(c)
            d.writeToParcel(this, flags)
            writeInt(a.size)
            a.forEach { alarm ->
                alarm.writeToParcel(this, flags)
            }
            // The type is stored by its enum name and read back with valueOf, so any name outside
            // ShiftTypeShort makes reading throw.
            writeString(t.name)
            writeString(m)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ShiftShort> {
        override fun createFromParcel(parcel: Parcel): ShiftShort {
            return ShiftShort(parcel)
        }

        override fun newArray(size: Int): Array<ShiftShort?> {
            return arrayOfNulls(size)
        }
    }
}
