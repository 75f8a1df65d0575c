/*
 * Fetches one ad entry on a new thread and reports it on the activity's UI thread through
 * ReturnBannerData.
 */
package cn.lorvaria.battlegrounds.util;

import android.app.Activity;

import cn.lorvaria.battlegrounds.data.GGData;
import cn.lorvaria.battlegrounds.webinterface.DataGeterImpl;
import cn.lorvaria.battlegrounds.webinterface.GetDataBackcall;

/** Loads the banner's ad entry. */
public class BannerUtils {

    /** Asks for ad aid off the main thread and answers once, on the main thread. */
    public static void loadBannerAd(final int aid, final Activity activity, final ReturnBannerData answer) {
        // Read on the calling thread before the worker starts; it is null when the manifest has no
        // such key.
        final String channel = StringUtils.getMetaValue(activity, "UMENG_CHANNEL");
        new Thread() {
            // Only the first reply reaches the callback, even if the data getter calls back and
            // error both, or either one twice.
            private boolean answered;

            private void reply(final GGData data) {
                if (answered) {
                    return;
                }
                answered = true;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null entry, whether from the error path or from a null second element,
                        // goes to Error instead.
                        if (data != null) {
                            answer.getBannerDataSuccess(data);
                        } else {
                            answer.Error();
                        }
                    }
                });
            }

            @Override
            public void run() {
                new DataGeterImpl().getAdvertisementData(aid, channel, new GetDataBackcall() {
                    @Override
                    public void backcall(Object result) {
                        // Expects an Object array whose element 1 is the GGData; any other shape
                        // throws here.
                        reply((GGData) ((Object[]) result)[1]);
                    }

                    @Override
                    public void errorBackcall(Object error) {
                        reply(null);
                    }
                }, activity);
            }
        }.start();
    }
}
