/*
 * Describes one concrete ringing of an Alarm for a schedule and team: its due time, the time first
 * computed, its state, and its snooze and miss counts. It is Parcelable, writing its fields in a
 * fixed order that the private constructor reads back, with the nested Alarm written inline and
 * the state sent by enum name.
 */
package pro.lanrorio.shiftschedule.data.schedule

import android.os.Parcel
import android.os.Parcelable

/**
 * originalTimeMs defaults to alarmTimeMs, and state starts as PENDING with zero snooze and miss
 * counts.
 */
data class AlarmTime (
    val alarmTimeMs: Long = 0,
    val originalTimeMs: Long = alarmTimeMs,
    val alarm: Alarm,
    val scheduleId: String,
    val scheduleName: String,
    val teamName: String,
    val state: AlarmTimeState = AlarmTimeState.PENDING,
    val snoozedCount: Int = 0,
    val missedCount: Int = 0,

    /** The index of alarm this one is generated from [Alarm.time]. */
    val index: Int = 0,
    /** Whether or not alarm time is set with external alarm.
     * Null if wasn't set.
     */
    val setWithExternalAlarm: Boolean? = null
) : Parcelable {
    /**
     * The last field uses a marker int: 0 means null, otherwise a second int holds the boolean.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        Alarm.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        AlarmTimeState.valueOf(parcel.readString()!!),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        if(parcel.readInt() == 0) null else parcel.readInt() != 0
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeLong(alarmTimeMs)
        writeLong(originalTimeMs)
        alarm.writeToParcel(dest, flags)
        writeString(scheduleId)
        writeString(scheduleName)
        writeString(teamName)
        // The reader's valueOf throws if this name is not an AlarmTimeState entry.
        writeString(state.name)
        writeInt(snoozedCount)
        writeInt(missedCount)
        writeInt(index)
        // For a non-null value the inner writeInt(1) runs first as the marker, then the outer call
        // writes 1 or 0, so false gives 1 then 0; null gives a single 0.
        writeInt(if (setWithExternalAlarm == null) 0
            else { writeInt(1); if (setWithExternalAlarm) 1 else 0 })
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<AlarmTime> {
        // State names as stored in the state column.
        const val STATE_MISSED = "MISSED"
        const val STATE_NOT_SET = "PENDING"
        const val STATE_PLAYING = "PLAYING"

        override fun createFromParcel(parcel: Parcel): AlarmTime {
            return AlarmTime(parcel)
        }

        override fun newArray(size: Int): Array<AlarmTime?> {
            return arrayOfNulls(size)
        }
    }
}
