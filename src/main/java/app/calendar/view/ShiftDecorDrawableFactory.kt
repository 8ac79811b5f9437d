/*
 * Builds cell background drawables for each shift decor mode, a plain variant from
 * createBackground and a selected-cell variant from createSelectedBackground. When the cell is
 * selected, the background is wrapped in a LayerDrawable with stroke layers in the preferred today
 * color. Both methods make translucent gradient stops by ANDing the cell color with an alpha mask.
 */
package app.calendar.view

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import calendar.ShiftDecorMode
import pro.lanrorio.shiftschedule.prefs.CalendarPreferences

class ShiftDecorDrawableFactory(private var preferences: CalendarPreferences) : CellBackgroundFactory {

    /**
     * ANDing with this keeps RGB and lowers alpha, so opaque 0xFFrrggbb becomes 0x8Frrggbb; a
     * color with lower alpha keeps only the alpha bits it shares with 0x8F.
     */
    private val alphaMask = 0x8FFFFFFF.toInt()


    override fun createBackground(color: Int, decor: ShiftDecorMode): Drawable {
        return when (decor) {
            // Both stops are transparent, so the cell shows no tint.
            ShiftDecorMode.SHIFT_DECOR_NONE -> GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(0, 0)
            )
            ShiftDecorMode.SHIFT_DECOR_GRADIENT -> GradientDrawable(
                GradientDrawable.Orientation.TL_BR,
                intArrayOf(color, color and alphaMask)
            )
            ShiftDecorMode.SHIFT_DECOR_GRADIENT_2 -> GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(color, color and alphaMask)
            )
            // A radial gradient runs from the mask value itself, a translucent white, toward the
            // cell color; no radius is set here, unlike in the selected variant.
            ShiftDecorMode.SHIFT_DECOR_ROUND_GRADIENT -> GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(alphaMask, color)
            ).apply {
                gradientType = GradientDrawable.RADIAL_GRADIENT
            }
            // Masking with 0xff808080 keeps alpha and only the top bit of each channel, giving a
            // darker flat color: 0xFFC06020 becomes 0xFF800000.
            ShiftDecorMode.SHIFT_DECOR_SOLID, ShiftDecorMode.SHIFT_DECOR_ROUND ->
                GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    intArrayOf(color and 0xff808080.toInt(),
                        color and 0xff808080.toInt())
                )

            // The stops run from translucent at the bottom to full color in the middle and back to
            // translucent at the top.
            ShiftDecorMode.SHIFT_DECOR_WORK_ORG_STYLE -> {
                GradientDrawable(
                    GradientDrawable.Orientation.BOTTOM_TOP,
                    intArrayOf(color and alphaMask, color, color and alphaMask)
                )
            }

        }
    }


    override fun createSelectedBackground(
        color: Int,
        selected: Boolean,
        decor: ShiftDecorMode,
        mScale: Float,
        width: Int,
        height: Int
    ): Drawable {
        val backDrawable: GradientDrawable = when (decor) {
            ShiftDecorMode.SHIFT_DECOR_NONE -> GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(0, 0)
            )
            // Selected gradients reverse the stop order used in createBackground, putting the full
            // color last.
            ShiftDecorMode.SHIFT_DECOR_GRADIENT -> GradientDrawable(
                GradientDrawable.Orientation.TL_BR,
                intArrayOf(color and alphaMask, color))
            ShiftDecorMode.SHIFT_DECOR_GRADIENT_2 -> GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(color and alphaMask, color)
            )
            ShiftDecorMode.SHIFT_DECOR_ROUND_GRADIENT -> GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(alphaMask and color, color)
            ).apply {
                gradientType = GradientDrawable.RADIAL_GRADIENT
                // The radius equals the cell height in pixels.
                gradientRadius = height.toFloat()
            }
            // The selected solid uses the unmasked color, so it appears brighter than the plain
            // background.
            ShiftDecorMode.SHIFT_DECOR_SOLID, ShiftDecorMode.SHIFT_DECOR_ROUND ->
                GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    intArrayOf(color, color)
                )

            ShiftDecorMode.SHIFT_DECOR_WORK_ORG_STYLE -> {
                GradientDrawable(
                    GradientDrawable.Orientation.BOTTOM_TOP,
                    intArrayOf(color and alphaMask, color, color and alphaMask)
                )
            }
        }

        // Only this selected path turns ROUND into an oval; createBackground draws it square like
        // SOLID.
        if (decor == ShiftDecorMode.SHIFT_DECOR_ROUND) {
            backDrawable.shape = GradientDrawable.OVAL
        }

        if (selected) {
            // The border scales with mScale: mScale 2 gives a 6 px stroke, and the first stroke
            // layer gets a 10 px corner radius.
            val borderWidth = (3 * mScale).toInt()
            val drawable1 = GradientDrawable()
            drawable1.setStroke(borderWidth,
                preferences.colorToday
            )
            drawable1.cornerRadius = 5 * mScale

            val drawable2 = GradientDrawable()
            drawable2.setStroke(
                borderWidth,
                preferences.colorToday
            )

            // Layers draw in array order, so both strokes paint over the background; the first
            // stroke has rounded corners and the second square ones.
            return LayerDrawable(arrayOf(backDrawable, drawable1, drawable2))
        }
        return backDrawable
    }
}
