/*
 * Consumes the back key. A first press records the time and shows a toast; a press less than
 * WINDOW_MS later finishes the activity.
 */
package cn.lorvaria.battlegrounds;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;

import cn.lorvaria.battlegrounds.util.ToastUtils;

/** Back pressed twice within two seconds leaves the activity; the first press only says so. */
public class DoubleClickExitHelper {
    static final long WINDOW_MS = 2000;
    private final Activity activity;
    /**
     * Starting at minus the window stops the first press from counting as a second one: with now
     * at 500, 500 minus -2000 is 2500, which is not below 2000.
     */
    private long lastPress = -WINDOW_MS;

    public DoubleClickExitHelper(Activity activity) {
        this.activity = activity;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        long now = SystemClock.uptimeMillis();
        if (now - lastPress < WINDOW_MS) {
            activity.finish();
        } else {
            lastPress = now;
            ToastUtils.show(activity, "再按一次退出程序");
        }
        return true;
    }
}
