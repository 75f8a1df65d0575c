/*
 * Puts the extra webtitle in a title bar with a back button, and hosts a GGWebFragment for the
 * extra weburl in web_container.
 */
package cn.lorvaria.battlegrounds;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import cn.lorvaria.battlegrounds.fragment.GGWebFragment;

/** A title bar (extra webtitle) over the web page at extra weburl. */
public class GGWebActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gg_web);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("webtitle"));
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Runs only on a fresh start, because after recreation the fragment manager restores the
        // fragment it already holds; adding here too would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.web_container, GGWebFragment.getInstance(getIntent().getStringExtra("weburl"))).commit();
        }
    }
}
