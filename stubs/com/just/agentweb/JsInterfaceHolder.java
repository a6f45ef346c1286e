// Stand-in for AgentWeb's JsInterfaceHolder (com.just.agentweb): adds a Java object to the
// WebView as a JavaScript interface under the given name.
package com.just.agentweb;

public interface JsInterfaceHolder {
    JsInterfaceHolder addJavaObject(String k, Object v);
}
