/*
 * Activity that shows one fixed support FAQ page in the webview layout's WebView at an initial
 * scale of 100 percent.
 */
package com.jaldenor.android.weedfarmerfree;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class WebSupportViewer extends Activity {

  /** Called when the activity is first created. */
  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    // The layout must be set before findViewById, or the lookup returns null.
    setContentView(R.layout.webview);

    WebView viewer = (WebView) findViewById(R.id.web_engine);	


    viewer.loadUrl("http://support-site.example/mobile/faq.html");
    viewer.setInitialScale(100);

  }
}
