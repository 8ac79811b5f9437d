/*
 * Shift holds a shift's name, short name, order, color, duration, alarms, type and optional note,
 * and can be passed through an Android Parcel. writeToParcel writes the plain fields, hands the
 * duration and each alarm to their own writeToParcel, and stores the type by enum name.
 * Creator.createFromParcel reads the same values back in exactly that order. Adding, removing or
 * reordering a field therefore means changing both methods together.
 */
package pro.lanrorio.shiftschedule.data

import android.os.Parcel
import android.os.Parcelable
import pro.lanrorio.shiftschedule.data.duration.Duration
import pro.lanrorio.shiftschedule.data.duration.DurationData
import pro.lanrorio.shiftschedule.data.duration.DurationType

data class Shift constructor(val name: String = "",
                             val shortName: String = "",
                             val order: Int = 0,
                             val color: Int = 0,
                             val duration: Duration = Duration(DurationType.ZERO_DURATION, DurationData()),
                             val alarms: List<Alarm> = listOf(Alarm(), Alarm(480)),
                             val type: ShiftType = ShiftType.PATTERN,
                             val note: String? = null) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(shortName)
        out.writeInt(order)
        out.writeInt(color)
        duration.writeToParcel(out, flags)
        // The alarm count goes first so the reader knows how many alarms follow; an empty list
        // writes 0 and reads back as an empty list.
        out.writeInt(alarms.size)
        alarms.forEach {
            it.writeToParcel(out, flags)
        }
        // The type is stored as its constant name, and valueOf on read throws if that name no
        // longer matches a ShiftType constant.
        out.writeString(type.name)
        out.writeString(note)
    }

    class Creator : Parcelable.Creator<Shift> {

        override fun createFromParcel(parcel: Parcel): Shift {
            val name = parcel.readString()
            val shortName = parcel.readString()
            val order = parcel.readInt()
            val color = parcel.readInt()
            // The duration must be read at this exact point because it was written between color
            // and the alarm count.
            val duration = Duration.CREATOR.createFromParcel(parcel)
            val alarmsSize = parcel.readInt()
            // The capacity is preset to the count that was read, so the list does not grow while
            // the alarms are added.
            val alarms = ArrayList<Alarm>(alarmsSize).apply {
                repeat(alarmsSize) {
                    add(Alarm.CREATOR.createFromParcel(parcel))
                }
            }
            val type = ShiftType.valueOf(parcel.readString())
            val note = parcel.readString()

            return Shift(name = name,
                         shortName = shortName,
                         order = order,
                         color = color,
                         duration = duration,
                         alarms = alarms,
                         type = type,
                         note = note)
        }

        override fun newArray(size: Int) = arrayOfNulls<Shift>(size)

    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Shift> = Creator()

    }

}
