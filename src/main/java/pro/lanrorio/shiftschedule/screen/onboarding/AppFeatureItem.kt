/*
 * Resource ids for one onboarding page; the title id may be null.
 */
package pro.lanrorio.shiftschedule.screen.onboarding

data class AppFeatureItem(
        val titleId: Int?,
        val headerId: Int,
        val imageDrawableId: Int,
        val descriptionId: Int
)
