/*
 * Runs Robolectric tests over the app-detail page and its download service, the update check, the
 * channel list and the about page. Each test builds the real activity or service, waits with
 * waitFor on a labelled condition for the asynchronous work, and then checks views and started
 * intents. Started activities and services are read off the shadow of the application or the
 * activity. The download test starts a second download on the same service instance and expects
 * each download to install its own file.
 */
package cn.lorvaria.battlegrounds;

import static cn.lorvaria.battlegrounds.TestSupport.settle;
import static cn.lorvaria.battlegrounds.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvaria.battlegrounds.data.GGData;
import cn.lorvaria.battlegrounds.util.DownloadServices;
import cn.lorvaria.battlegrounds.util.UpdateManager;
import cn.lorvaria.battlegrounds.view.HorizontalListView;

import com.ixvonex.config.config;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppPagesTest {
    /**
     * Activities and services started by the pages are recorded on this application's shadow,
     * where the tests pick them up.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void anAppPageShowsTheServersAppAndItsDownloadLandsOnDisk() throws Exception {
        // Mounts external storage before the page is built, because the test later expects the APK
        // under the external files directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final GGDetailsPage page = Robolectric.buildActivity(GGDetailsPage.class,
                new Intent().putExtra("aid", 501)).setup().get();
        // The name view stays empty until the detail for aid 501 has been loaded and bound.
        waitFor("app detail", new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) page.findViewById(R.id.tv_ad_name)).getText().length() > 0;
            }
        });
        assertEquals("绝地求生助手", ((TextView) page.findViewById(R.id.tv_ad_name)).getText().toString());
        assertEquals("大小：18.5MB | 版本：2.1.0", ((TextView) page.findViewById(R.id.tv_ad_sizeandvision)).getText().toString());
        HorizontalListView shots = (HorizontalListView) page.findViewById(R.id.listview_ad_appicon);
        assertEquals(3, shots.getChildCount());
        // Clicking screenshot 1 should open the preview at that same index; the intent carries it
        // as "position".
        shots.performItemClick(shots.getChildAt(1), 1, 1);
        Intent preview = shadowOf(page).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("position", -1));

        // The download button starts a service rather than an activity; the app record travels as
        // a serializable GGData under "addata".
        page.findViewById(R.id.btn_ad_download_submit).performClick();
        Intent start = shadowOf(app).getNextStartedService();
        GGData data = (GGData) start.getSerializableExtra("addata");
        assertEquals("http://download.portal.example/app/501.apk", data.getUrl());
        // Allows package installs, so the service can go on to start its install activities.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // Creates the service with the page's intent and delivers it as start id 1.
        ServiceController<DownloadServices> service = Robolectric.buildService(DownloadServices.class, start).create().startCommand(0, 1);
        GGData second = new GGData();
        second.setUrl("http://download.portal.example/app/502.apk");
        second.setName("502");
        // A second start command (id 2) for app 502 reaches the same service instance while 501
        // may still be downloading.
        service.withIntent(new Intent(app, DownloadServices.class).putExtra("addata", second)).startCommand(0, 2);
        // The expected path is the first external downloads directory plus
        // battlegrounds/advertise/501.apk.
        final File apk = new File(ContextCompat.getExternalFilesDirs(app, Environment.DIRECTORY_DOWNLOADS)[0],
                "battlegrounds/advertise/501.apk");
        waitFor("download", new Callable<Boolean>() {
            public Boolean call() {
                // The download counts as done when the file holds exactly 64 × 1024 = 65,536
                // bytes.
                return apk.length() == 64 * 1024;
            }
        });
        final Set<String> installed = new HashSet<String>();
        waitFor("two installs", new Callable<Boolean>() {
            public Boolean call() {
                // Each poll drains every started activity and keeps the last path segment of its
                // data URI. Because a set merges duplicates, two installs of the same file would
                // leave the size at 1 and the wait would fail.
                for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                    installed.add(next.getData().getLastPathSegment());
                }
                return installed.size() == 2;
            }
        });
        assertEquals("each download installs its own file", new HashSet<String>(Arrays.asList("501.apk", "502.apk")), installed);
    }

    private static final String UPDATE_URL = "http://api.portal.example/update/battlegrounds.json";

    @Test
    public void aNewerVersionIsOfferedForDownload() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The quiet check (false) still shows a dialog here, because the offered version is newer
        // than the installed one.
        UpdateManager.getUpdateManager().checkAppUpdate(activity, false, UPDATE_URL);
        waitFor("offer", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 1.1", shadowOf(offer).getTitle().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button's work is posted to the main looper, so it has to run before the started
        // service can be read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(DownloadServices.class.getName(), start.getComponent().getClassName());
        assertEquals("http://download.portal.example/battlegrounds-1.1.apk",
                ((GGData) start.getSerializableExtra("addata")).getUrl());
    }

    @Test
    public void anEqualVersionToastsOnlyWhenAsked() throws Exception {
        // Raises the installed versionCode to 2, which this test treats as equal to the offered
        // version.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateManager.getUpdateManager().checkAppUpdate(activity, false, UPDATE_URL);
        // Lets the quiet check finish first; otherwise the two null checks could pass only because
        // no response had arrived yet.
        settle();
        assertNull(ShadowToast.getLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // With true, an equal version is reported by a toast, but still no dialog is shown.
        UpdateManager.getUpdateManager().checkAppUpdate(activity, true, UPDATE_URL);
        waitFor("toast", new Callable<Boolean>() {
            public Boolean call() {
                return "已经是最新版本".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theChannelListShowsTheServersAppsWithDownloads() throws Exception {
        PhoneassistCollection page = Robolectric.buildActivity(PhoneassistCollection.class).setup().get();
        final ListView list = (ListView) page.findViewById(R.id.lv_apps);
        waitFor("apps", new Callable<Boolean>() {
            public Boolean call() {
                // The adapter is set only after the channel's app list has arrived.
                return list.getAdapter() != null;
            }
        });
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is built directly through getView. Its download button opens a view intent whose
        // market URL carries that app's aid 502 and token t502.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("荒野射击", ((TextView) row.findViewById(R.id.app_list_item_name_text1)).getText().toString());
        row.findViewById(R.id.download_btn_xiazai).performClick();
        assertEquals("http://market.example/index.php?m=android&a=download&aid=502&token=t502",
                shadowOf(page).getNextStartedActivity().getDataString());
    }

    @Test
    public void theAboutPageShowsTheAgreementWithTheAppName() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The version label shows "版本 1.0".
        assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.tv_about_version)).getText().toString());
        about.findViewById(R.id.btn_about_agreement).performClick();
        // The frame's first child is a LinearLayout holding the user agreement at index 0 and the
        // privacy text at index 1; the two buttons decide which one is visible.
        LinearLayout agreement = (LinearLayout) ((FrameLayout) about.findViewById(R.id.fl_agreement)).getChildAt(0);
        TextView userAgreement = (TextView) agreement.getChildAt(0);
        assertEquals(View.VISIBLE, userAgreement.getVisibility());
        assertTrue(userAgreement.getText().toString().contains("本软件由" + config.appname + "开发"));
        assertEquals(View.GONE, agreement.getChildAt(1).getVisibility());
        about.findViewById(R.id.btn_about_privacy).performClick();
        // The layout is read again from the frame after the second click, instead of reusing the
        // earlier reference.
        agreement = (LinearLayout) ((FrameLayout) about.findViewById(R.id.fl_agreement)).getChildAt(0);
        assertEquals(View.GONE, agreement.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, agreement.getChildAt(1).getVisibility());
    }
}
