/*
 * Runs Robolectric tests over the guide lists, search, article detail with favourites, the video
 * player and comments. rows() counts only data rows, leaving out header and footer views.
 * showGuideListStart hosts a FrushFragment in a bare FragmentActivity, and showGuideList also
 * waits for the first page of 10 rows. A network failure is simulated by setting http.proxyPort to
 * 1, and the old value is restored in a finally block so later tests can connect again.
 */
package cn.lorvaria.battlegrounds;

import static cn.lorvaria.battlegrounds.TestSupport.prefs;
import static cn.lorvaria.battlegrounds.TestSupport.settle;
import static cn.lorvaria.battlegrounds.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvaria.battlegrounds.data.NewsRaiders;
import cn.lorvaria.battlegrounds.fragment.FrushFragment;
import cn.lorvaria.battlegrounds.view.DropDownListView;

import com.lorvaria.userManager.LoginActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ArticleJobsTest {

    /**
     * The condition holds once the data rows reach count or more. For example, an adapter count of
     * 12 with one header and one footer gives 10 rows, which meets a count of 10.
     */
    static Callable<Boolean> rows(final ListView list, final int count) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null
                        && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= count;
            }
        };
    }

    /** Shows the list as the page its pager shows first: the hint comes before the view, whose creation loads. */
    static DropDownListView showGuideListStart(int typeid) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The fragment is given the guide category's typeid; 40719 and 40721 load rows, while
        // 99999 loads none.
        FrushFragment fragment = new FrushFragment(typeid);
        fragment.setUserVisibleHint(true);
        // commitNow runs the transaction at once, so the fragment's view, and the list inside it,
        // exists before findViewById below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return (DropDownListView) host.findViewById(R.id.listview);
    }

    static DropDownListView showGuideList(int typeid) throws Exception {
        DropDownListView list = showGuideListStart(typeid);
        waitFor("page 1", rows(list, 10));
        return list;
    }

    @Test
    public void guideListShowsPageOneAndItsFooterLoadsPageTwo() throws Exception {
        DropDownListView list = showGuideList(40719);
        // The test takes the adapter count to hold two extra positions besides the 10 articles,
        // namely the header and the footer button.
        assertEquals(10, list.getAdapter().getCount() - 2);
        // The last adapter position is the footer button, which loads the next page when clicked.
        Button footer = (Button) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertEquals(View.VISIBLE, footer.getVisibility());
        footer.performClick();
        waitFor("page 2", rows(list, 20));
        assertEquals(20, list.getAdapter().getCount() - 2);
        footer.performClick();
        // The third page brings only 5 more rows, for 25 in total, and the footer then reads
        // "没有更多了" instead of offering more.
        waitFor("the last page", rows(list, 25));
        assertEquals("没有更多了", footer.getText().toString());
    }

    @Test
    public void aGuideListWithNothingSaysSo() throws Exception {
        // Only the start helper is used, since waiting for 10 rows would never succeed for an
        // empty category.
        showGuideListStart(99999);
        waitFor("no data", new Callable<Boolean>() {
            public Boolean call() {
                return "没有数据".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void aGuideListThatCannotLoadStopsLoading() throws Exception {
        String port = System.getProperty("http.proxyPort");
        // Points the HTTP proxy at port 1, so every request fails to connect.
        System.setProperty("http.proxyPort", "1");
        try {
            final DropDownListView list = showGuideListStart(40719);
            waitFor("the error", new Callable<Boolean>() {
                public Boolean call() {
                    return "没有数据".equals(ShadowToast.getTextOfLatestToast());
                }
            });
            // After the failure, the progress indicator next to the list must be hidden rather
            // than left spinning.
            assertEquals(View.GONE, ((View) list.getParent()).findViewById(R.id.progress_list).getVisibility());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void searchShowsHitsAndScrollingLoadsMore() throws Exception {
        // Search runs within category 40717, passed as typeid with type "typeid".
        SearchPage search = Robolectric.buildActivity(SearchPage.class,
                new Intent().putExtra("typeid", 40717).putExtra("type", "typeid")).setup().get();
        ((EditText) search.findViewById(R.id.searched)).setText("新闻");
        search.findViewById(R.id.btn_search).performClick();
        final ListView list = (ListView) search.findViewById(R.id.lv_gift);
        waitFor("hits", rows(list, 20));
        assertTrue(((NewsRaiders) list.getAdapter().getItem(0)).getTitle().contains("新闻"));
        // A second search on the same page must not add a second footer to the list.
        search.findViewById(R.id.btn_search).performClick();
        settle();
        assertEquals("a second search keeps one footer", 1, list.getFooterViewsCount());
        TestSupport.scrollToEnd(list);
        // Touch-scroll followed by fling is the state sequence of one gesture at the bottom of the
        // list. The test expects one page of 20 more rows, 40 in all, and not two pages.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        waitFor("page 2", rows(list, 40));
        // Lets any duplicate page request finish, so an extra page would show up in the count
        // below.
        settle();
        assertEquals("one gesture loads one page", 40, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    @Test
    public void aSearchWithoutNetworkShowsTheRetryViewAndTheRetryLoads() throws Exception {
        SearchPage search = Robolectric.buildActivity(SearchPage.class,
                new Intent().putExtra("typeid", 40717).putExtra("type", "typeid")).setup().get();
        ((EditText) search.findViewById(R.id.searched)).setText("空投");
        final android.view.ViewGroup content = (android.view.ViewGroup) search.findViewById(R.id.rl_content);
        // The retry view is expected to appear as exactly one extra child of rl_content and to be
        // removed again after the retry.
        final int children = content.getChildCount();
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            search.findViewById(R.id.btn_search).performClick();
            waitFor("broken network view", new Callable<Boolean>() {
                public Boolean call() {
                    return content.getChildCount() == children + 1;
                }
            });
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        assertEquals("网络状态不好哦,请检查网络是否正常", ShadowToast.getTextOfLatestToast());
        // The retry is clicked after the proxy port has been restored, so this reload can succeed.
        content.findViewById(R.id.broken_net_refresh).performClick();
        final ListView list = (ListView) search.findViewById(R.id.lv_gift);
        waitFor("hits", rows(list, 1));
        assertEquals(children, content.getChildCount());
    }

    @Test
    public void anEmptyKeywordOnlyToasts() throws Exception {
        SearchPage search = Robolectric.buildActivity(SearchPage.class,
                new Intent().putExtra("typeid", 40717).putExtra("type", "typeid")).setup().get();
        // The keyword field is left empty, so the search only shows a toast.
        search.findViewById(R.id.btn_search).performClick();
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());
        settle();
        // Neither the result list nor its progress view may appear after the empty search.
        assertEquals(View.GONE, search.findViewById(R.id.lv_gift).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.progress_gift).getVisibility());
    }

    @Test
    public void anArticleOpensFromARowAndItsFavouriteShowsInTheList() throws Exception {
        DropDownListView list = showGuideList(40721);
        // Position 1 is the first article, because position 0 is the list's header.
        NewsRaiders first = (NewsRaiders) list.getAdapter().getItem(1);
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
        // The aid travels as a String extra.
        assertEquals(first.getAid(), open.getStringExtra("aid"));

        final NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, open).setup().get();
        waitFor("detail", new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) detail.findViewById(R.id.tv_detail_date)).getText().length() > 0;
            }
        });
        // The WebView loads the article page built from the aid.
        assertEquals("http://api.portal.example/article/" + first.getAid() + ".html",
                shadowOf((android.webkit.WebView) detail.findViewById(R.id.wv_detail)).getLastLoadedUrl());
        // A non-video article keeps the video button hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.btn_detail_video).getVisibility());
        detail.findViewById(R.id.btn_detail_collect).performClick();

        CollectListPage collects = Robolectric.buildActivity(CollectListPage.class).setup().get();
        GridView grid = (GridView) collects.findViewById(R.id.gv_collect);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(first.getTitle(), ((NewsRaiders) grid.getAdapter().getItem(0)).getTitle());

        detail.findViewById(R.id.btn_detail_collect).performClick();
        collects = Robolectric.buildActivity(CollectListPage.class).setup().get();
        assertEquals(0, ((GridView) collects.findViewById(R.id.gv_collect)).getAdapter().getCount());
        assertEquals(View.VISIBLE, collects.findViewById(R.id.tv_collect_empty).getVisibility());
    }

    @Test
    public void aVideoArticleOpensItsVideo() throws Exception {
        // Article 1200 is one whose detail makes the video button visible.
        final NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class,
                new Intent().putExtra("aid", "1200").putExtra("title", "t")).setup().get();
        waitFor("detail", new Callable<Boolean>() {
            public Boolean call() {
                return detail.findViewById(R.id.btn_detail_video).getVisibility() == View.VISIBLE;
            }
        });
        detail.findViewById(R.id.btn_detail_video).performClick();
        Intent video = shadowOf(detail).getNextStartedActivity();
        assertEquals(FullScreenVideo.class.getName(), video.getComponent().getClassName());
        FullScreenVideo player = Robolectric.buildActivity(FullScreenVideo.class, video).setup().get();
        android.webkit.WebView web = (android.webkit.WebView) player.findViewById(R.id.webView);
        assertEquals("http://video.portal.example/1200.mp4", shadowOf(web).getLastLoadedUrl());
        android.webkit.WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // Showing a custom view, here with a null callback, switches to videoLayout and sets
        // FLAG_FULLSCREEN. Hiding it brings back nonVideoLayout and clears that flag.
        chrome.onShowCustomView(new View(player), null);
        assertEquals(View.VISIBLE, player.findViewById(R.id.videoLayout).getVisibility());
        assertTrue((player.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        chrome.onHideCustomView();
        assertEquals(View.VISIBLE, player.findViewById(R.id.nonVideoLayout).getVisibility());
        assertTrue((player.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0);
    }

    /**
     * Opens the comments for article 1001 and returns once the loading hint is gone.
     */
    private static CommentListActivity comments() throws Exception {
        final CommentListActivity page = Robolectric.buildActivity(CommentListActivity.class,
                new Intent().putExtra("aid", "1001").putExtra("title", "t")).setup().get();
        waitFor("topic", new Callable<Boolean>() {
            public Boolean call() {
                return page.findViewById(R.id.loading_tishi).getVisibility() == View.GONE;
            }
        });
        return page;
    }

    @Test
    public void aLoggedInCommentAppearsAfterTheReloadAndAShortOneIsRefused() throws Exception {
        // The uid is stored before the page is built, so sending is allowed without the login
        // screen.
        prefs().edit().putInt("uid", 1).commit();
        CommentListActivity page = comments();
        EditText input = (EditText) page.findViewById(R.id.et_comment_content);
        // A one-character comment is below the five-character minimum and is refused with a toast.
        input.setText("好");
        page.findViewById(R.id.btn_send).performClick();
        assertEquals("评论最少5个字哦", ShadowToast.getTextOfLatestToast());
        input.setText("这篇攻略写得很好");
        page.findViewById(R.id.btn_send).performClick();
        final ListView list = (ListView) page.findViewById(R.id.app_comment_list);
        // After a successful send, the list reloads and shows the new comment as a Map whose
        // "content" key holds its text.
        waitFor("comment", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 1;
            }
        });
        assertEquals("这篇攻略写得很好", ((java.util.Map<?, ?>) list.getAdapter().getItem(0)).get("content"));
        // The input box is cleared after a successful send.
        assertEquals("", input.getText().toString());
    }

    @Test
    public void commentingWithoutAUidOpensTheLogIn() throws Exception {
        // This test stores no uid, so sending opens LoginActivity instead of posting the comment.
        CommentListActivity page = comments();
        ((EditText) page.findViewById(R.id.et_comment_content)).setText("没有登录的评论");
        page.findViewById(R.id.btn_send).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
