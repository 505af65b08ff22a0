// Stand-in for the AR SDK's demo WebViewActivity (not served by any registry): a screen with a WebView that loads
// the "url" extra; links open in the same WebView. The app's own com.cysavan.demo.WebViewActivity is that screen.
package com.hsar.out.demo;

public class WebViewActivity extends com.cysavan.demo.WebViewActivity {
}
