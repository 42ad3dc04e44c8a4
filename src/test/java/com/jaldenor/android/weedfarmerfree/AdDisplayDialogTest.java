/*
 * Robolectric tests of the ad dialog opened from MainMenu's ad button, run against the server that
 * GameTest supplies. Each test first gets the player a key through TestTemp, then checks what the
 * dialog shows and which clicks reach the player's ad click log. Close logs a C entry, More logs
 * an M entry and opens WebViewer, and an empty stored key sends no log request.
 */
package com.jaldenor.android.weedfarmerfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldenor.android.account.UserSession;

import gameserver.Player;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AdDisplayDialogTest extends GameTest {
	/**
	 * View ids for the dialog's title, image, text, close and More views, looked up with
	 * findViewById.
	 */
	private static final int TITLE = 0x7f080004, IMAGE = 0x7f080007, TEXT = 0x7f08000f, CLOSE = 0x7f080014, MORE = 0x7f080016;

	private UserSession session;
	private Player player;

	/** A new player who has opened the key screen, so the session holds the key the clicks are logged with. */
	@Before
	public void playerWithKey() {
		session = new UserSession(RuntimeEnvironment.getApplication());
		session.setNickname("adwatcher");
		player = server.player("adwatcher");
		// TestTemp starts the key load for the session's nickname. Waiting until the key is
		// non-empty means every later click carries it.
		Robolectric.buildActivity(TestTemp.class).setup();
		waitFor(() -> !session.getWfKey().isEmpty());
	}

	private static AdDisplayDialog openFromMenu() {
		// Each call builds a new MainMenu and a new dialog, so two calls show two ads in turn.
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		menu.findViewById(R.id.adButton).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(AdDisplayDialog.class.getName(), intent.getComponent().getClassName());
		AdDisplayDialog dialog = Robolectric.buildActivity(AdDisplayDialog.class, intent).setup().get();
		// A non-empty title is taken as the sign that the ad has loaded.
		waitFor(() -> ((TextView) dialog.findViewById(TITLE)).getText().length() > 0);
		return dialog;
	}

	private static String text(AdDisplayDialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheAdAndCloseLogsACClick() {
		AdDisplayDialog dialog = openFromMenu();
		assertEquals("Grow Shop Sale", text(dialog, TITLE));
		assertEquals("Lamps, pots and nutrients at half price this week.", text(dialog, TEXT));
		BitmapDrawable image = (BitmapDrawable) ((ImageView) dialog.findViewById(IMAGE)).getDrawable();
		assertNotNull(image.getBitmap());
		assertEquals(120, image.getBitmap().getWidth());

		dialog.findViewById(CLOSE).performClick();
		assertTrue(dialog.isFinishing());
		// The click is logged by a background request, so the test polls until the player's log
		// holds "1:C" instead of asserting right after the click.
		waitFor(() -> player.adClicks.contains("1:C"));
	}

	@Test
	public void theTFlagEnablesMoreWhichLogsAnMClickAndOpensTheTarget() {
		// the ads take turns: one with a target page (T) and one without (F)
		AdDisplayDialog first = openFromMenu(), second = openFromMenu();
		// The test does not fix which ad comes first, so the dialog is chosen by its title.
		AdDisplayDialog dialog = text(first, TITLE).equals("Grow Shop Sale") ? first : second;
		AdDisplayDialog other = dialog == first ? second : first;
		assertTrue(dialog.findViewById(MORE).isEnabled());
		assertEquals("Seed of the Week", text(other, TITLE));
		assertFalse(other.findViewById(MORE).isEnabled());

		// More both closes the dialog and starts WebViewer. The started Intent is then used to
		// build a real WebViewer and check the page it loads.
		dialog.findViewById(MORE).performClick();
		assertTrue(dialog.isFinishing());
		Intent intent = shadowOf(dialog).getNextStartedActivity();
		assertEquals(WebViewer.class.getName(), intent.getComponent().getClassName());
		waitFor(() -> player.adClicks.contains("1:M"));

		WebViewer viewer = Robolectric.buildActivity(WebViewer.class, intent).setup().get();
		WebView page = (WebView) viewer.findViewById(R.id.web_engine);
		assertEquals("http://www.service-host.example/ads/grow_shop.html", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void anEmptyKeyReadBackFromStorageLogsNoClick() {
		// Collects the wfkey parameter of every log request made while the wrapper is installed.
		java.util.List<String> keys = new java.util.ArrayList<String>();
		gameserver.GameServer.Service service = server.service("WS_LogAdClickByWFKey.aspx");
		// The wrapper records each request and then hands it to the original service, so the
		// dialog gets its usual answer.
		server.on("WS_LogAdClickByWFKey.aspx", request -> {
			keys.add(request.param("wfkey"));
			return service.answer(request);
		});
		// a stored value is read back as a string object of its own, not as the literal ""
		session.setWfKey(new String(""));
		openFromMenu().findViewById(CLOSE).performClick();
		// the tasks run one after another: the click has been handled once the next ad has loaded
		openFromMenu();
		// Puts the original service back, so the recording wrapper does not outlive this test's
		// check.
		server.on("WS_LogAdClickByWFKey.aspx", service);
		// A size of zero means no log request was made at all, not just one sent with an empty
		// key.
		assertEquals(0, keys.size());
	}
}
