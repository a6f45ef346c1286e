// Stand-in for AgentWeb's IAgentWebSettings (com.just.agentweb): the WebSettings of the WebView.
package com.just.agentweb;

import android.webkit.WebSettings;

public interface IAgentWebSettings {
    WebSettings getWebSettings();
}
