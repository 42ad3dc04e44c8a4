/*
 * Launches MainMenu for a named player on the GameServer and checks what it loads and where its
 * buttons lead. Profile cash and the message of the day arrive from background calls, each button
 * starts its screen, and the profile bar opens ProfileInfoDialog showing the player's weed bucks.
 */
package com.jaldenor.android.weedfarmerfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.jaldenor.android.account.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MainMenuTest extends GameTest {
	/**
	 * The nickname goes into the session before the menu is built, so the menu loads that player's
	 * profile.
	 */
	private Activity launch(String nickname) {
		new UserSession(RuntimeEnvironment.getApplication()).setNickname(nickname);
		return Robolectric.buildActivity(MainMenu.class).setup().get();
	}

	@Test
	public void showsTheMessageOfTheDayAndTheProfileFromTheServer() {
		server.player("menu-farmer").cash = 1234;
		Activity menu = launch("menu-farmer");
		// Cash set to 1234 on the server must appear as the plain text 1234.
		waitFor(() -> "1234".contentEquals(((TextView) menu.findViewById(R.id.profileCash)).getText()));
		waitFor(() -> ((TextView) menu.findViewById(R.id.motdText)).length() > 0);
		assertEquals("Farm News", ((TextView) menu.findViewById(R.id.motdSource)).getText().toString());
	}

	@Test
	public void eachButtonOpensItsScreen() {
		Activity menu = launch("menu-walker");
		int[] buttons = { R.id.streetButton, R.id.downloadButton, R.id.supportButton, R.id.adButton, R.id.keysButton };
		Class<?>[] screens = { StreetMain.class, FileDownloadDialog.class, WebSupportViewer.class, AdDisplayDialog.class, TestTemp.class };
		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			// getNextStartedActivity takes each intent off the queue, so each pass sees only the
			// screen its own click started.
			Intent next = shadowOf(menu).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
		}
	}

	@Test
	public void theProfileBarOpensTheProfileInfo() {
		server.player("menu-info").weedBucks = 77;
		Activity menu = launch("menu-info");
		menu.findViewById(R.id.statusInfo).performClick();
		Intent next = shadowOf(menu).getNextStartedActivity();
		assertEquals(ProfileInfoDialog.class.getName(), next.getComponent().getClassName());
		Activity info = Robolectric.buildActivity(ProfileInfoDialog.class, next).setup().get();
		TextView text = (TextView) info.findViewById(R.id.profileInfoText);
		// The 77 weed bucks set on the server must show in the profile text.
		waitFor(() -> text.getText().toString().contains("Weed Bucks: 77"));
		info.findViewById(R.id.ok_button).performClick();
		assertTrue(info.isFinishing());
	}
}
