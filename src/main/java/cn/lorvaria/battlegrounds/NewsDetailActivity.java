/*
 * Shows one article, first with the title from the extras and then with the title, date, page and
 * optional video button from a request keyed by aid. Favourites are a Gson list of NewsRaiders
 * kept under COLLECT_KEY in the battlegrounds preferences. loadCollects reads that list,
 * toggleCollect writes it back, showCollected redraws the button, and CollectListPage reads the
 * same list. Comment and share pass the aid and title on, and share adds the page URL once detail
 * has loaded.
 */
package cn.lorvaria.battlegrounds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.lorvaria.battlegrounds.data.NewsDetailInfo;
import cn.lorvaria.battlegrounds.data.NewsRaiders;
import cn.lorvaria.battlegrounds.util.NetAddress;
import cn.lorvaria.battlegrounds.util.ToastUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** An article (extras aid, title, litpic): its page, its video, favourite, comments and share. */
public class NewsDetailActivity extends Activity {
    /**
     * Preference key of the favourites list; CollectListPage reaches it only through loadCollects.
     */
    static final String COLLECT_KEY = "collectList";

    private String aid, title, litpic;
    /**
     * Null until the detail request succeeds; share checks for null, and the video button relies
     * on loadDetail showing it.
     */
    private NewsDetailInfo detail;
    private TextView tvTitle, tvDate, btnCollect;
    private View btnVideo;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        aid = getIntent().getStringExtra("aid");
        title = getIntent().getStringExtra("title");
        litpic = getIntent().getStringExtra("litpic");
        tvTitle = (TextView) findViewById(R.id.tv_detail_title);
        tvDate = (TextView) findViewById(R.id.tv_detail_date);
        btnVideo = findViewById(R.id.btn_detail_video);
        btnCollect = (TextView) findViewById(R.id.btn_detail_collect);
        webView = (WebView) findViewById(R.id.wv_detail);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        tvTitle.setText(title);
        // Drawn from the stored list before any network reply, so the button text is right at
        // once.
        showCollected();
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the first entry of the detail's list; loadDetail makes this button visible
                // only when that list is non-empty.
                startActivity(new Intent(NewsDetailActivity.this, FullScreenVideo.class)
                        .putExtra("url", detail.getList().get(0)));
            }
        });
        btnCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCollect();
            }
        });
        findViewById(R.id.btn_detail_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NewsDetailActivity.this, CommentListActivity.class)
                        .putExtra("aid", aid).putExtra("title", title));
            }
        });
        findViewById(R.id.btn_detail_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
                // Before detail arrives, the shared text is only the title and a trailing space.
                intent.putExtra(Intent.EXTRA_TEXT, title + " " + (detail == null ? "" : detail.getUrl()));
                startActivity(Intent.createChooser(intent, title));
            }
        });
        loadDetail();
    }

    private void loadDetail() {
        String url = NetAddress.getSearchFullUrl("m=Article&a=view", new String[][]{{"aid", aid}});
        MainApplication.queue.add(new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The server's title replaces the one passed in the extras.
                detail = NetAddress.getNewsRaidersDetail(response, true);
                tvTitle.setText(detail.getTitle());
                tvDate.setText(detail.getPubdate());
                // GONE rather than INVISIBLE, so a missing video leaves no gap in the layout.
                btnVideo.setVisibility(detail.getList() != null && !detail.getList().isEmpty() ? View.VISIBLE : View.GONE);
                webView.loadUrl(detail.getUrl());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only a toast appears; detail stays null and the screen keeps the
                // extras' title.
                ToastUtils.show(NewsDetailActivity.this, "网络连接失败，请检查网络是否正常");
            }
        }));
    }

    /** The favourites: a Gson list of NewsRaiders in the battlegrounds preferences. */
    static List<NewsRaiders> loadCollects(Context context) {
        // A missing key, or a stored value that Gson turns into null, yields a new empty
        // ArrayList, so callers may add to or remove from the result.
        String json = context.getSharedPreferences("battlegrounds", Context.MODE_PRIVATE).getString(COLLECT_KEY, null);
        List<NewsRaiders> list = json == null ? null
                : new Gson().<List<NewsRaiders>>fromJson(json, new TypeToken<List<NewsRaiders>>() {
        }.getType());
        return list == null ? new ArrayList<NewsRaiders>() : list;
    }

    /**
     * Linear scan by aid that returns the first matching index, or -1 when the article is not
     * saved.
     */
    private int collectedIndex(List<NewsRaiders> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getAid().equals(aid)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Reads the list, changes it and writes it back in one pass. A saved article is removed;
     * otherwise a new entry built from the extras goes to the front, so the list runs newest
     * first. commit writes synchronously before showCollected reads the list again.
     */
    private void toggleCollect() {
        List<NewsRaiders> list = loadCollects(this);
        int index = collectedIndex(list);
        if (index >= 0) {
            list.remove(index);
            ToastUtils.show(this, "已取消收藏");
        } else {
            NewsRaiders item = new NewsRaiders();
            item.setAid(aid);
            item.setTitle(title);
            // The short title is filled with the full title, since the extras carry no other.
            item.setShorttitle(title);
            item.setLitpic(litpic);
            list.add(0, item);
            ToastUtils.show(this, "收藏成功");
        }
        getSharedPreferences("battlegrounds", Context.MODE_PRIVATE).edit()
                .putString(COLLECT_KEY, new Gson().toJson(list)).commit();
        showCollected();
    }

    private void showCollected() {
        btnCollect.setText(collectedIndex(loadCollects(this)) >= 0 ? "已收藏" : "收藏");
    }
}
