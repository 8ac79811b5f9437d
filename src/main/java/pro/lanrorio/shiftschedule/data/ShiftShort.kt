/*
 * ShiftShort mirrors Shift with one-letter fields and short forms of duration, alarms and type;
 * ShiftKt's short() and long() convert between the two. Its parcel layout follows the same order
 * as Shift's: the plain fields, then the duration, then the alarm count and alarms, then the type
 * name and the note. Unlike Shift's reader, this Creator applies !! to the name, short name and
 * type string, so a null read for any of them throws NullPointerException.
 */
package pro.lanrorio.shiftschedule.data

import android.os.Parcel
import android.os.Parcelable
import pro.lanrorio.shiftschedule.data.duration.DurationShort

data class ShiftShort constructor(val n: String,
                                  val s: String,
                                  val o: Int,
                                  val c: Int,
                                  val d: DurationShort,
                                  val a: List<AlarmShort>,
                                  val t: ShiftTypeShort,
                                  val m: String?) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(n)
        out.writeString(s)
        out.writeInt(o)
        out.writeInt(c)
        d.writeToParcel(out, flags)
        // The count is written ahead of the alarms so createFromParcel can repeat exactly that
        // many reads.
        out.writeInt(a.size)
        a.forEach {
            it.writeToParcel(out, flags)
        }
        out.writeString(t.name)
        out.writeString(m)
    }

    class Creator : Parcelable.Creator<ShiftShort> {

        override fun createFromParcel(parcel: Parcel): ShiftShort {
            // Only the name, short name and type go through !!, while the note stays nullable.
            val name = parcel.readString()!!
            val shortName = parcel.readString()!!
            val order = parcel.readInt()
            val color = parcel.readInt()
            val duration = DurationShort.CREATOR.createFromParcel(parcel)
            val alarmsSize = parcel.readInt()
            val alarms = ArrayList<AlarmShort>(alarmsSize).apply {
                repeat(alarmsSize) {
                    add(AlarmShort.CREATOR.createFromParcel(parcel))
                }
            }
            // valueOf throws IllegalArgumentException if the stored name is not P or I.
            val type = ShiftTypeShort.valueOf(parcel.readString()!!)
            val note = parcel.readString()

            return ShiftShort(n = name,
                    s = shortName,
                    o = order,
                    c = color,
                    d = duration,
                    a = alarms,
                    t = type,
                    m = note)
        }

        override fun newArray(size: Int) = arrayOfNulls<ShiftShort>(size)

    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ShiftShort> = Creator()

    }

}
