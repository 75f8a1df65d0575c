/*
 * Drives the main screen under Robolectric against the HTTP server the proxy settings point at,
 * and checks what it shows and what its taps, scrolls and key presses start. Most tests begin with
 * launch, which sets up the activity and then polls through TestSupport.waitFor until the news
 * list and banner pager have adapters; screen then renders the tab titles and the first news rows
 * as text. Tests that change process-wide state (the proxy port, the unread feedback count,
 * package meta-data, preferences) do so before the activity is built. The @After hook restores the
 * unread count, and a finally block restores the proxy port.
 */
package cn.lorvaria.battlegrounds;

import static cn.lorvaria.battlegrounds.TestSupport.prefs;
import static cn.lorvaria.battlegrounds.TestSupport.scrollToEnd;
import static cn.lorvaria.battlegrounds.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvaria.battlegrounds.data.NewsRaiders;
import cn.lorvaria.battlegrounds.view.BadgeView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainPageTest {
    /**
     * The six tab title views in on-screen order; screen reads them in this order, so the launch
     * test's expected prefix depends on it.
     */
    private static final int[] TABS = {R.id.tv_new, R.id.tv_video, R.id.tv_raiders, R.id.tv_online, R.id.tv_other, R.id.tv_find};

    /**
     * Puts the feedback unread count back to zero after every test, so the value one test sets
     * does not reach the badge of the next launch.
     */
    @After
    public void noUnread() {
        FeedbackAPI.setUnreadCount(0);
    }

    /**
     * setup runs the activity through create, start and resume. The poll then waits until both the
     * news list and the banner pager have adapters. waitFor idles the main looper between checks
     * so queued responses get delivered, and it fails the test if the adapters never appear.
     */
    static MainPage launch() throws Exception {
        final MainPage main = Robolectric.buildActivity(MainPage.class).setup().get();
        final ListView news = (ListView) main.findViewById(R.id.search_result_strategy_list);
        final ViewPager banners = (ViewPager) main.findViewById(R.id.tuijian_pager);
        waitFor("news and banners", new Callable<Boolean>() {
            public Boolean call() {
                return news.getAdapter() != null && banners.getAdapter() != null;
            }
        });
        return main;
    }

    /** What the screen shows: the tab titles and the first news rows. */
    static String screen(MainPage main) {
        StringBuilder out = new StringBuilder("tabs:");
        for (int id : TABS) {
            out.append(' ').append(((TextView) main.findViewById(id)).getText());
        }
        ListView news = (ListView) main.findViewById(R.id.search_result_strategy_list);
        // The bound subtracts one from the adapter count. A list holding only one non-row entry
        // therefore prints no rows, while one with 20 news rows prints min(5, …) = 5.
        for (int i = 0; i < Math.min(5, news.getAdapter().getCount() - 1); i++) {
            // Adapter positions include header views, so the header count is added to reach the
            // i-th news row.
            NewsRaiders row = (NewsRaiders) news.getAdapter().getItem(i + news.getHeaderViewsCount());
            out.append("\nrow ").append(i + 1).append(": ").append(row.getTitle()).append(" (by ").append(row.getWriter()).append(')');
        }
        return out.toString();
    }

    @Test
    public void launchShowsTheNewsRowsAndBannersFromTheServer() throws Exception {
        MainPage main = launch();
        String screen = screen(main);
        // Prints the rendered screen so that a failing run shows what was on it.
        System.out.println(screen);
        assertTrue(screen, screen.startsWith("tabs: 新闻 武器 地图 技巧 新手 发现"));
        assertTrue(screen, screen.contains("row 1: 绝地求生新闻："));
        ListView news = (ListView) main.findViewById(R.id.search_result_strategy_list);
        // Header and footer entries are subtracted so that only news rows count; the first page is
        // expected to hold exactly 20.
        assertEquals(20, news.getAdapter().getCount() - news.getHeaderViewsCount() - news.getFooterViewsCount());
        ViewPager banners = (ViewPager) main.findViewById(R.id.tuijian_pager);
        assertTrue(banners.getAdapter().getCount() > 4);
    }

    @Test
    public void aNewsListThatCannotLoadOffersARetryThatSaysSoAgain() throws Exception {
        // Keeps the old proxy port so the finally block can put it back for later tests.
        String port = System.getProperty("http.proxyPort");
        // Points requests at port 1, where nothing is expected to answer, so the first news load
        // fails and the screen swaps in its retry view.
        System.setProperty("http.proxyPort", "1");
        try {
            final MainPage main = Robolectric.buildActivity(MainPage.class).setup().get();
            waitFor("the retry view", new Callable<Boolean>() {
                public Boolean call() {
                    return main.findViewById(R.id.broken_net_refresh) != null;
                }
            });
            // Lets the first failure's in-flight work finish before the toast log is cleared, so
            // the toast checked below can only come from the retry.
            TestSupport.settle();
            ShadowToast.reset();
            // Retry sends the request again through the same port, so it fails a second time and
            // must show the network-error toast.
            main.findViewById(R.id.broken_net_refresh).performClick();
            waitFor("the second failure's toast", new Callable<Boolean>() {
                public Boolean call() {
                    return ShadowToast.showedToast("网络状态不好哦,请检查网络是否正常");
                }
            });
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void scrollingToTheEndLoadsPageTwo() throws Exception {
        MainPage main = launch();
        final ListView news = (ListView) main.findViewById(R.id.search_result_strategy_list);
        // scrollToEnd lays the list out at its last row and reports an idle scroll. The
        // touch-scroll state sent next is a further event from the same gesture, and the checks
        // below make sure the pair loads only one page.
        scrollToEnd(news);
        shadowOf(news).getOnScrollListener().onScrollStateChanged(news, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        // Two pages of 20 rows make 40. Waiting for exactly 40, then settling and asserting again,
        // catches a duplicate load that would push the count past 40.
        waitFor("page 2", new Callable<Boolean>() {
            public Boolean call() {
                return news.getAdapter().getCount() - news.getHeaderViewsCount() - news.getFooterViewsCount() == 40;
            }
        });
        TestSupport.settle();
        assertEquals("one gesture loads one page", 40, news.getAdapter().getCount() - news.getHeaderViewsCount() - news.getFooterViewsCount());
    }

    @Test
    public void theBannerWithTheAdOpensItsAppPageAndTheOthersTheirArticles() throws Exception {
        MainPage main = launch();
        final ViewPager banners = (ViewPager) main.findViewById(R.id.tuijian_pager);
        // Waits until the pager has attached more than one page view, since the clicks below go
        // through its child views.
        waitFor("ad", new Callable<Boolean>() {
            public Boolean call() {
                return banners.getChildCount() > 1;
            }
        });
        // Moves to page 1 without animation and idles the main looper so the change is processed.
        // Every child that is attached at that point is then clicked.
        banners.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < banners.getChildCount(); i++) {
            banners.getChildAt(i).performClick();
        }
        boolean ad = false, article = false;
        // Drains every activity start that the clicks queued. Each matching start overwrites its
        // flag, so the last start of each kind decides it: ad needs aid 501 as an int on the app
        // page, and article needs a string aid on the news page.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (next.getComponent().getClassName().equals(GGDetailsPage.class.getName())) {
                ad = next.getIntExtra("aid", 0) == 501;
            } else if (next.getComponent().getClassName().equals(NewsDetailActivity.class.getName())) {
                article = next.getStringExtra("aid") != null;
            }
        }
        assertTrue("the ad banner opens the app page", ad);
        assertTrue("an article banner opens the article", article);
    }

    @Test
    public void aTabTapShowsThatPagesListAndSearchTakesItsTypeid() throws Exception {
        MainPage main = launch();
        final ViewPager pager = (ViewPager) main.findViewById(R.id.guide_pager);
        // Tapping the third tab should move the guide pager to index 2, colour that title black
        // (0xFF000000) and turn the first tab grey (0xFF999999).
        main.findViewById(R.id.tv_raiders).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(0xFF000000, ((TextView) main.findViewById(R.id.tv_raiders)).getCurrentTextColor());
        assertEquals(0xFF999999, ((TextView) main.findViewById(R.id.tv_new)).getCurrentTextColor());
        // The list is read from the pager adapter's fragment at position 2, and the wait lasts
        // until it holds more than ten entries, so that getItem(1) below exists.
        waitFor("guide list", new Callable<Boolean>() {
            public Boolean call() {
                ListView list = (ListView) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(2)
                        .getView().findViewById(R.id.listview);
                return list.getAdapter() != null && list.getAdapter().getCount() > 10;
            }
        });
        ListView list = (ListView) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(2)
                .getView().findViewById(R.id.listview);
        assertTrue(((NewsRaiders) list.getAdapter().getItem(1)).getTitle().startsWith("地图攻略"));

        // After switching to the fourth tab, search must open SearchPage with that tab's typeid
        // 40721 and type "typeid", so the search follows the selected tab.
        main.findViewById(R.id.tv_online).performClick();
        main.findViewById(R.id.btn_search).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchPage.class.getName(), search.getComponent().getClassName());
        assertEquals(40721, search.getIntExtra("typeid", 0));
        assertEquals("typeid", search.getStringExtra("type"));
    }

    @Test
    public void logOutClearsTheUidAndHidesTheRow() throws Exception {
        // Stores a logged-in uid and name before launch so the menu offers its logout row.
        prefs().edit().putInt("uid", 1).putString("userName", "player").commit();
        MainPage main = launch();
        main.findViewById(R.id.btn_mode).performClick();
        View row = popupContent().findViewById(R.id.pop_logon);
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        // Logging out writes -1 and an empty name instead of removing the keys; the defaults 0 and
        // null passed here would show a removal.
        assertEquals(-1, prefs().getInt("uid", 0));
        assertEquals("", prefs().getString("userName", null));
        assertEquals(View.GONE, row.getVisibility());
    }

    /**
     * Robolectric records popups on the application's shadow. This returns the content of the most
     * recent one, so it must be called after the click that opens the menu.
     */
    private static View popupContent() {
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void theChannelRowOpensTheAppListAndUnreadFeedbackShowsBadges() throws Exception {
        // Set before launch so the screen builds its badge from an unread count of two.
        FeedbackAPI.setUnreadCount(2);
        MainPage main = launch();
        // the badge's frame takes the menu button's place (and id), with the button and the badge inside
        ViewGroup frame = (ViewGroup) main.findViewById(R.id.btn_mode);
        View menu = frame.getChildAt(0);
        BadgeView badge = (BadgeView) frame.getChildAt(1);
        assertTrue(badge.isShown());
        assertEquals("2", badge.getText().toString());
        menu.performClick();
        // isShown turns false once opening the menu hides the badge.
        assertFalse("opening the menu clears its badge", badge.isShown());
        View channelRow = popupContent().findViewById(R.id.pop_yxtj);
        assertEquals(View.VISIBLE, channelRow.getVisibility());
        // With the default channel, the row opens PhoneassistCollection; the next test changes the
        // channel and expects a web page instead.
        channelRow.performClick();
        assertEquals(PhoneassistCollection.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onTheJifengChannelTheRowOpensTheRecommendationPage() throws Exception {
        // Writes the channel value into the package's meta-data before the activity is built, so
        // the menu reads the changed channel.
        android.content.pm.PackageManager pm = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).getInternalMutablePackageInfo("cn.lorvaria.battlegrounds").applicationInfo.metaData
                .putString("UMENG_CHANNEL", "jifeng");
        MainPage main = Robolectric.buildActivity(MainPage.class).setup().get();
        main.findViewById(R.id.btn_mode).performClick();
        View channelRow = popupContent().findViewById(R.id.pop_yxtj);
        assertEquals(View.VISIBLE, channelRow.getVisibility());
        channelRow.performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(GGWebActivity.class.getName(), web.getComponent().getClassName());
        // Builds the web activity from the started intent itself, so its title and loaded URL come
        // from what MainPage put in that intent.
        GGWebActivity page = Robolectric.buildActivity(GGWebActivity.class, web).setup().get();
        assertEquals("游戏推荐", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // The first fragment's root view is taken as the WebView, and its last loaded URL is
        // checked.
        android.webkit.WebView shown = (android.webkit.WebView) page.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals("http://h5game.gfan.com/html.php?gid=7", shadowOf(shown).getLastLoadedUrl());
    }

    @Test
    public void aSecondBackPressWithinTwoSecondsLeaves() throws Exception {
        ActivityController<MainPage> controller = Robolectric.buildActivity(MainPage.class).setup();
        MainPage main = controller.get();
        // One ACTION_DOWN event is reused for every press.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press is consumed and only warns; the activity keeps running.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertFalse(main.isFinishing());
        // Robolectric's clock moves only when advanced. After 2500 ms, past the two-second window,
        // the second press just opens a new window. The third press comes 500 ms later, inside
        // that window, and finishes the activity.
        ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(2500));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse("presses further apart only warn again", main.isFinishing());
        ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(500));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }
}
