/*
 * Builds preset Shift values from the names and color provider passed to the constructor. Most
 * public getters create a new Shift on every read, with a fresh or copied Duration. offShift and
 * emptyShift are copies of one day-off shift that is built lazily. Times are minutes after
 * midnight, so 7 * 60 = 420 means 07:00. Every short name is the first character of its name, so
 * an empty name makes substring(0..0) throw StringIndexOutOfBoundsException.
 */
package pro.lanrorio.shiftschedule.data.factory

import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.duration.Duration
import pro.lanrorio.shiftschedule.data.duration.DurationData
import pro.lanrorio.shiftschedule.data.duration.DurationType
import pro.lanrorio.shiftschedule.data.schedule.Shift

class ShiftFactory(
	private val dayShiftName: String,
	private val eveningShiftName: String,
	private val dayOffShiftName: String,
	private val trainingShiftName: String,
	private val nightShiftName: String,
	private val sickDayName: String,
	private val vacationDayName: String,
	private val diurnalShiftName: String,
	private val shiftColorProvider: ShiftColorProvider,
) {

	/**
	 * 420 to 900 minutes, 07:00 to 15:00, kept as a template; getters hand out copies.
	 */
	private val dayDuration = Duration(DurationType.SIMPLE_DURATION, DurationData(7 * 60, 15 * 60))

	/**
	 * 360 to 1080 minutes, 06:00 to 18:00, twelve hours.
	 */
	private val day12Duration = Duration(DurationType.SIMPLE_DURATION, DurationData(6 * 60, 18 * 60))

	private val diurnalDuration = Duration(DurationType.SPLIT_SHIFT_DURATION, DurationData(7 * 60, 7 * 60))

	/**
	 * Built once, on first access; its color comes from the provider at that moment.
	 */
	private val dayOffShift: Shift by lazy {
		val duration = Duration(DurationType.ZERO_DURATION, DurationData())
		Shift(
			name = dayOffShiftName,
			shortName = dayOffShiftName.substring(0..0),
			order = -1,
			color = red,
			duration = duration
		)
	}

	/**
	 * Set during construction, so dayOffShift's lazy block runs here and the provider is first
	 * called from the constructor. The red color is then replaced by a fixed color value.
	 */
	val emptyShift: Shift = dayOffShift.copy(color = -1118482)

	fun getColor(id: Int): Int = shiftColorProvider.getColor(id)

	/**
	 * The color getters have no backing field, so each read calls the provider again.
	 */
	private val blue: Int
		get() = getColor(R.color.app_blue)

	private val green: Int
		get() = getColor(R.color.app_green)

	private val greenLight: Int
		get() = getColor(R.color.app_green_light)

	private val orange: Int
		get() = getColor(R.color.app_orange)

	private val orangeDark: Int
		get() = getColor(R.color.app_orange_dark)

	private val red: Int
		get() = getColor(R.color.app_red)

	private val redLight: Int
		get() = getColor(R.color.app_red_light)

	private val yellow: Int
		get() = getColor(R.color.app_yellow)

	/**
	 * Same name and order as dayShift; only the color and the 12-hour duration differ.
	 */
	val day12Shift: Shift
		get() = Shift(
			name = dayShiftName,
			shortName = dayShiftName.substring(0..0),
			order = 1,
			color = orange,
			duration = day12Duration.copy()
		)

	val dayShift: Shift
		get() = Shift(
			name = dayShiftName,
			shortName = dayShiftName.substring(0..0),
			order = 1,
			color = yellow,
			duration = dayDuration.copy()
		)

	/**
	 * Keeps dayShift's name, order and color but swaps in 09:00 to 18:00 with a 13:00 to 14:00
	 * break.
	 */
	val dayShiftWithBreak: Shift
		get() = dayShift.copy(
			duration = Duration(
				type = DurationType.SIMPLE_WITH_BREAK_DURATION,
				data = DurationData(
					beginTime = 9 * 60,
					endTime = 18 * 60,
					breakBeginTime = 13 * 60,
					breakEndTime = 14 * 60
				)
			)
		)

	val diurnalShift: Shift
		get() = Shift(
			name = diurnalShiftName,
			shortName = diurnalShiftName.substring(0..0),
			order = 1,
			color = orangeDark,
			duration = diurnalDuration.copy()
		)

	val eveningShift: Shift
		get() = Shift(
			name = eveningShiftName,
			shortName = eveningShiftName.substring(0..0),
			order = 2,
			color = green,
			duration = Duration(DurationType.SIMPLE_DURATION, DurationData(15 * 60, 22 * 60))
		)

	/**
	 * The end value, 360, is smaller than the begin value, 1080.
	 */
	val night12Shift: Shift
		get() = Shift(
			name = nightShiftName,
			shortName = nightShiftName.substring(0..0),
			order = 3,
			color = blue,
			duration = Duration(DurationType.SIMPLE_DURATION, DurationData(18 * 60, 6 * 60))
		)

	/**
	 * 22:00 to 07:00, so here too the end value, 420, is below the begin value, 1320.
	 */
	val nightShift: Shift
		get() = Shift(
			name = nightShiftName,
			shortName = nightShiftName.substring(0..0),
			order = 3,
			color = blue,
			duration = Duration(DurationType.SIMPLE_DURATION, DurationData(22 * 60, 7 * 60))
		)

	/**
	 * Shallow copy, so the Duration object is shared with dayOffShift.
	 */
	val offShift: Shift
		get() = dayOffShift.copy()

	/**
	 * Shares order -1 and ZERO_DURATION with the day-off and vacation shifts; only the name and
	 * color differ.
	 */
	val sickDay: Shift
		get() = Shift(
			name = sickDayName,
			shortName = sickDayName.substring(0..0),
			order = -1,
			color = redLight,
			duration = Duration(DurationType.ZERO_DURATION, DurationData())
		)

	/**
	 * Its color is a fixed literal rather than a provider lookup.
	 */
	val trainingShift: Shift
		get() = Shift(
			name = trainingShiftName,
			shortName = trainingShiftName.substring(0..0),
			order = 5,
			color = -2080517,
			duration = Duration(DurationType.SIMPLE_DURATION, DurationData(7 * 60, 12 * 60))
		)

	val vacationShift: Shift
		get() = Shift(
			name = vacationDayName,
			shortName = vacationDayName.substring(0..0),
			order = -1,
			color = greenLight,
			duration = Duration(DurationType.ZERO_DURATION, DurationData())
		)
}
