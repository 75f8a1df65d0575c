package cn.lorvaria.battlegrounds;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import cn.lorvaria.battlegrounds.util.StreamTool;

import java.net.URL;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/** Waits for the stand-in server's answers, which Volley delivers on the main looper. */
public class TestSupport {

    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** Lets in-flight requests answer for a while, for checks that nothing changed. */
    public static void settle() throws Exception {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Lays the list out at its end and reports an idle scroll, as a finished fling does. */
    public static void scrollToEnd(android.widget.ListView list) {
        list.setSelection(list.getCount() - 1);
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("battlegrounds", Context.MODE_PRIVATE);
    }

    /** A GET through the proxy setting, as the app's own requests go. */
    public static String get(String url) throws Exception {
        return new String(StreamTool.readInputStream(new URL(url).openStream()), "UTF-8");
    }
}
