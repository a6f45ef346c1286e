// Stand-in for AgentWeb's PreAgentWeb (com.just.agentweb): ready() adds the WebView to the parent
// with JavaScript enabled and a WebViewClient (so pages open inside it); go(url) loads the URL.
package com.just.agentweb;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class PreAgentWeb {

    private final Activity activity;
    private final ViewGroup parent;
    private final ViewGroup.LayoutParams lp;
    private WebView webView;

    PreAgentWeb(Activity activity, ViewGroup parent, ViewGroup.LayoutParams lp) {
        this.activity = activity;
        this.parent = parent;
        this.lp = lp;
    }

    public PreAgentWeb ready() {
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        parent.addView(webView, lp);
        return this;
    }

    public AgentWeb go(String url) {
        webView.loadUrl(url);
        return new AgentWeb(webView);
    }
}
