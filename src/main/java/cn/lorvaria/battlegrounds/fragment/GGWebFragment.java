/*
 * Shows one web page in a WebView built in code; getInstance puts the address into the arguments,
 * and onCreateView reads it back.
 */
package cn.lorvaria.battlegrounds.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** A web page filling the fragment. */
public class GGWebFragment extends Fragment {

    public static GGWebFragment getInstance(String url) {
        GGWebFragment fragment = new GGWebFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to an external browser.
        webView.setWebViewClient(new WebViewClient());
        // Requires the arguments set by getInstance; a fragment made with the default constructor
        // has none, and getArguments then returns null.
        webView.loadUrl(getArguments().getString("url"));
        return webView;
    }
}
