/*
 * Checks that ViewHolder.get caches child lookups per row: once a child has been found by id,
 * later lookups return the same view even after it has left the row's view tree.
 */
package cn.lorvaria.battlegrounds.adapter;

import static org.junit.Assert.assertSame;

import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewHolderTest {

    @Test
    public void cachesEachChildPerRow() {
        LinearLayout row = new LinearLayout(RuntimeEnvironment.getApplication());
        TextView title = new TextView(row.getContext());
        title.setId(7);
        row.addView(title);
        // The first lookup finds the child by id 7 through the view tree.
        assertSame(title, ViewHolder.get(row, 7));
        row.removeView(title);
        // the second lookup comes from the row's cache, not from the view tree
        assertSame(title, ViewHolder.get(row, 7));
    }
}
