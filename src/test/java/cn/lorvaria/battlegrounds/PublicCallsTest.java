/*
 * Calls DataGeterImpl's request methods directly and checks what reaches the callback. Answer
 * records the last result, the last error and how many errors arrived. Each test reads it right
 * after the call returns, so these checks expect each call to have delivered by then. The
 * remaining tests exercise the guide-tab pager adapter with TongYongListAdapter, insertion in
 * EmojiEditText, and the end callback of ButtonClickAnimationUtil.
 */
package cn.lorvaria.battlegrounds;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import cn.lorvaria.battlegrounds.data.EmojiData;
import cn.lorvaria.battlegrounds.data.GGData;
import cn.lorvaria.battlegrounds.data.GiftData;
import cn.lorvaria.battlegrounds.emoji.EmojiEditText;
import cn.lorvaria.battlegrounds.util.ButtonClickAnimationUtil;
import cn.lorvaria.battlegrounds.util.NetAddress;
import cn.lorvaria.battlegrounds.util.StreamTool;
import cn.lorvaria.battlegrounds.webinterface.DataGeterImpl;
import cn.lorvaria.battlegrounds.webinterface.GetDataBackcall;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {
    /**
     * Robolectric's application context, passed to every request method.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final DataGeterImpl geter = new DataGeterImpl();

    /** Keeps what a call answered: its result, or its error. */
    static class Answer implements GetDataBackcall {
        Object result;
        /**
         * Starts as "none" rather than null, so anUploadedImageGetsAnId can assert that the error
         * callback never ran.
         */
        Object error = "none";
        int errors;

        @Override
        public void backcall(Object object) {
            result = object;
        }

        @Override
        public void errorBackcall(Object object) {
            error = object;
            errors++;
        }
    }

    @Test
    public void aGiftListPageCarriesNext() {
        Answer answer = new Answer();
        // Page 1 with a page size of 2 should return a four-element array, with the gift list in
        // slot 0 and a next-page flag in slot 1. Page 2 then reports no next page.
        geter.getCardGiftListData(new String[][]{{"page", "1"}, {"pagesize", "2"}}, answer, context);
        Object[] page = (Object[]) answer.result;
        assertEquals(4, page.length);
        assertEquals(2, ((List<?>) page[0]).size());
        assertEquals("新手礼包", ((GiftData) ((List<?>) page[0]).get(0)).getTitle());
        assertTrue((Boolean) page[1]);
        // The same Answer is reused, so the second call overwrites result.
        geter.getCardGiftListData(new String[][]{{"page", "2"}, {"pagesize", "2"}}, answer, context);
        assertFalse((Boolean) ((Object[]) answer.result)[1]);
    }

    @Test
    public void aClaimedCardNumberIsInTheUsersCardBox() throws Exception {
        Answer answer = new Answer();
        // Claiming aid 303 for uid 7 answers the status "1" and a card number prefixed with the
        // aid.
        geter.getCardNumber(new String[][]{{"aid", "303"}, {"uid", "7"}}, answer, context);
        Object[] claim = (Object[]) answer.result;
        assertEquals("1", claim[0]);
        String number = (String) claim[1];
        assertTrue(number, number.startsWith("PUBG303-"));

        // Reads the user's card box directly over HTTP and parses it with NetAddress; the new
        // number must be the last card.
        String box = TestSupport.get(NetAddress.getMyCard(new String[][]{{"uid", "7"}}));
        List<GiftData> cards = NetAddress.getMyCardData(new JSONObject(box));
        assertEquals(number, cards.get(cards.size() - 1).getCardNo());

        geter.getCardNumberTao(new String[][]{{"aid", "303"}}, answer, context);
        // This call answers its status as the int 1, while getCardNumber answered the string "1",
        // so each assertion matches its own type.
        assertEquals(1, ((Object[]) answer.result)[0]);

        geter.getCardGiftDetailData(new String[][]{{"aid", "303"}}, answer, context);
        GiftData detail = (GiftData) answer.result;
        assertEquals(303, detail.getAid());
        assertEquals("皮肤礼包", detail.getTitle());
    }

    @Test
    public void theAdRecordComesBackOnce() {
        Answer answer = new Answer();
        // Success arrives as status 1 in slot 0 and the GGData record in slot 1. errors staying 0
        // shows that success is not also reported as an error.
        geter.getAdvertisementData(1096, "lenovo", answer, context);
        Object[] ad = (Object[]) answer.result;
        assertEquals(1, ad[0]);
        assertEquals(501, ((GGData) ad[1]).getAid());
        assertEquals("http://download.portal.example/app/501.apk", ((GGData) ad[1]).getUrl());
        assertEquals("a status of 1 is no error", 0, answer.errors);

        Answer none = new Answer();
        // With no ad for this id, the call reports exactly one error and never sets a result.
        geter.getAdvertisementDataAd(9999, "lenovo", none, context);
        assertNull("no ad is only an error", none.result);
        assertEquals(1, none.errors);
    }

    @Test
    public void anUploadedImageGetsAnId() throws Exception {
        // Fetches a PNG over HTTP and writes it to a temp file, since getPostImageIds takes file
        // paths; the file is removed when the JVM exits.
        byte[] png = StreamTool.readInputStream(new URL("http://img.portal.example/upload/test.png").openStream());
        File picture = File.createTempFile("post", ".png");
        picture.deleteOnExit();
        Files.write(picture.toPath(), png);
        Answer answer = new Answer();
        geter.getPostImageIds(Collections.singletonList(picture.getPath()), answer, 1);
        // An image id here is the result's text consisting only of digits.
        assertTrue(answer.result.toString(), answer.result.toString().matches("\\d+"));
        assertEquals("none", answer.error);
    }

    @Test
    public void aBodyOfFalseEndsAtOnceAndAMissingDataGivesAnEmptyPage() throws Exception {
        Answer answer = new Answer();
        // A forged key makes the server answer false. The call must end with exactly one error
        // callback carrying the message, and with no result.
        geter.getCardGiftListData(new String[][]{{"gamedogkey", "forged"}}, answer, context);
        assertEquals("出错了", answer.error);
        assertEquals(1, answer.errors);
        assertNull(answer.result);

        Answer parsed = new Answer();
        // The static parser is fed JSON without a data field (org.json accepts the single quotes).
        // It still answers a two-element page whose list is empty.
        DataGeterImpl.getCardGiftListData(parsed, new JSONObject("{'next':true,'msg':''}"));
        Object[] page = (Object[]) parsed.result;
        assertEquals(2, page.length);
        assertTrue(((List<?>) page[0]).isEmpty());
    }

    @Test
    public void theRetryLimitEndsInErrorBackcall() {
        Answer answer = new Answer();
        // An unknown uid ends in the error callback with a message and no result. uid 1 returns a
        // UserInfo in slot 0.
        geter.getUserInfoDetail(424242, answer, context);
        assertEquals("请求出错啦!", answer.error);
        assertNull(answer.result);

        Answer known = new Answer();
        geter.getUserInfoDetail(1, known, context);
        assertEquals("player", ((com.lorvaria.model.UserInfo) ((Object[]) known.result)[0]).getUsername());
    }

    @Test
    public void theGuideTabsLoadTheirListsAndTheGeneralListShowsShortTitles() throws Exception {
        // A bare FragmentActivity hosts the pager so the adapter's fragments get a fragment
        // manager and views.
        android.support.v4.app.FragmentActivity host = org.robolectric.Robolectric.buildActivity(
                android.support.v4.app.FragmentActivity.class).setup().get();
        // The pager needs an id because FragmentPagerAdapter builds its fragment tags from the
        // container id.
        final android.support.v4.view.ViewPager pager = new android.support.v4.view.ViewPager(host);
        pager.setId(View.generateViewId());
        host.setContentView(pager);
        final cn.lorvaria.battlegrounds.adapter.PagerSlidingTabSYZldapter tabs =
                new cn.lorvaria.battlegrounds.adapter.PagerSlidingTabSYZldapter(host.getSupportFragmentManager());
        pager.setAdapter(tabs);
        assertEquals("武器装备", tabs.getPageTitle(1).toString());
        // Measuring and laying out at 480x800 gives the pager a size, so it populates its pages.
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 800);
        // a swipe to the second tab: its list loads when it is shown
        pager.setCurrentItem(1);
        // Waits for the second tab's list to hold exactly 7 entries, then checks the title at
        // position 1.
        TestSupport.waitFor("tab 2", new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                android.widget.ListView list = (android.widget.ListView) tabs.getItem(1).getView().findViewById(R.id.listview);
                return list.getAdapter() != null && list.getAdapter().getCount() == 7;
            }
        });
        android.widget.ListView list = (android.widget.ListView) tabs.getItem(1).getView().findViewById(R.id.listview);
        cn.lorvaria.battlegrounds.data.NewsRaiders first = (cn.lorvaria.battlegrounds.data.NewsRaiders) list.getAdapter().getItem(1);
        assertTrue(first.getTitle().startsWith("手游攻略"));

        // A one-row TongYongListAdapter built from that item must show the item's short title in
        // the title view.
        View row = new cn.lorvaria.battlegrounds.adapter.TongYongListAdapter(context, Collections.singletonList(first))
                .getView(0, null, null);
        assertEquals(first.getShorttitle(), ((android.widget.TextView) row.findViewById(R.id.tv_tongyong_title)).getText().toString());
    }

    @Test
    public void anEmojiGoesInAtTheCursor() {
        EmojiEditText input = new EmojiEditText(context);
        input.setText("你好世界");
        // With the caret after the second character, the code goes between the halves. Selecting
        // 0..2 of "你好[微笑]世界" then replaces those two characters, giving "[微笑][微笑]世界".
        input.setSelection(2);
        EmojiData smile = new EmojiData();
        smile.setCode("[微笑]");
        input.insertEmoji(smile);
        assertEquals("你好[微笑]世界", input.getText().toString());
        input.setSelection(0, 2);
        input.insertEmoji(smile);
        assertEquals("the selection is replaced", "[微笑][微笑]世界", input.getText().toString());
    }

    @Test
    public void theClickAnimationCallsBackWhenItEnds() {
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        View button = new View(activity);
        activity.setContentView(button);
        final View[] clicked = new View[1];
        // The callback runs only after the animation. It is still null right after the call and
        // set once the main looper runs two seconds of scheduled work, by which time scale and
        // alpha are back at 1.
        ButtonClickAnimationUtil.animateClickView(button, new ButtonClickAnimationUtil.ClickAnimation() {
            @Override
            public void onClick(View view) {
                clicked[0] = view;
            }
        });
        assertNull(clicked[0]);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(button, clicked[0]);
        assertEquals(1f, button.getScaleX(), 0f);
        assertEquals(1f, button.getAlpha(), 0f);
    }
}
