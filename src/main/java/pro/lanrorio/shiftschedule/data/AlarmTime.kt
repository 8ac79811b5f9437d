/*
 * Describes one concrete firing of an alarm: when it rings, when it was first planned, the Alarm
 * it comes from, its schedule and team, and its state and counters. Everything, the nested Alarm
 * included, goes into one Parcel, so createFromParcel must read values in the order writeToParcel
 * writes them.
 */
package pro.lanrorio.shiftschedule.data

import android.os.Parcel
import android.os.Parcelable

data class AlarmTime(
    val alarmTimeMs: Long = 0,
    val originalTimeMs: Long = alarmTimeMs,
    val alarm: Alarm,
    val scheduleId: String,
    val scheduleName: String,
    val teamName: String,
    val state: AlarmTimeState = AlarmTimeState.PENDING,
    val snoozedCount: Int = 0,
    val missedCount: Int = 0,
    val index: Int = 0,
    val setWithExternalAlarm: Boolean? = null
): Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeLong(alarmTimeMs)
            writeLong(originalTimeMs)
            // The nested Alarm writes its own fields here, between the two longs and the strings.
            alarm.writeToParcel(out, flags)
            writeString(scheduleId)
            writeString(scheduleName)
            writeString(teamName)
            // State travels as its enum name, and valueOf on read throws if the name is unknown.
            writeString(state.name)
            writeInt(snoozedCount)
            writeInt(missedCount)
            writeInt(index)
            // presence marker, followed by the value only when present
            if (setWithExternalAlarm == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (setWithExternalAlarm) 1 else 0)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<AlarmTime> {
        override fun createFromParcel(parcel: Parcel) =
            AlarmTime(
                parcel.readLong(),
                parcel.readLong(),
                Alarm.createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                AlarmTimeState.valueOf(parcel.readString()!!),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt().let {
                    // A 0 marker means null and no further int is read; otherwise the next int
                    // gives the Boolean.
                    if (it == 0) null
                    else if (parcel.readInt() != 0) true else false
                }
            )

        override fun newArray(size: Int) = arrayOfNulls<AlarmTime>(size)
    }
}
