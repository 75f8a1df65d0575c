/*
 * Shows the web page named by the "url" extra in a video-capable WebView and moves the window in
 * and out of fullscreen as the page's video does. VideoEnabledWebChromeClient receives the normal
 * layout, the video container and the WebView. It reports each switch through
 * ToggledFullscreenCallback, which sets or clears the window flags. The WebView is paused and
 * resumed together with the activity.
 */
package cn.lorvaria.battlegrounds;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;

import cn.lorvaria.battlegrounds.view.VideoEnabledWebChromeClient;
import cn.lorvaria.battlegrounds.view.VideoEnabledWebView;

public class FullScreenVideo  extends BaseActivity {
    private VideoEnabledWebView webView;	//继承自webview，用于实现全屏播放
    private VideoEnabledWebChromeClient webChromeClient;
    private String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.testwebview);
        url = getIntent().getStringExtra("url");
        webView = (VideoEnabledWebView) findViewById(R.id.webView);
        Button btnBack=(Button)findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Initialize the VideoEnabledWebChromeClient and set event handlers
        View nonVideoLayout = findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = (ViewGroup)findViewById(R.id.videoLayout);
//回调，当webview播放过程中，进度变化时候回调
        webChromeClient= new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, null, webView) {
            @Override
            public void onProgressChanged(WebView view, int progress) {
            }
        };
        webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen)
            {
                // Entering fullscreen hides the status bar and keeps the screen on; the bitwise OR
                // adds these two flags and leaves the other window flags as they were.
                if (fullscreen)
                {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    // SYSTEM_UI_FLAG_LOW_PROFILE exists only from API 14, so older devices get
                    // only the window flags.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                    {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    }
                }
                else
                {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    // AND with the complement clears exactly these two flags, undoing what the
                    // fullscreen branch set.
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                    {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }
            }
        });
        // The client is installed before loadUrl, so it is in place when the page starts loading.
        webView.setWebChromeClient(webChromeClient);
        // With no "url" extra nothing is loaded and the WebView stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            // Forwarding the lifecycle lets the WebView pause work that can be paused, such as
            // animations, while the activity is hidden.
            webView.onResume();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }
}
