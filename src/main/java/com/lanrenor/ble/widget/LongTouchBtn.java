/*
 * Turns raw touch events into press, hold and release callbacks while keeping the Button's own
 * handling. A press posts holdRunnable after the system long-press timeout, the runnable then
 * reposts itself, and release or cancel removes it.
 */
package com.lanrenor.ble.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.Button;

/**
 * A Button that tells its listener of a press, of a hold (past the long-press timeout, then again
 * every HOLD_REPEAT_MS while the finger stays down) and of the release.
 */
public class LongTouchBtn extends Button {

    public interface LongTouchListener {
        void onDown();

        void onLongTouch();

        void onUp();
    }

    private static final int HOLD_REPEAT_MS = 500;

    private LongTouchListener listener;

    private final Runnable holdRunnable = new Runnable() {
        @Override
        public void run() {
            listener.onLongTouch();
            // Reposting keeps the hold firing: a hold of the timeout plus 500 ms gives two
            // onLongTouch calls.
            postDelayed(this, HOLD_REPEAT_MS);
        }
    };

    public LongTouchBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLongTouchListener(LongTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener nothing is posted, so holdRunnable never runs.
        if (listener != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    listener.onDown();
                    postDelayed(holdRunnable, ViewConfiguration.getLongPressTimeout());
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    removeCallbacks(holdRunnable);
                    listener.onUp();
                    break;
            }
        }
        // Passing the event on to Button keeps its click and pressed-state handling.
        return super.onTouchEvent(event);
    }
}
