/*
 * Compact duration type codes, parcelled by name, so renaming breaks reading.
 */
package pro.lanrorio.shiftschedule.data.duration

@Suppress("EnumEntryName")
enum class DurationTypeShort {
    SD,
    SDB,
    MD,
    ZD,
    SPD,
}
