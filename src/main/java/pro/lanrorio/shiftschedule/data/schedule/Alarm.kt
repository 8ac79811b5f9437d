/*
 * Holds one alarm setting (a time in minutes, a description and an on/off flag), makes it
 * Parcelable, and converts it to and from the compact AlarmShort form, one item or one list at a
 * time.
 */
package pro.lanrorio.shiftschedule.data.schedule

import android.os.Parcel
import android.os.Parcelable
import java.util.concurrent.TimeUnit

/**
 * By default time is 420 minutes, from DEFAULT_ALARM_HOUR of 7, and the alarm is off.
 */
data class Alarm(
    val time: Int = TimeUnit.HOURS.toMinutes(DEFAULT_ALARM_HOUR).toInt(),
    val description: String = "",
    val enabled: Boolean = false
): Parcelable {
    /**
     * Reads the fields in the same order writeToParcel writes them; enabled travels as an int,
     * where non-zero means true.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt() != 0
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeInt(time)
        writeString(description)
        writeInt(if (enabled) 1 else 0)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Alarm> {
        override fun createFromParcel(parcel: Parcel): Alarm {
            return Alarm(parcel)
        }

        override fun newArray(size: Int): Array<Alarm?> {
            return arrayOfNulls(size)
        }
    }
}

fun List<AlarmShort>.long(): List<Alarm> {
    return map { it.long() }
}

fun List<Alarm>.short(): List<AlarmShort> {
    return map { it.short() }
}

/**
 * Only e equal to 1 gives enabled; 0, 2 or any other value gives false.
 */
fun AlarmShort.long() =
    Alarm(t, d, e == 1)

fun Alarm.short() =
    AlarmShort(time, description, if(enabled) 1 else 0)

private const val DEFAULT_ALARM_HOUR = 7L
