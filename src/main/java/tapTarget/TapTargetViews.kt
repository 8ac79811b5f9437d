package tapTarget

import android.app.Activity
import android.graphics.Rect
import android.view.View
import app.common2.ColorPalette.contrastingTextColor
import app.common2.ColorPalette.nextDistinctColor
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetSequence

private fun applyTransparentStyle(target: TapTarget): TapTarget {
  // Each call takes the next distinct colour, so targets shown together differ; text is set to
  // contrast with it.
  val color = nextDistinctColor()
  return target
    .l(0.90f)
    .m(color)
    .textColorInt(contrastingTextColor(color))
}

fun showTargets(activity: Activity, vararg targets: TapTarget) {
  TapTargetSequence(activity)
    .targets(*targets)
    .c()
}

fun createTransparentTarget(view: View, titleId: Int, descriptionId: Int? = null, radiusDp: Int = 120): TapTarget {
  // Get global screen coordinates
  val rect = Rect()
  // Bounds are fixed here, not at display time; a view that is not laid out or is fully hidden
  // leaves the rect empty.
  view.getGlobalVisibleRect(rect)

  val target = when {
    // Without a description id, the target carries a title only.
    descriptionId == null -> TapTarget.forBounds(rect, view.context.getString(titleId))
    else -> TapTarget.forBounds(rect, view.context.getString(titleId), view.context.getString(descriptionId))
  }

  return applyTransparentStyle(target)
    .p(radiusDp)
    .transparentTarget(true)
}

fun createTarget(view: View, titleId: Int, descriptionId: Int? = null): TapTarget {
  val target = when {
    descriptionId == null -> TapTarget.forView(view, view.context.getString(titleId))
    else -> TapTarget.forView(view, view.context.getString(titleId), view.context.getString(descriptionId))
  }
  return applyTransparentStyle(target)
}
