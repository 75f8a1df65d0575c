/*
 * Runs the login and profile screens against live HTTP. Each test fills or seeds the stored uid
 * and user name, clicks through dialogs and results with Robolectric shadows, waits for a toast
 * text, then checks preferences or the server's data. These cover registration and log-in,
 * refusals, a gender change, an avatar upload, and an upload after the profile failed to load.
 */
package com.lorvaria.userManager;

import static cn.lorvaria.battlegrounds.TestSupport.get;
import static cn.lorvaria.battlegrounds.TestSupport.prefs;
import static cn.lorvaria.battlegrounds.TestSupport.settle;
import static cn.lorvaria.battlegrounds.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvaria.loginlibrary.R;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginAndProfileTest {

    /**
     * The condition becomes true once the latest toast shows exactly this text, which is how each
     * test waits for an asynchronous request to finish.
     */
    private static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    /**
     * Opens a fresh LoginActivity and fills both fields; the caller then picks which button to
     * press.
     */
    private static LoginActivity typeIn(String name, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_username)).setText(name);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        return login;
    }

    @Test
    public void registerThenLogInStoresTheUid() throws Exception {
        // nanoTime makes the name differ on each run, so registration gets a name not used before.
        final String name = "tester" + System.nanoTime();
        // The password contains & and =, characters that form encoding must escape.
        final LoginActivity login = typeIn(name, "pa&ss=1234");
        login.findViewById(R.id.btn_regist).performClick();
        waitFor("registration", toast("恭喜，您已注册成功！"));
        login.findViewById(R.id.btn_login).performClick();
        // A successful log-in is expected to finish the activity.
        waitFor("log-in", new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        int uid = prefs().getInt("uid", -1);
        assertTrue(uid > 1);
        assertEquals(name, prefs().getString("userName", ""));
        // The server's profile for the stored uid must name the new user, which ties the saved uid
        // to the account just made.
        assertTrue(get("http://pass.portal.example/api2/getUserinfo/uid/" + uid + "/").contains(name));
        assertTrue(LorvaRiaUserManager.getInstance(login.getApplication()).isLogin());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStoresNothing() throws Exception {
        LoginActivity login = typeIn("player", "wrong-password");
        login.findViewById(R.id.btn_login).performClick();
        waitFor("refusal", toast("密码错误"));
        // A refused log-in leaves uid at its -1 default and keeps the screen open.
        assertEquals(-1, prefs().getInt("uid", -1));
        assertFalse(login.isFinishing());

        login.findViewById(R.id.tv_login_agreement).performClick();
        // The agreement link starts an activity, and that intent is used to build the page so its
        // text and button can be checked.
        Intent agreement = shadowOf(login).getNextStartedActivity();
        UserRegistAgreePage page = Robolectric.buildActivity(UserRegistAgreePage.class, agreement).setup().get();
        assertTrue(((TextView) page.findViewById(R.id.tv_login_regagreen)).getText().toString().contains("服务条款的确认和接纳"));
        page.findViewById(R.id.btn_reg_contic).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void anEmptyFieldIsRefusedBeforeAnyRequest() throws Exception {
        LoginActivity login = typeIn("player", "");
        login.findViewById(R.id.btn_login).performClick();
        // The refusal toast appears synchronously. After settling, the same toast is still the
        // latest, so no request ran and posted another.
        assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, prefs().getInt("uid", -1));
    }

    @Test
    public void profileShowsTheUserAndAGenderChangeReachesTheServer() throws Exception {
        // Seeding uid 1 and a name makes the profile page treat the user as logged in.
        prefs().edit().putInt("uid", 1).putString("userName", "player").commit();
        final UserInfoPage page = Robolectric.buildActivity(UserInfoPage.class).setup().get();
        waitFor("profile", new Callable<Boolean>() {
            public Boolean call() {
                return "player".equals(((TextView) page.findViewById(R.id.tv_userinfo_Username)).getText().toString());
            }
        });
        assertEquals("player@mail.example", ((TextView) page.findViewById(R.id.tv_userinfo_email)).getText().toString());
        assertEquals("男", ((TextView) page.findViewById(R.id.tv_userinfo_sexinfo)).getText().toString());
        page.findViewById(R.id.rl_userinfo_sex).performClick();
        // Item 1 of the gender dialog is expected to store gender "2" on the server.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor("update", toast("资料修改成功"));
        assertTrue(get("http://pass.portal.example/api2/getUserinfo/uid/1/").contains("\"gender\":\"2\""));
    }

    @Test
    public void aPickedImageIsUploadedAsTheAvatar() throws Exception {
        // External storage is marked mounted for the avatar path of the page.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        prefs().edit().putInt("uid", 1).putString("userName", "player").commit();
        final UserInfoPage page = Robolectric.buildActivity(UserInfoPage.class).setup().get();
        waitFor("profile", new Callable<Boolean>() {
            public Boolean call() {
                return "player".equals(((TextView) page.findViewById(R.id.tv_userinfo_Username)).getText().toString());
            }
        });
        // The picked image is downloaded and written to a temp file, whose file URI is handed back
        // as the gallery result.
        byte[] picture = readAll(new URL("http://img.portal.example/test/picked.png"));
        File picked = File.createTempFile("picked", ".png");
        picked.deleteOnExit();
        Files.write(picked.toPath(), picture);

        page.findViewById(R.id.rl_userinfo_editer).performClick();
        // Item 0 of the avatar dialog is expected to open the gallery with ACTION_PICK.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent gallery = shadowOf((Activity) page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf((Activity) page).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitFor("upload", toast("头像修改成功"));
        // The avatar the server then serves must match the uploaded bytes exactly.
        assertArrayEquals(picture, readAll(new URL("http://ucenter.portal.example/avatar.php?size=middle&uid=1")));
    }

    @Test
    public void anUploadThatFailsBeforeTheProfileLoadsIsReported() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        prefs().edit().putInt("uid", 1).putString("userName", "player").commit();
        // HTTP here goes through a proxy whose port comes from http.proxyPort. Port 1 makes the
        // profile request fail, and the finally restores the port so the image download below
        // works.
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        UserInfoPage page;
        try {
            page = Robolectric.buildActivity(UserInfoPage.class).setup().get();
            waitFor("the profile's failure", toast("无法显示,加载数据为空"));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        File picked = File.createTempFile("picked", ".png");
        picked.deleteOnExit();
        Files.write(picked.toPath(), readAll(new URL("http://img.portal.example/test/early.png")));
        // The upload is attempted on the page whose profile never loaded, and must still end in
        // the failure toast.
        page.findViewById(R.id.rl_userinfo_editer).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent gallery = shadowOf((Activity) page).getNextStartedActivityForResult().intent;
        shadowOf((Activity) page).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitFor("the failure", toast("修改头像失败"));
    }

    private static byte[] readAll(URL url) throws Exception {
        return cn.lorvaria.battlegrounds.util.StreamTool.readInputStream(url.openStream());
    }
}
