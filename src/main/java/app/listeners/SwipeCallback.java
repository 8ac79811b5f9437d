/*
 * Turns RecyclerView drag and swipe gestures into OnItemMoveListener calls and paints swipe
 * feedback. The constructor allows vertical drags and horizontal swipes, and long-press dragging
 * is disabled. onMove and onSwiped pass adapter positions to the listener. During a swipe,
 * onChildDraw draws a background rectangle, fades the row and moves it itself; every other state
 * falls back to the default drawing.
 */
package app.listeners;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import pro.lanrorio.shiftschedule.R;

/**
 * ItemTouchHelper callback that reports item moves and swipes to a listener.
 */
public class SwipeCallback extends ItemTouchHelper.SimpleCallback {

    private final OnItemMoveListener listener;
    private final Paint paint;
    /**
     * idleColor is used while dX is zero and swipeColor once the row has moved.
     */
    private final int idleColor;
    private final int swipeColor;

    public SwipeCallback(Context context, OnItemMoveListener listener) {
        super(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        this.listener = listener;
        this.paint = new Paint();
        this.idleColor = ContextCompat.getColor(context, R.color.swipe_back_background);
        this.swipeColor = ContextCompat.getColor(context, R.color.grey);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        // Only the value from getAdapterPosition() is passed on; the swipe direction i is ignored.
        listener.onItemSwiped(viewHolder.getAdapterPosition());
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            View itemView = viewHolder.itemView;

            // A dX of zero means the row is at rest, such as at the start of a swipe.
            if (dX == 0) {
                paint.setColor(idleColor);
            } else {
                paint.setColor(swipeColor);
            }

            // getLeft and getRight ignore translationX, so the rectangle stays at the row's
            // resting bounds while the row slides over it.
            canvas.drawRect(itemView.getLeft(), itemView.getTop(),
                    itemView.getRight(), itemView.getBottom(), paint);

            // fade the row out as it is swiped further
            float alpha = 1.0f - Math.abs(dX) / viewHolder.itemView.getWidth();
            // Example: with a width of 400 and a dX of -100, alpha is 0.75, and it reaches 0 at a
            // dX of ±400.
            viewHolder.itemView.setAlpha(alpha);
            // Translation is set here because super.onChildDraw is skipped during a swipe.
            viewHolder.itemView.setTranslationX(dX);
        } else {
            // Drag and idle states keep ItemTouchHelper's default translation.
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY,
                    actionState, isCurrentlyActive);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        final int fromPosition = viewHolder.getAdapterPosition();
        final int toPosition = target.getAdapterPosition();
        listener.onItemMoved(fromPosition, toPosition);
        // Returning true reports each move as completed, so ItemTouchHelper keeps following the
        // drag with the new positions.
        return true;
    }
}
