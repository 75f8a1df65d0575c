/*
 * Feeds hand-built JSON pages to the NetAddress parsers and checks what they keep and what they
 * skip: rows with missing keys, pages without data, and the video list of a detail page. It also
 * checks the request key that the head URL carries.
 */
package cn.lorvaria.battlegrounds.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.lorvaria.battlegrounds.data.BannerData;
import cn.lorvaria.battlegrounds.data.NewsDetailInfo;
import cn.lorvaria.battlegrounds.data.NewsRaiders;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetAddressTest {

    /**
     * Row template with three %s slots for aid, the title suffix and the image name, so
     * String.format(ROW, 1, 1, 1) gives aid '1', title 't1' and litpic ending in 1.png. org.json
     * accepts the single quotes.
     */
    private static final String ROW = "{'aid':'%s','title':'t%s','shorttitle':'s','description':'d',"
            + "'pubdate':'2026-01-01 10:00:00','litpic':'http://img.example/%s.png','arcurl':'u','writer':'w'}";

    @Test
    public void listParserKeepsNextAndSkipsAMalformedRow() throws Exception {
        // The middle row has only an aid. The test expects the parser to skip it rather than fail,
        // which leaves rows 1 and 3.
        JSONObject page = new JSONObject("{'next':true,'data':[" + String.format(ROW, 1, 1, 1)
                + ",{'aid':'2'}," + String.format(ROW, 3, 3, 3) + "]}");
        // The parser returns a pair: index 0 is the 'next' flag and index 1 is the list of rows.
        Object[] result = NetAddress.getNewsRaidersData(page);
        assertTrue((Boolean) result[0]);
        List<NewsRaiders> rows = (List<NewsRaiders>) result[1];
        assertEquals(2, rows.size());
        // With the short row skipped, the third input row sits at index 1.
        assertEquals("t3", rows.get(1).getTitle());
    }

    @Test
    public void listParserWithoutDataGivesAnEmptyPage() throws Exception {
        // A page with no data array still yields an empty list, not a null or an exception.
        Object[] result = NetAddress.getNewsRaidersData(new JSONObject("{'next':false}"));
        assertFalse((Boolean) result[0]);
        assertTrue(((List<?>) result[1]).isEmpty());
    }

    @Test
    public void gsonListReadsTheJsonKeys() throws Exception {
        final Object[][] answer = new Object[1][];
        // answer is read right after the call, so the test expects backcall to run before
        // getNewsList returns.
        NetAddress.getNewsList(new cn.lorvaria.battlegrounds.webinterface.GetDataBackcall() {
            public void backcall(Object o) { answer[0] = (Object[]) o; }
            public void errorBackcall(Object o) { }
        }, new JSONObject("{'next':true,'data':[" + String.format(ROW, 9, 9, 9) + "]}"));
        NewsRaiders row = ((List<NewsRaiders>) answer[0][0]).get(0);
        assertEquals("9", row.getAid());
        assertEquals("d", row.getDescription());
        assertEquals("http://img.example/9.png", row.getLitpic());
    }

    @Test
    public void bannerParserSkipsRowsMissingAKey() throws Exception {
        // The second banner has only aid and title; the test expects it dropped, and expects an
        // empty object to give an empty list.
        List<BannerData> banners = NetAddress.getBannerData(new JSONObject("{'data':["
                + String.format(ROW, 4, 4, 4) + ",{'aid':'5','title':'x'}]}"));
        assertEquals(1, banners.size());
        assertEquals("4", banners.get(0).getAid());
        assertTrue(NetAddress.getBannerData(new JSONObject("{}")).isEmpty());
    }

    @Test
    public void detailParserCollectsTheVideoAddresses() throws Exception {
        // Each entry of bodyshipinarray is expected to become one item of the info's list, giving
        // two here.
        NewsDetailInfo info = NetAddress.getNewsRaidersDetail(new JSONObject("{'aid':'7','title':'T',"
                + "'url':'http://api.portal.example/a/7.html','pubdate':'p','bodyshipinarray':['v1','v2']}"), false);
        assertEquals("http://api.portal.example/a/7.html", info.getUrl());
        assertEquals(2, info.getList().size());
    }

    @Test
    public void requestKeyIsMd5OfMd5KeyAndTime() {
        // "hello" is a standard MD5 test vector, which pins the output to lowercase hex.
        assertEquals("5d41402abc4b2a76b9719d911017c592", Md5Tool.md5("hello"));
        String url = DataTypeMap.NetHeadURL.HEAD_URL;
        // The key is the MD5 of the MD5 of keyvalue followed by the time, and it must appear
        // together with the same time value in the URL. Passing url as the assertion message
        // prints it when the check fails.
        assertTrue(url, url.contains("gamedogkey=" + Md5Tool.md5(Md5Tool.md5(Md5Tool.keyvalue) + Md5Tool.time)
                + "&time=" + Md5Tool.time + "&"));
    }
}
