/*
 * Lays out every adapter item side by side and scrolls them horizontally. fill creates one child
 * per adapter position without recycling. A DataSetObserver re-fills the list when the data
 * changes. A GestureDetector turns drags into scrollTo calls and confirmed taps into item clicks.
 * onLayout places the children left to right, shifted by scrollX, and scrollTo clamps scrollX to
 * the content width.
 */
package cn.lorvaria.battlegrounds.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/** A horizontal list: the adapter's views side by side, scrolled by dragging, tapped to click. */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    private int scrollX;
    private int selection;
    private final GestureDetector gestures;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on ACTION_DOWN makes dispatchTouchEvent claim the gesture, so the
                // later move and up events still arrive.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left, which increases scrollX and
                // reveals later items.
                scrollTo(scrollX + (int) distanceX);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        // The child index doubles as the adapter position, because fill adds
                        // exactly one child per position in order. A tap in a gap or past the last
                        // item reaches no child.
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        // A new adapter always starts scrolled to the far left.
        scrollX = 0;
        fill();
    }

    private void fill() {
        // All children are rebuilt from scratch, so getView receives no view to reuse.
        removeAllViewsInLayout();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View child = adapter.getView(i, null, this);
            LayoutParams params = child.getLayoutParams();
            addViewInLayout(child, -1, params != null ? params
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
        }
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return getChildAt(selection);
    }

    @Override
    public void setSelection(int position) {
        selection = position;
        View child = getChildAt(position);
        // child.getLeft() is already shifted by -scrollX, so adding scrollX back gives the item's
        // offset within the content. A missing child scrolls to 0.
        scrollTo(child == null ? 0 : child.getLeft() + scrollX);
    }

    private void scrollTo(int x) {
        // The content width is the last child's right edge plus scrollX. Any x is clamped to
        // between 0 and the content width minus the view width. For example, with 500 px of
        // content in a 300 px view, 250 becomes 200. If the content is narrower than the view, the
        // limit is negative and 0 wins.
        int content = getChildCount() == 0 ? 0 : getChildAt(getChildCount() - 1).getRight() + scrollX;
        scrollX = Math.max(0, Math.min(x, content - getWidth()));
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            // A fixed width is measured exactly, otherwise at natural width. A fixed height is
            // capped at this view's height, and any other height may use up to it.
            child.measure(params.width >= 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    params.height >= 0 ? MeasureSpec.makeMeasureSpec(Math.min(params.height, getMeasuredHeight()), MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = -scrollX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The non-short-circuit | makes both the gesture detector and the normal dispatch see
        // every event.
        return gestures.onTouchEvent(ev) | super.dispatchTouchEvent(ev);
    }
}
