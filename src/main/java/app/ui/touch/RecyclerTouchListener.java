/*
 * Turns single taps on the background list into background changes on BackgroundActivity. The
 * gesture detector reports true on single-tap-up, and onInterceptTouchEvent acts on the tapped row
 * only when that happens. Position 0 clears the background, position 1 runs the activity's
 * permission check, and any other position sets the drawable found at that index in the activity's
 * imageIds. The listener passed in must be a BackgroundItemListener, because it is cast to reach
 * the activity.
 */
package app.ui.touch;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.handlers.BackgroundItemListener;

import com.caldelia.backgrounderaser.main.activities.BackgroundActivity;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    public GestureDetector gestureDetector;
    public SelectionListener listener;

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final SelectionListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                // Returning true marks a finished tap, which is the condition
                // onInterceptTouchEvent waits for before acting.
                return true;
            }

            public void onLongPress(MotionEvent event) {
                View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
                if (child != null && RecyclerTouchListener.this.listener != null) {
                    RecyclerView.ViewHolder holder=recyclerView.getChildViewHolder(child);
                    int position = holder != null ? holder.getAdapterPosition() : -1;
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // The detector only sees events that land on a child while a listener is set; a true
        // result means the tap ended on that child.
        if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
            RecyclerView.ViewHolder holder=rv.getChildViewHolder(child);
            // The adapter position of the row under the finger, or -1 when the view has no holder.
            int position = holder != null ? holder.getAdapterPosition() : -1;
            BackgroundItemListener itemListener = (BackgroundItemListener) this.listener;
            if (position == 0) {
                itemListener.activity.relativeBackground.setBackground(null);
            }else if (position==1){
                BackgroundActivity.checkPermissions(itemListener.activity);
            } else {
                Drawable background = ContextCompat.getDrawable(itemListener.activity, itemListener.activity.imageIds.get(position));
                itemListener.activity.relativeBackground.setBackground(background);
            }

            // Returning true intercepts the event, so the tap goes to this listener instead of the
            // RecyclerView's own handling.
            return true;
        }

        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /**
     * Empty interface that serves only as the listener's type; users reach their data by casting
     * to the concrete class.
     */
    public interface SelectionListener {
    }
}
