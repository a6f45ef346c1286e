// Stand-in for AgentWeb (com.just.agentweb): the builder chain
// with(activity).setAgentWebParent(parent, lp).useDefaultIndicator(color, height).createAgentWeb()
// .ready().go(url) puts a real android.webkit.WebView (JavaScript on, links kept in the view) into
// the parent and loads the URL. The progress indicator is not drawn.
package com.just.agentweb;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

public class AgentWeb {

    private final WebView webView;

    AgentWeb(WebView webView) {
        this.webView = webView;
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public WebCreator getWebCreator() {
        return () -> webView;
    }

    /**
     * @return true when the WebView went back a page, false when it has no history to go back to
     */
    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return new JsInterfaceHolder() {
            @Override
            public JsInterfaceHolder addJavaObject(String k, Object v) {
                webView.addJavascriptInterface(v, k);
                return this;
            }
        };
    }

    public IAgentWebSettings getAgentWebSettings() {
        return webView::getSettings;
    }

    public static final class AgentBuilder {
        private final Activity activity;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public IndicatorBuilder setAgentWebParent(ViewGroup v, ViewGroup.LayoutParams lp) {
            return new IndicatorBuilder(activity, v, lp);
        }
    }

    public static final class IndicatorBuilder {
        private final Activity activity;
        private final ViewGroup parent;
        private final ViewGroup.LayoutParams lp;

        IndicatorBuilder(Activity activity, ViewGroup parent, ViewGroup.LayoutParams lp) {
            this.activity = activity;
            this.parent = parent;
            this.lp = lp;
        }

        public CommonBuilder useDefaultIndicator(int color, int height) {
            return new CommonBuilder(activity, parent, lp);
        }
    }

    public static final class CommonBuilder {
        private final Activity activity;
        private final ViewGroup parent;
        private final ViewGroup.LayoutParams lp;

        CommonBuilder(Activity activity, ViewGroup parent, ViewGroup.LayoutParams lp) {
            this.activity = activity;
            this.parent = parent;
            this.lp = lp;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(activity, parent, lp);
        }
    }
}
