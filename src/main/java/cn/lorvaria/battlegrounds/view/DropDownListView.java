/*
 * Adds pull-to-refresh and load-more controls to a ListView. A header TextView grows as the user
 * drags down from the top of the list. Releasing past the threshold switches it to refreshing and
 * calls OnDropDownListener, and onDropDownComplete folds it back. A footer button calls the bottom
 * listener once per load and stays locked until onBottomComplete. setHasMore decides whether the
 * footer then offers more or reports the end.
 */
package cn.lorvaria.battlegrounds.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a pull-down header that asks its listener to refresh, and a bottom "more"
 * button that asks for the next page.
 */
public class DropDownListView extends ListView {

    public interface OnDropDownListener {
        void onDropDown();
    }

    static final String PULL = "下拉刷新";
    static final String RELEASE = "松开刷新";
    static final String REFRESHING = "正在刷新…";
    static final String MORE = "查看更多";
    static final String LOADING = "正在加载…";
    static final String NO_MORE = "没有更多了";

    private final TextView header;
    private final Button footer;
    /**
     * This is the pull distance, 60 dp in pixels, that arms a refresh. It is also the header
     * height while refreshing.
     */
    private final int threshold;
    private OnDropDownListener onDropDownListener;
    private OnClickListener onBottomListener;
    private boolean hasMore = true;
    private boolean bottomLoading;
    /**
     * -1 means no pull is being tracked for the current gesture.
     */
    private float downY = -1;

    public DropDownListView(Context context) {
        this(context, null);
    }

    public DropDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setText(PULL);
        // The header starts 1 px tall. setHeader also never lets it drop below 1 px.
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
        addHeaderView(header, null, false);
        footer = new Button(context);
        footer.setText(MORE);
        footer.setVisibility(GONE);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bottomLoading lock stops repeated taps from asking for the same page twice
                // before onBottomComplete clears it.
                if (hasMore && !bottomLoading && onBottomListener != null) {
                    bottomLoading = true;
                    footer.setText(LOADING);
                    onBottomListener.onClick(v);
                }
            }
        });
        addFooterView(footer, null, false);
    }

    public void setOnDropDownListener(OnDropDownListener listener) {
        this.onDropDownListener = listener;
    }

    /** true shows the header as refreshing; false returns it to the idle pull state. */
    public void setDropDownStyle(boolean refreshingStyle) {
        setHeader(refreshingStyle ? threshold : 1, refreshingStyle ? REFRESHING : PULL);
    }

    /** The refresh ended: the header folds away and keeps the label for the next pull. */
    public void onDropDownComplete(String label) {
        setHeader(1, label);
    }

    /** Shows or hides the bottom "more" button. */
    public void setOnBottomStyle(boolean bottomStyle) {
        footer.setVisibility(bottomStyle ? VISIBLE : GONE);
    }

    public void setOnBottomListener(OnClickListener listener) {
        this.onBottomListener = listener;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /** The next page arrived (or there is none): the footer offers more, or says there is no more. */
    public void onBottomComplete() {
        bottomLoading = false;
        footer.setText(hasMore ? MORE : NO_MORE);
        // When there are no more pages, the footer stays visible but is disabled.
        footer.setEnabled(hasMore);
    }

    private void setHeader(int height, String text) {
        header.setText(text);
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) header.getLayoutParams();
        params.height = Math.max(1, height);
        header.setLayoutParams(params);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A pull is tracked only when the gesture starts with position 0, the header, as
                // the first visible row.
                downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY >= 0 && ev.getY() > downY) {
                    // The header grows by half the finger distance. For example, at density 1 a
                    // 150 px drag gives 75 px, which is past the 60 px threshold, so it shows the
                    // release text.
                    int pulled = (int) ((ev.getY() - downY) / 2);
                    setHeader(pulled, pulled >= threshold ? RELEASE : PULL);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The release test repeats the halved distance, so the result matches the label
                // last shown.
                boolean release = downY >= 0 && (ev.getY() - downY) / 2 >= threshold;
                downY = -1;
                if (release && onDropDownListener != null) {
                    setDropDownStyle(true);
                    onDropDownListener.onDropDown();
                } else {
                    // A short pull, or no listener to refresh, folds the header back to idle.
                    setHeader(1, PULL);
                }
                break;
            default:
                break;
        }
        // Every event still reaches ListView, so normal scrolling and item clicks keep working
        // alongside the pull.
        return super.onTouchEvent(ev);
    }
}
