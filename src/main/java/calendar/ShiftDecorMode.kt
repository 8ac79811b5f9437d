package calendar

import androidx.annotation.StringRes
import pro.lanrorio.shiftschedule.R

/**
 * How a shift colours its calendar cell. Stored by name in the preferences; [stringRes] is the
 * label shown in settings.
 */
enum class ShiftDecorMode(@StringRes val stringRes: Int) {
    SHIFT_DECOR_NONE(R.string.shift_decor_none),
    SHIFT_DECOR_SOLID(R.string.shift_decor_solid),
    SHIFT_DECOR_GRADIENT(R.string.shift_decor_gradient),
    SHIFT_DECOR_GRADIENT_2(R.string.shift_decor_gradient_2),
    SHIFT_DECOR_ROUND(R.string.shift_decor_round),
    SHIFT_DECOR_ROUND_GRADIENT(R.string.shift_decor_round_gradient),
    SHIFT_DECOR_WORK_ORG_STYLE(R.string.shift_decor_work_org_style)
}
