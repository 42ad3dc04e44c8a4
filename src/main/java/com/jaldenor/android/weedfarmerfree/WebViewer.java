/*
 * Activity that opens the address returned by the user session's getWebUrl in the webview layout's
 * WebView, at an initial scale of 100 percent.
 */
package com.jaldenor.android.weedfarmerfree;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class WebViewer extends Activity {

  private com.jaldenor.android.account.UserSession prefs;

  /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		prefs = new  com.jaldenor.android.account.UserSession(this);
        // The layout is set before the WebView is looked up, which findViewById needs.
        setContentView(R.layout.webview);

        WebView viewer = (WebView) findViewById(R.id.web_engine);

        // The address comes from stored session data, so its content depends on what was saved
        // last.
        viewer.loadUrl(prefs.getWebUrl());
        viewer.setInitialScale(100);

    }

}
