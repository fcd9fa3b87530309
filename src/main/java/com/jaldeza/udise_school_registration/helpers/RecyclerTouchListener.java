/*
 * Turns single taps on RecyclerView rows into onItemClick calls with the tapped child view and its
 * adapter position. The GestureDetector reports true only when it recognises a single tap, and the
 * listener never claims the touch stream, so scrolling and child views still get every event.
 */
package com.jaldeza.udise_school_registration.helpers;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;
    private final ClickListener clickListener;

    public RecyclerTouchListener(Context context, ClickListener clickListener) {
        this.clickListener = clickListener;
        // onSingleTapUp returns true, so gestureDetector.onTouchEvent is true only on the
        // finger-up of a single tap and false for scrolls, flings and long presses.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

        // Every event passes through the detector, but the click fires only when a child lies
        // under the tap point and a listener was given.
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {

            clickListener.onItemClick(child, rv.getChildAdapterPosition(child));

        }

        // Returning false keeps the RecyclerView in charge of the gesture, which is also why
        // onTouchEvent below is never called.
        return false;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    /*
     * Click listener implemented outside this class
     */
    public interface ClickListener {
        public void onItemClick(View view, int position);

    }
}
