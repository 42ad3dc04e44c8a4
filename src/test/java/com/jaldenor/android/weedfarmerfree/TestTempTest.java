/*
 * Tests the TestTemp screen that the main menu's keys button opens. The screen loads the player's
 * key from the game server into UserSession and lists the catalog's seed types. The first test
 * walks there from MainMenu; the second builds TestTemp on its own for a nickname with
 * query-string characters.
 */
package com.jaldenor.android.weedfarmerfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;

import com.jaldenor.android.account.UserSession;

import gameserver.Item;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class TestTempTest extends GameTest {
	@Test
	public void loadsThePlayersKeyAndListsTheSeedTypes() {
		UserSession session = new UserSession(RuntimeEnvironment.getApplication());
		session.setNickname("keyholder");
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		menu.findViewById(R.id.keysButton).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(TestTemp.class.getName(), intent.getComponent().getClassName());

		TestTemp screen = Robolectric.buildActivity(TestTemp.class, intent).setup().get();
		// Both must hold, the list bound and the key stored, before the status is read.
		waitFor(() -> screen.listView.getAdapter() != null && !session.getWfKey().isEmpty());
		assertEquals("Done...", screen.statusText.getText().toString());
		assertNotNull(server.player("keyholder").wfKey);
		assertEquals(server.player("keyholder").wfKey, session.getWfKey());

		// one row per seed of the catalog, in id order
		ListAdapter rows = screen.listView.getAdapter();
		int seeds = 0;
		// Counted from the server's items of type SEED, so the expected row count follows the
		// catalog.
		for (Item item : server.items.values()) if (item.type.equals("SEED")) seeds++;
		assertEquals(seeds, rows.getCount());
		Map<?, ?> first = (Map<?, ?>) rows.getItem(0);
		assertEquals("1", first.get("SeedTypeID"));
		assertEquals(server.items.get(1).name, first.get("SeedTypeDesc"));
		// Each row is a map of strings, and the image is the drawable resource id as text.
		assertEquals(String.valueOf(R.drawable.marijuanaseeds_blasterz), first.get("SeedImage"));
	}

	@Test
	public void loadsTheKeyOfANicknameWithSpacesAndAnAmpersand() {
		UserSession session = new UserSession(RuntimeEnvironment.getApplication());
		// Space, ampersand and equals sign are special in a query string; the key must still come
		// from this exact player.
		session.setNickname("Big Bud & Co=key");
		Robolectric.buildActivity(TestTemp.class).setup();
		waitFor(() -> !session.getWfKey().isEmpty());
		assertEquals(server.player("Big Bud & Co=key").wfKey, session.getWfKey());
	}
}
