package pro.lanrorio.shiftschedule.data.schedule

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

import pro.lanrorio.shiftschedule.data.duration.Duration
import pro.lanrorio.shiftschedule.data.duration.DurationData
import pro.lanrorio.shiftschedule.data.duration.DurationType

/**
 * name - name of the shift
 * shortName  - short name
 * order  - order in which shift appears
 * color  - color of the shift (ARGB format)
 * duration - duration of the shift
 * alarms - alarms of the shift
 * type - shift type
 * note - note for the shift
 */
data class Shift(
        val name:String = "",
        val shortName:String = "",
        val order:Int = 0,
        val color:Int = 0,
        /** shift duration */
        val duration:Duration = Duration(DurationType.ZERO_DURATION, DurationData()),
        val alarms: List<Alarm> = listOf(Alarm(), Alarm(480)),
        /** shift type */
        val type: ShiftType = ShiftType.PATTERN,
        val note: String? = null
):Parcelable {
    /**
     * Must read fields in exactly the order writeToParcel writes them. A null string in the first
     * two slots throws.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcelableCreator<Duration>().createFromParcel(parcel),
            mutableListOf<Alarm>().apply {
                // The alarm count is written just before the alarms, so it sets how many to read.
                // Zero gives an empty list.
                repeat(parcel.readInt()) {
                    add(Alarm.CREATOR.createFromParcel(parcel))
                }
            },
            ShiftType.valueOf(parcel.readString()!!),
            parcel.readString()
    )

    /**
     * Any change here must be mirrored in the parcel constructor, or later fields are read from
     * the wrong bytes.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(name)
            writeString(shortName)
            writeInt(order)
            writeInt(color)
            duration.writeToParcel(this, flags)
            writeInt(alarms.size)
            alarms.forEach { a ->
                a.writeToParcel(this, flags)
            }
            writeString(type.name)
            writeString(note)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Shift> {
        override fun createFromParcel(parcel: Parcel): Shift {
            return Shift(parcel)
        }

        override fun newArray(size: Int): Array<Shift?> {
            return arrayOfNulls(size)
        }
    }
}
