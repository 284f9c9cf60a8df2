package com.galdario.helloworld.util;

import android.content.Context;
import android.webkit.WebViewClient;

/**
 * WebViewClient of the instructions page: with it set, the page's links open inside the WebView.
 */
public class AppWebViewClient extends WebViewClient {

	public AppWebViewClient(Context context) {
	}
}
