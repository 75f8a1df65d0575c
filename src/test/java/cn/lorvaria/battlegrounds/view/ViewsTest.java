/*
 * Drives the custom views directly inside a Robolectric activity. DropDownListView's footer button
 * and pull-to-refresh header are exercised through their adapter views and raw touch events. A tab
 * strip is bound to a three-page pager, and a badge is attached to a view inside a layout.
 */
package cn.lorvaria.battlegrounds.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void footerLoadsOnceAndSaysWhenThereIsNoMore() {
        DropDownListView list = new DropDownListView(activity);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
        final int[] clicks = {0};
        list.setOnBottomStyle(true);
        list.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks[0]++;
            }
        });
        // The footer follows the two items, so getCount() - 1 is position 2. The test expects a
        // Button there once the bottom style is on.
        Button footer = (Button) list.getAdapter().getView(list.getCount() - 1, null, list);
        footer.performClick();
        // The first click set the footer to LOADING, and the test expects clicks to be ignored
        // while in that state.
        footer.performClick();
        assertEquals("a second tap while loading asks nothing", 1, clicks[0]);
        assertEquals(DropDownListView.LOADING, footer.getText().toString());
        // Completing a load without changing hasMore puts the footer back to MORE.
        list.onBottomComplete();
        assertEquals(DropDownListView.MORE, footer.getText().toString());
        // Once hasMore is false, completing shows NO_MORE, and the click below must not reach the
        // listener.
        list.setHasMore(false);
        list.onBottomComplete();
        footer.performClick();
        assertEquals(1, clicks[0]);
        assertEquals(DropDownListView.NO_MORE, footer.getText().toString());
    }

    @Test
    public void pullingPastTheThresholdRefreshes() {
        DropDownListView list = new DropDownListView(activity);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a")));
        final int[] drops = {0};
        list.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
            @Override
            public void onDropDown() {
                drops[0]++;
            }
        });
        // A 10 px pull stays below the refresh threshold, while the 1000 px pull below passes it.
        drag(list, 10);
        assertEquals("a short pull does nothing", 0, drops[0]);
        drag(list, 1000);
        assertEquals(1, drops[0]);
        // The header is adapter position 0, ahead of the data row.
        TextView header = (TextView) list.getAdapter().getView(0, null, list);
        assertEquals(DropDownListView.REFRESHING, header.getText().toString());
        // The text given on completion replaces the REFRESHING label in the header.
        list.onDropDownComplete("更新于 10:00");
        assertEquals("更新于 10:00", header.getText().toString());
    }

    /**
     * Sends down, move and up straight to onTouchEvent at a fixed x, with y moved by distance.
     * This bypasses touch dispatch, so only the view's own handling is tested.
     */
    private static void drag(View view, float distance) {
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 10 + distance, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 10 + distance, 0));
    }

    @Test
    public void tabTapShowsItsPageAndRecolours() {
        JazzyViewPager pager = new JazzyViewPager(activity);
        // A minimal adapter with three blank pages; getPageTitle provides the labels the strip
        // shows.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "tab" + position;
            }
        });
        PagerSlidingTabStrip tabs = new PagerSlidingTabStrip(activity);
        tabs.setViewPager(pager);
        tabs.setTextColor(0xff999999);
        tabs.setSelectedTextColor(0xff32b16c);
        // The strip's first child is a row holding one TextView per page, in page order.
        LinearLayout row = (LinearLayout) tabs.getChildAt(0);
        assertEquals("tab2", ((TextView) row.getChildAt(2)).getText().toString());
        // Tapping a tab is expected to switch the pager to that page and to recolour the tabs.
        row.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(0xff32b16c, ((TextView) row.getChildAt(2)).getCurrentTextColor());
        // Unselected tabs keep the plain text colour set above.
        assertEquals(0xff999999, ((TextView) row.getChildAt(0)).getCurrentTextColor());
    }

    @Test
    public void badgeSitsOnItsTargetAndShowsAndHides() {
        LinearLayout parent = new LinearLayout(activity);
        ImageView target = new ImageView(activity);
        // A placeholder first child puts the target at index 1, so the test can check where the
        // wrapper lands.
        parent.addView(new View(activity));
        parent.addView(target);
        BadgeView badge = new BadgeView(activity, target);
        // The badge is expected to wrap the target in a FrameLayout placed at the target's old
        // index, holding both the target and the badge.
        assertTrue(parent.getChildAt(1) instanceof FrameLayout);
        assertSame(parent.getChildAt(1), target.getParent());
        assertSame(target.getParent(), badge.getParent());
        // A new badge starts hidden, and hide sets it to GONE rather than INVISIBLE.
        assertFalse(badge.isShown());
        badge.setText("3");
        badge.show();
        assertTrue(badge.isShown());
        assertEquals(View.VISIBLE, badge.getVisibility());
        badge.hide();
        assertFalse(badge.isShown());
        assertEquals(View.GONE, badge.getVisibility());
    }
}
