/*
 * Shows its children through a pan-and-zoom transform driven by one-finger drags,
 * double-tap-then-drag zooms and two-finger pinches. matrix holds the transform. dispatchDraw
 * applies it to the canvas, and dispatchTouchEvent maps touches through inverseMatrix so children
 * get points in their own unscaled coordinates. onTouchEvent maps the point back and runs a small
 * state machine in touchMode that rebuilds matrix from savedMatrix on each move. It also refreshes
 * inverseMatrix after every change.
 */
package pro.lanrorio.shiftschedule.screen.main.export;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class ZoomableViewGroup extends ViewGroup {
    /**
     * 0 is idle, 1 is one-finger pan, 2 is zoom (double-tap drag or pinch).
     */
    private byte touchMode = 0;
    private final Matrix matrix = new Matrix();
    /**
     * Recomputed whenever matrix changes so that touch mapping matches what is drawn; both start
     * as identity.
     */
    private final Matrix inverseMatrix = new Matrix();
    /**
     * Snapshot taken when a gesture starts; each move rebuilds matrix from it, so deltas replace
     * one another instead of piling up.
     */
    private final Matrix savedMatrix = new Matrix();

    private final PointF lastTouch = new PointF();
    /**
     * Fixed point that scaling happens around: the double-tap point or the midpoint between two
     * fingers.
     */
    private final PointF pivot = new PointF();

    /**
     * Finger spacing when the second pointer went down; the pinch scale is the current spacing
     * divided by this.
     */
    private float pinchBaseDistance = 1f;

    private final float[] touchPoint = new float[2];
    private final float[] mappedTouchPoint = new float[2];

    /**
     * Down time of the last single tap, or 0 once a double tap has used it or a drag has cancelled
     * it.
     */
    private long lastTapTime = 0;

    public ZoomableViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Needs at least two pointers; the result is the average of pointers 0 and 1.
     */
    private void midpoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2f, y / 2f);
    }

    private void transformPoints(float[] values) {
        matrix.mapPoints(values);
    }

    private void inverseTransformPoints(float[] values) {
        inverseMatrix.mapPoints(values);
    }

    /**
     * Euclidean distance between pointers 0 and 1; fingers 30 px apart in x and 40 px apart in y
     * give 50.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Only the translation and scale entries are applied, which is enough because onTouchEvent
        // only ever post-translates and post-scales; save and restore keep the transform from
        // reaching later drawing.
        final float[] values = new float[9];
        matrix.getValues(values);
        canvas.save();
        canvas.translate(values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]);
        canvas.scale(values[Matrix.MSCALE_X], values[Matrix.MSCALE_Y]);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The event is rewritten in place, so both the children and this view's own onTouchEvent
        // receive content coordinates.
        touchPoint[0] = event.getX();
        touchPoint[1] = event.getY();
        inverseTransformPoints(touchPoint);

        event.setLocation(touchPoint[0], touchPoint[1]);
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each visible child sits at 0,0 with its measured size; its on-screen position comes only
        // from matrix at draw time.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view.getVisibility() != GONE) {
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This view's own size follows the specs through super, and children are measured against
        // the same specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view.getVisibility() != GONE) {
                measureChild(view, widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Undoes the inverse mapping from dispatchTouchEvent, so gesture maths runs in screen
        // pixels.
        mappedTouchPoint[0] = event.getX();
        mappedTouchPoint[1] = event.getY();
        transformPoints(mappedTouchPoint);
        event.setLocation(mappedTouchPoint[0], mappedTouchPoint[1]);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                touchMode = 1;
                long time = event.getDownTime();
                // A second down within 300 ms of the recorded tap and within 40 dp of it (the
                // larger of |dx| and |dy|) is a double tap; at density 2 the window is 80 px.
                if (time - lastTapTime < 300) {
                    float scale = getResources().getDisplayMetrics().density;
                    float dist = Math.max(Math.abs(lastTouch.x - event.getX()), Math.abs(lastTouch.y - event.getY()));
                    if (dist < 40 * scale) {
                        // double tap
                        savedMatrix.set(matrix);
                        pivot.set(event.getX(), event.getY());
                        touchMode = 2;
                    }

                    // Cleared after any quick second tap, so a third tap starts a new pair.
                    lastTapTime = 0;
                } else {
                    lastTapTime = time;
                }

                lastTouch.set(event.getX(), event.getY());
                break;

            case MotionEvent.ACTION_MOVE:
                float scale = getResources().getDisplayMetrics().density;
                if (touchMode == 1) {
                    // Pan offset is measured from the down point and applied to the saved matrix.
                    matrix.set(savedMatrix);
                    float x = event.getX() - lastTouch.x;
                    float y = event.getY() - lastTouch.y;
                    matrix.postTranslate(x, y);
                    matrix.invert(inverseMatrix);

                    float dist = Math.max(Math.abs(lastTouch.x - event.getX()), Math.abs(lastTouch.y - event.getY()));
                    // Dragging beyond 20 dp cancels the pending tap, so a drag followed by a tap
                    // is not read as a double tap.
                    if (dist > 20 * scale) {
                        lastTapTime = 0;
                    }
                } else if (touchMode == 2) {
                    if (event.getPointerCount() > 1) {
                        // pinch
                        float dist = spacing(event);
                        // Spacings of 10 dp or less are skipped, which keeps tiny divisors from
                        // producing huge scale jumps.
                        if (dist > 10 * scale) {
                            matrix.set(savedMatrix);
                            // Fingers that started 100 px apart and are now 150 px apart give a
                            // 1.5x scale about the pivot.
                            float diff = dist / pinchBaseDistance;
                            matrix.postScale(diff, diff, pivot.x, pivot.y);
                            matrix.invert(inverseMatrix);
                        }
                    } else {
                        // zoom
                        matrix.set(savedMatrix);
                        // Scale is the ratio of the current y to the down y; a down at y=200
                        // dragged to y=300 gives 1.5x, and dragging upward shrinks.
                        float diff = event.getY() / lastTouch.y;
                        matrix.postScale(diff, diff, pivot.x, pivot.y);
                        matrix.invert(inverseMatrix);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                touchMode = 0;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // The pinch only starts when the fingers are more than 10 raw pixels apart, but
                // the base spacing is stored either way.
                float mathRound = spacing(event);
                if (mathRound > 10f) {
                    savedMatrix.set(matrix);
                    midpoint(pivot, event);
                    touchMode = 2;
                }

                pinchBaseDistance = spacing(event);
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger ends the gesture; the remaining finger does nothing until a
                // new down.
                touchMode = 0;
                break;
        }
        // Redraws after every event and returns true, so this view keeps receiving the rest of the
        // gesture.
        invalidate();
        return true;
    }
}
