/*
 * Defines the fixed onboarding pages, each an AppFeatureItem built from string and drawable
 * resource IDs.
 */
package pro.lanrorio.shiftschedule.screen.onboarding

import pro.lanrorio.shiftschedule.R

/**
 * Only the first item has a non-null first argument; the later two pass null there.
 */
val features = listOf(
        AppFeatureItem(
                R.string.app_name, R.string.app_description,
                R.drawable.img_intro_1, R.string.feature_calendar_f
        ),
        AppFeatureItem(
                null, R.string.feature_payments_d,
                R.drawable.img_intro_2, R.string.feature_payments_f
        ),
        AppFeatureItem(
                null, R.string.feature_view_d,
                R.drawable.img_intro_3, R.string.feature_view_f
        )
)
