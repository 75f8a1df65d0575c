/*
 * Pages a ViewPager forward on a timer. startAutoScroll and stopAutoScroll switch a flag and post
 * or cancel the next runnable on the main-thread handler. Each run advances one page, wrapping to
 * the first, and then reschedules itself. A touch pauses the timer and release resumes it, but
 * only when the pause came from the touch.
 */
package cn.lorvaria.battlegrounds.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** A ViewPager that moves to the next page every interval while auto scroll is on. */
public class AutoScrollViewPager extends ViewPager {
    private long interval = 1500;
    private boolean autoScroll;
    private boolean stopScrollWhenTouch = true;
    /**
     * Records that the current pause came from a finger. A tap after an explicit stopAutoScroll
     * therefore does not restart scrolling.
     */
    private boolean stoppedByTouch;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                int item = getCurrentItem() + 1;
                // The pager wraps to page 0 after the last page. For example, with 3 pages and
                // page 2 showing, item 3 is at least 3, so it goes to 0. With fewer than two pages
                // it only reschedules.
                setCurrentItem(item >= getAdapter().getCount() ? 0 : item, true);
            }
            schedule();
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        autoScroll = true;
        schedule();
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(next);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    private void schedule() {
        // Removing first keeps at most one pending post, so repeated start calls cannot speed up
        // paging. A new interval applies from the next scheduling.
        handler.removeCallbacks(next);
        if (autoScroll) {
            handler.postDelayed(next, interval);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (stopScrollWhenTouch) {
            // On ACTION_DOWN, scrolling is only paused if it was running.
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && autoScroll) {
                stoppedByTouch = true;
                stopAutoScroll();
            } else if ((ev.getActionMasked() == MotionEvent.ACTION_UP
                    || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) && stoppedByTouch) {
                stoppedByTouch = false;
                startAutoScroll();
            }
        }
        // The touch is always passed on, so manual swiping still works.
        return super.dispatchTouchEvent(ev);
    }
}
