/*
 * Declares three javax.inject qualifiers that tell apart converter bindings of the same type.
 */
package pro.lanrorio.shiftschedule.localstorage

import javax.inject.Qualifier

/**
 * Qualifiers for the JSON list converters that DatabaseModule hands to Room.
 */
@Qualifier
annotation class ShiftDataConverter

@Qualifier
annotation class TeamDataConverter

@Qualifier
annotation class PaymentDayDataConverter
