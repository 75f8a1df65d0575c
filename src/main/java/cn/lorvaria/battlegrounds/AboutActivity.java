/*
 * Fills the about screen with the app name and the installed version name, and wires three
 * buttons. Back closes the screen, and the other two load an AgreementView in mode "1" or "2" into
 * the frame. show empties the frame before adding, so each tap leaves only the newly chosen text
 * on screen.
 */
package cn.lorvaria.battlegrounds;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galnovel.agreement.AgreementView;

/** The app's name and version, with the user agreement and the privacy policy. */
public class AboutActivity extends Activity {
    /**
     * The frame that show fills; onCreate looks it up before any click listener can fire.
     */
    private FrameLayout agreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        agreement = (FrameLayout) findViewById(R.id.fl_agreement);
        ((TextView) findViewById(R.id.tv_about_name)).setText(R.string.app_name);
        // If the package manager cannot find this app's own package, the version line keeps its
        // layout text and only a stack trace is printed.
        try {
            ((TextView) findViewById(R.id.tv_about_version)).setText("版本 "
                    + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_about_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show("1");
            }
        });
        findViewById(R.id.btn_about_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show("2");
            }
        });
    }

    /** "1": the user agreement; anything else: the privacy policy. */
    private void show(String mode) {
        agreement.removeAllViews();
        agreement.addView(new AgreementView(this, mode));
    }
}
