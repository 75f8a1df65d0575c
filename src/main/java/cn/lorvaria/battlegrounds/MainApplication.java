/*
 * Sets up process-wide statics once at application start: the application instance, the Volley
 * request queue that screens add their requests to, and a shared image cache.
 */
package cn.lorvaria.battlegrounds;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ixvonex.config.config;

import cn.trinea.android.common.service.impl.ImageCache;
import cn.trinea.android.common.util.PreferencesUtils;

public class MainApplication extends Application {
    public static MainApplication gApp;
    public static RequestQueue queue;
    public static final ImageCache IMAGE_CACHE = new ImageCache();

    @Override
    public void onCreate() {
        super.onCreate();
        gApp = this;
        // Screens call queue.add statically; Application.onCreate runs before any activity is
        // created, so the queue is ready for them.
        queue = Volley.newRequestQueue(this);
        // the preferences that MainPage and the log-in write (uid, userName)
        PreferencesUtils.PREFERENCE_NAME = "battlegrounds";
        config.init();
    }
}
