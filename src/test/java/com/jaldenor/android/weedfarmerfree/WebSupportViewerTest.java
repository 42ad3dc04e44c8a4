/*
 * Follows the main menu's support button to WebSupportViewer, then checks which page its web view
 * loads and that this address answers with HTTP 200.
 */
package com.jaldenor.android.weedfarmerfree;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WebSupportViewerTest extends GameTest {
	@Test
	public void showsTheSupportPage() throws Exception {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		menu.findViewById(R.id.supportButton).performClick();
		// Under Robolectric the click only records the intent, so the viewer is then built from
		// that same intent.
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(WebSupportViewer.class.getName(), intent.getComponent().getClassName());

		WebSupportViewer viewer = Robolectric.buildActivity(WebSupportViewer.class, intent).setup().get();
		String url = shadowOf((WebView) viewer.findViewById(R.id.web_engine)).getLastLoadedUrl();
		assertEquals("http://support-site.example/mobile/faq.html", url);
		// the page is there to be shown
		assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
	}
}
