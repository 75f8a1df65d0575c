/*
 * One shared registry of activities that add themselves; finishActivity removes an activity from
 * the stack and finishes it.
 */
package cn.lorvaria.battlegrounds.util;

import android.app.Activity;

import java.util.Stack;

/** Keeps the open activities that register themselves. */
public class AppManager {
    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activityStack = new Stack<Activity>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void finishActivity(Activity activity) {
        // Null is ignored, and an activity that was never added is still finished.
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }
}
