// Stand-in for Tencent X5 WebViewClient: the system one (links open inside the WebView).
package com.tencent.smtt.sdk;

public class WebViewClient extends android.webkit.WebViewClient {
}
