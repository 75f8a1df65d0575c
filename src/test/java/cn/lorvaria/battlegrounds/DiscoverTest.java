/*
 * Runs Robolectric tests over the discover screens: routing from the discover list, the map tabs,
 * the item and weapon encyclopedias, video authors and categories, the ranking, and the user
 * centre. host() runs any fragment class inside FragmentHostActivity by naming the class in the
 * intent, and the tests compare that name when a row opens a fragment screen. filled() waits for
 * the whole adapter count, headers included, unlike rows() in ArticleJobsTest. Paging tests check
 * both that a new choice restarts from page one and that late pages from an earlier choice are not
 * appended.
 */
package cn.lorvaria.battlegrounds;

import static cn.lorvaria.battlegrounds.TestSupport.prefs;
import static cn.lorvaria.battlegrounds.TestSupport.scrollToEnd;
import static cn.lorvaria.battlegrounds.TestSupport.settle;
import static cn.lorvaria.battlegrounds.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvaria.battlegrounds.data.Weapon;
import cn.lorvaria.battlegrounds.fragment.FindFragment;
import cn.lorvaria.battlegrounds.fragment.MainFragment;
import cn.lorvaria.battlegrounds.fragment.OnlineMainFragment;
import cn.lorvaria.battlegrounds.fragment.RaiderTopFragment;
import cn.lorvaria.battlegrounds.fragment.RaidersMainFragment;
import cn.lorvaria.battlegrounds.fragment.UserFragment;
import cn.lorvaria.battlegrounds.view.PagerSlidingTabStrip;

import com.lorvaria.userManager.LoginActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

    /**
     * Adds the fragment's class name to the passed intent under FragmentHostActivity.FRAGMENT and
     * builds the host through setup(), so the fragment's view exists on return.
     */
    static FragmentHostActivity host(Class<? extends Fragment> fragment, Intent extras) {
        return Robolectric.buildActivity(FragmentHostActivity.class,
                extras.putExtra(FragmentHostActivity.FRAGMENT, fragment.getName())).setup().get();
    }

    /**
     * Counts every adapter position, including headers and footers; any count at or above the
     * target passes.
     */
    private static Callable<Boolean> filled(final ListView list, final int count) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() >= count;
            }
        };
    }

    @Test
    public void eachDiscoverRowOpensItsScreen() {
        FragmentHostActivity find = host(FindFragment.class, new Intent());
        // The FindFragment's list is the first child of the content frame.
        ListView rows = (ListView) ((android.view.ViewGroup) find.findViewById(android.R.id.content)).getChildAt(0);
        // Gives the expected destination for each row index. Rows 1 and 2 both open ReasurcPage
        // and differ only by the WEAPON extra, and fragment names stand for screens opened through
        // FragmentHostActivity.
        String[] screens = {DtbkActivity.class.getName(), ReasurcPage.class.getName(), ReasurcPage.class.getName(),
                MainFragment.class.getName(), RaidersMainFragment.class.getName(), OnlineMainFragment.class.getName(),
                RaiderTopFragment.class.getName(), UserFragment.class.getName()};
        assertEquals(screens.length, rows.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            rows.performItemClick(null, i, i);
            Intent open = shadowOf(find).getNextStartedActivity();
            // For a FragmentHostActivity intent, the screen is identified by its FRAGMENT extra;
            // for any other intent, by its component class.
            String shown = open.getComponent().getClassName().equals(FragmentHostActivity.class.getName())
                    ? open.getStringExtra(FragmentHostActivity.FRAGMENT) : open.getComponent().getClassName();
            assertEquals(screens[i], shown);
            if (i == 2) {
                assertTrue(open.getBooleanExtra(ReasurcPage.WEAPON, false));
            } else if (i == 6) {
                assertEquals(40717, open.getIntExtra("typeid", 0));
                assertEquals("click", open.getStringExtra("order"));
            }
        }
    }

    @Test
    public void theMapTabsShowTheirPagesAndShare() {
        DtbkActivity maps = Robolectric.buildActivity(DtbkActivity.class).setup().get();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) maps.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("沙漠", pager.getAdapter().getPageTitle(1).toString());
        // The first map page's fragment view is itself a WebView, so it can be cast directly.
        android.webkit.WebView first = (android.webkit.WebView) maps.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals("http://imgx.lygou.cc/fan/dist/pubgmap/#/", shadowOf(first).getLastLoadedUrl());
        // Sharing wraps an ACTION_SEND intent in a chooser.
        maps.findViewById(R.id.strategy_detail_share_img).performClick();
        Intent chooser = shadowOf(maps).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void theItemTabsShowTheirItemsAndDescription() throws Exception {
        ReasurcPage page = Robolectric.buildActivity(ReasurcPage.class).setup().get();
        assertEquals("物资百科", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        final ListView items = (ListView) page.findViewById(R.id.listview);
        waitFor("items", filled(items, 2));
        View row = items.getAdapter().getView(0, null, items);
        assertEquals("三级头(头盔)", ((TextView) row.findViewById(R.id.wz_name)).getText().toString());
        // Each description line ends with a newline, the last one included.
        assertEquals("减伤55%\n耐久230\n", ((TextView) row.findViewById(R.id.wz_desc)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.desc)).getText().toString().startsWith("防弹衣优先选择三级"));
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) page.findViewById(R.id.tabs);
        // The tab strip's first child holds the tab views; index 4 is the vehicles tab, "载具".
        assertEquals("载具", ((TextView) ((android.view.ViewGroup) tabs.getChildAt(0)).getChildAt(4)).getText().toString());
    }

    @Test
    public void aWeaponRowOpensItsDetail() throws Exception {
        // With WEAPON set, the same page shows the weapon title and the weapon list.
        ReasurcPage page = Robolectric.buildActivity(ReasurcPage.class,
                new Intent().putExtra(ReasurcPage.WEAPON, true)).setup().get();
        assertEquals("武器百科", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        ListView weapons = (ListView) page.findViewById(R.id.listview);
        waitFor("weapons", filled(weapons, 3));
        // Row 2 is AWM, which reaches WeaponDetail as a serializable "data" extra.
        weapons.performItemClick(null, 2, 2);
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals("AWM", ((Weapon) open.getSerializableExtra("data")).getName());
        WeaponDetail detail = Robolectric.buildActivity(WeaponDetail.class, open).setup().get();
        assertEquals("AWM", ((TextView) detail.findViewById(R.id.weapon_name)).getText().toString());
        assertEquals("120", ((TextView) detail.findViewById(R.id.wl_z)).getText().toString());
        // An AWM detail shows the scope group, with its 4× entry filled in.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.mz_group).getVisibility());
        assertEquals("4倍镜", ((TextView) detail.findViewById(R.id.mz4_name)).getText().toString());
    }

    @Test
    public void choosingAnAuthorReloadsFromPageOneAndScrollingLoadsPageTwo() throws Exception {
        FragmentHostActivity page = host(RaidersMainFragment.class, new Intent());
        ListView authors = (ListView) page.findViewById(R.id.list);
        final ListView videos = (ListView) page.findViewById(R.id.data_list);
        waitFor("page 1", filled(videos, 21));
        // Choosing author 1 replaces the list: the adapter holds 9 positions while the count label
        // shows 8 videos.
        authors.performItemClick(null, 1, 1);
        waitFor("若风", new Callable<Boolean>() {
            public Boolean call() {
                return videos.getAdapter().getCount() == 9;
            }
        });
        assertEquals("视频数量：8", ((TextView) page.findViewById(R.id.tv_num)).getText().toString());
        // Going back to author 0 must give exactly 21 again, showing the list restarts from page
        // one instead of appending.
        authors.performItemClick(null, 0, 0);
        waitFor("Miss page 1", new Callable<Boolean>() {
            public Boolean call() {
                return videos.getAdapter().getCount() == 21;
            }
        });
        // Scrolling to the end loads author 0's second page, giving at least 26 positions.
        scrollToEnd(videos);
        waitFor("Miss page 2", filled(videos, 26));
    }

    @Test
    public void theRankingListsTheMostReadFirstWithBadges() throws Exception {
        FragmentHostActivity page = host(RaiderTopFragment.class, new Intent().putExtra("typeid", 40717).putExtra("order", "click"));
        final ListView list = (ListView) page.findViewById(R.id.listview);
        waitFor("ranking", filled(list, 12));
        // Position 1 is the top-ranked article, and its badge reads "1".
        cn.lorvaria.battlegrounds.data.NewsRaiders first = (cn.lorvaria.battlegrounds.data.NewsRaiders) list.getAdapter().getItem(1);
        // Fetches the ranking directly from the API with pageSize=1 and checks that its only aid
        // matches the first row.
        String top = TestSupport.get("http://api.example/index.php?m=Article&a=lists&typeid=40717&order=click&pageSize=1");
        assertTrue(top.contains("\"aid\":\"" + first.getAid() + "\""));
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_top).getVisibility());
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_top)).getText().toString());
    }

    @Test
    public void theVideoScreensOpenTheirTabsAndCategories() throws Exception {
        FragmentHostActivity videos = host(MainFragment.class, new Intent());
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) videos.findViewById(R.id.pager);
        assertEquals("视频", pager.getAdapter().getPageTitle(3).toString());
        pager.setCurrentItem(3);
        // Idling the main looper lets the pager create the tab-3 fragment before the child
        // fragments are searched.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment videoTab = null;
        // The hosted MainFragment is the activity's first fragment, and the video tab is looked up
        // among its child fragments; the last match wins.
        for (Fragment child : videos.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (child instanceof cn.lorvaria.battlegrounds.fragment.VideoFragments) {
                videoTab = child;
            }
        }
        android.support.v4.view.ViewPager videoPager = (android.support.v4.view.ViewPager) videoTab.getView().findViewById(R.id.pager);
        assertEquals("八卦视频", videoPager.getAdapter().getPageTitle(0).toString());

        FragmentHostActivity categories = host(OnlineMainFragment.class, new Intent());
        final ListView list = (ListView) categories.findViewById(R.id.data_list);
        waitFor("TOP系列", filled(list, 20));
        // Scrolling to the end asks for TOP系列's second page, and then category 2 is chosen right
        // away.
        scrollToEnd(list);
        ((ListView) categories.findViewById(R.id.list)).performItemClick(null, 2, 2);
        waitFor("坑爹集锦", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 5;
            }
        });
        // Lets TOP系列's late page 2 arrive. The count must stay at 5, so that page is not appended
        // to the new category.
        settle();
        assertEquals("the left category's page 2 stays out", 5, list.getAdapter().getCount());
    }

    @Test
    public void theUserCentreShowsTheUserOrSendsATapToTheLogIn() {
        // Stores a logged-in user before the fragment is built, so the centre shows the name.
        prefs().edit().putInt("uid", 1).putString("userName", "player").commit();
        FragmentHostActivity centre = host(UserFragment.class, new Intent());
        assertEquals("player", ((TextView) centre.findViewById(R.id.user_name)).getText().toString());
        assertEquals(View.VISIBLE, centre.findViewById(R.id.uer_layout).getVisibility());
        // Logging out writes uid -1, and the centre switches to the login prompt.
        centre.findViewById(R.id.cancel_user).performClick();
        assertEquals(-1, prefs().getInt("uid", 0));
        assertEquals(View.VISIBLE, centre.findViewById(R.id.login_txt).getVisibility());
        // Tapping the prompt opens LoginActivity.
        centre.findViewById(R.id.login_txt).performClick();
        Intent next = shadowOf(centre).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
