/*
 * A press on this view shows snooze and disable buttons and lets the user drag the centre handle
 * (imageView) toward either one; the button being approached grows and shifts toward its colour.
 * Releasing close enough to a button invokes that button's action; otherwise the handle slides
 * back and a pulsing background returns. The touch listener calls onDragStart, onDragMove and
 * onDragReleased in gesture order. homeX and touchOffsetX are set on ACTION_DOWN and read by the
 * later steps, so move and release assume a press came first. The single animatorSet runs the
 * pulse and is cancelled on every move.
 */
package pro.lanrorio.shiftschedule.utils.custom.views

import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.common.ext.makeInvisible
import app.common.ext.setUniformScale
import app.common.ext.show
import binding.GuidelineBinding
import kotlin.properties.Delegates
import pro.lanrorio.shiftschedule.StyleableAttrs

class AlarmButtonController @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Delegates.notNull makes any read of these colours before readAttributes assigns them throw
     * IllegalStateException.
     */
    private val disableColorDelegate = Delegates.notNull<Int>()
    private val snoozeColorDelegate = Delegates.notNull<Int>()

    private var disableColor: Int by disableColorDelegate
    private var snoozeColor: Int by snoozeColorDelegate

    var disableAction: ((View) -> Unit)? = null
    var snoozeAction: ((View) -> Unit)? = null

    /**
     * Used as the growth factor in tintButton: at fraction 1 a button reaches scale 1.5.
     */
    private val minScale = 0.5f
    /**
     * The handle's x at press time, which is the reference for drag direction, tint fraction and
     * the slide-back target.
     */
    private var homeX = 0f
    /**
     * The gap between the finger and the handle's left edge, so the handle keeps its grip point
     * instead of jumping under the finger.
     */
    private var touchOffsetX = 0f
    private val animatorSet = AnimatorSet()
    private val argbEvaluator = ArgbEvaluator()
    var binding: GuidelineBinding

    init {
        binding = GuidelineBinding.inflate(LayoutInflater.from(context), this)
        readAttributes(context, attrs)
        // Returning true for down, move and up keeps the gesture coming to this view; any other
        // action, including ACTION_CANCEL, returns false and runs none of the drag steps.
        setOnTouchListener {
                _,
                event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    onDragStart(event)
                }
                MotionEvent.ACTION_MOVE -> {
                    onDragMove(event)
                }
                MotionEvent.ACTION_UP -> {
                    onDragReleased()
                }
                else -> return@setOnTouchListener false
            }
            return@setOnTouchListener true
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startPulse()
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        // Index 0 feeds disableColor and index 1 feeds snoozeColor; missing attributes fall back
        // to red and blue.
        val typedArray = context.theme.obtainStyledAttributes(attrs, StyleableAttrs.attrGroup11, 0, 0)
        try {
            disableColor = typedArray.getInt(0, Color.RED)
            snoozeColor = typedArray.getInt(1, Color.BLUE)
        } finally {
            typedArray.recycle()
        }
    }

    private fun tintBackground(button: AppCompatImageView, vararg colors: Int) {
        // One empty state set matches every view state, so only the first colour passed is used.
        val states = arrayOf(IntArray(0))
        button.supportBackgroundTintList = ColorStateList(states, colors)
    }

    private fun onDragStart(event: MotionEvent) {
        binding.animatedBackground.makeInvisible()
        binding.snooze.show()
        binding.disable.show()
        homeX = binding.imageView.x
        touchOffsetX = event.rawX - homeX
    }

    private fun onDragMove(event: MotionEvent) {
        // rawX is in screen coordinates while x is relative to the parent; subtracting the offset
        // captured at press cancels that difference, e.g. handle at 200 and finger at 230 give an
        // offset of 30, so a finger at 280 puts the handle at 250.
        val currentX = event.rawX - touchOffsetX
        // The handle may only move between the snooze and disable buttons
        if (currentX < binding.disable.x && currentX > binding.snooze.x) {
            binding.imageView.setX(currentX)
        }
        when {
            binding.imageView.x > homeX -> {
                tintButton(binding.disable, disableColor)
            }
            binding.imageView.x < homeX -> {
                tintButton(binding.snooze, snoozeColor)
            }
        }
        animatorSet.cancel()
    }

    private fun onDragReleased() {
        val disable = binding.disable
        val snooze = binding.snooze
        when {
            // A release within a third of a button's width of it counts as a hit, e.g. disable at
            // x=600 with width 90 fires once the handle is at 570 or beyond; integer division
            // truncates the third.
            binding.imageView.x >= disable.x - disable.width / 3 -> {
                disableAction?.invoke(disable)
            }
            binding.imageView.x <= snooze.x + snooze.width / 3 -> {
                snoozeAction?.invoke(snooze)
            }
            else -> {
                disable.setUniformScale(1f)
                snooze.setUniformScale(1f)
                binding.imageView.animate().x(homeX).withEndAction {
                    startPulse()
                }
            }
        }
        // Both buttons go back to white after every release, whichever branch ran.
        tintBackground(disable, Color.WHITE)
        tintBackground(snooze, Color.WHITE)
    }

    private fun tintButton(button: AppCompatImageView, endColor: Int) {
        // With homeX 300 and disable at 600, a handle at 450 gives fraction 0.5, scale 1.25 and a
        // colour halfway from white to disableColor; toward snooze at 0, a handle at 150 also
        // gives 0.5.
        val fraction = interpolateFraction(binding.imageView.x, homeX, button.x)
        val scale = 1 + fraction * minScale
        button.setUniformScale(scale)
        val color = argbEvaluator.evaluate(fraction, Color.WHITE, endColor) as Int
        tintBackground(button, color)
    }

    // Position of x between startPoint and endPoint, as a fraction of that distance
    private fun interpolateFraction(x: Float, startPoint: Float, endPoint: Float): Float {
        // The result is not clamped, so points beyond endPoint give values above 1.
        return (x - startPoint) / (endPoint - startPoint)
    }

    private fun startPulse() {
        binding.animatedBackground.show()
        binding.snooze.makeInvisible()
        binding.disable.makeInvisible()
        // Each axis grows from 1x to 3x while alpha fades to 0.2 over 1000 ms, and the cycle
        // repeats until a drag move cancels it.
        val animatorY = ObjectAnimator.ofFloat(binding.animatedBackground, "scaleY", 1f, 3f)
        val animatorX = ObjectAnimator.ofFloat(binding.animatedBackground, "scaleX", 1f, 3f)
        val alpha = ObjectAnimator.ofFloat(binding.animatedBackground, "alpha", 1f, 0.2f)
        animatorX.repeatCount = ObjectAnimator.INFINITE
        animatorY.repeatCount = ObjectAnimator.INFINITE
        alpha.repeatCount = ObjectAnimator.INFINITE
        animatorSet.playTogether(animatorX, animatorY, alpha)
        animatorSet.duration = 1000
        animatorSet.start()
    }
}
