/*
 * Requests page 1 of an app list for this build's UMENG_CHANNEL meta-data value and fills the
 * ListView with a PhoneassistAdatper over the parsed apps. The progress view is hidden when the
 * request ends, whether it succeeds or fails.
 */
package cn.lorvaria.battlegrounds;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.lorvaria.battlegrounds.adapter.PhoneassistAdatper;
import cn.lorvaria.battlegrounds.util.NetAddress;
import cn.lorvaria.battlegrounds.util.StringUtils;
import cn.lorvaria.battlegrounds.util.ToastUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/** The channel's recommended apps, each with a download button. */
public class PhoneassistCollection extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phoneassist_collection);
        final ListView list = (ListView) findViewById(R.id.lv_apps);
        final View loading = findViewById(R.id.progress_apps);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The channel is read from manifest meta-data when the screen opens and sent with the page
        // fixed at 1; this screen requests no later pages.
        String url = NetAddress.getsubZhuanji(new String[][]{
                {"channel", String.valueOf(StringUtils.getMetaValue(this, "UMENG_CHANNEL"))}, {"page", "1"}});
        MainApplication.queue.add(new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Hidden on both success and error, so the spinner never outlives the request.
                loading.setVisibility(View.GONE);
                list.setAdapter(new PhoneassistAdatper(PhoneassistCollection.this,
                        NetAddress.getAppList(response, PhoneassistCollection.this)));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the list never gets an adapter and so shows no rows; only a toast
                // tells the user.
                loading.setVisibility(View.GONE);
                ToastUtils.show(PhoneassistCollection.this, "网络连接失败，请检查网络是否正常");
            }
        }));
    }
}
