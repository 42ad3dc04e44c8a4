/*
 * Checks the outdoor upgrade screen against the game server. Each purchase moves the shown upgrade
 * to the next one, raises the level in FarmerPrefs and on the player, and stores the tray count in
 * the WeedFarmerPrefs file. Each test opens the screen from MyFarmMain's upgrade button as a named
 * player, then buys through the buy button and waits for the shown name to change. A refused or
 * broken purchase shows the toast "Not bought" and leaves the level where it was.
 */
package com.jaldenor.android.weedfarmerfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.jaldenor.android.account.FarmerPrefs;
import com.jaldenor.android.account.UserSession;

import gameserver.Player;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class OutdoorFarmForestTest extends GameTest {
	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static OutdoorFarmForest open(String nickname) {
		new UserSession(RuntimeEnvironment.getApplication()).setNickname(nickname);
		Activity farm = Robolectric.buildActivity(MyFarmMain.class).setup().get();
		farm.findViewById(R.id.myfarm_outdoor_upgrades).performClick();
		// Built with the intent MyFarmMain started, so the screen gets exactly what the farm
		// screen passes it.
		return Robolectric.buildActivity(OutdoorFarmForest.class, shadowOf(farm).getNextStartedActivity()).setup().get();
	}

	private static void buy(OutdoorFarmForest farm, String nextName) {
		farm.findViewById(R.id.outdoorBuyButton).performClick();
		// After a purchase the screen shows the following upgrade, so the name changing is how the
		// test knows the buy went through.
		waitFor(() -> text(farm, R.id.outdoorName).equals(nextName));
	}

	@Test
	public void buysTheNextUpgradeUntilTheCashRunsOut() {
		Player player = server.player("outdoor-farmer");
		OutdoorFarmForest farm = open("outdoor-farmer");
		waitFor(() -> text(farm, R.id.outdoorName).equals("Hidden Glade"));
		assertEquals("Outdoor level 1", text(farm, R.id.outdoorLevel));
		assertEquals("$1500", text(farm, R.id.outdoorPrice));
		assertEquals("2 plots, 16 plants, 2 trays", text(farm, R.id.outdoorSize));

		buy(farm, "Creek Bed");
		FarmerPrefs prefs = new FarmerPrefs(farm);
		assertEquals(2, prefs.getOutdoorLevel());
		assertEquals(2, farm.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE).getInt("OutdoorTrays", 0));
		assertEquals(2, player.outdoorTrays);
		assertEquals("Outdoor level 2", text(farm, R.id.outdoorLevel));
		// A new player starts with 5000, so 5000 - 1500 = 3500 after the glade.
		waitFor(() -> text(farm, R.id.profileCash).equals("3500"));

		// 3500 does not pay for the creek bed at 4000
		farm.findViewById(R.id.outdoorBuyButton).performClick();
		waitFor(() -> "Not bought".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, prefs.getOutdoorLevel());
		assertEquals(3500, player.cash);
	}

	@Test
	public void theLastUpgradeLeavesNothingToBuy() {
		// Enough for all three upgrades, so the test can buy until none are left.
		server.player("outdoor-rich").cash = 20000;
		OutdoorFarmForest farm = open("outdoor-rich");
		waitFor(() -> text(farm, R.id.outdoorName).equals("Hidden Glade"));
		buy(farm, "Creek Bed");
		buy(farm, "Mountain Meadow");
		buy(farm, "No more upgrades");
		assertEquals(4, new FarmerPrefs(farm).getOutdoorLevel());
		// Level 4 holds 8 outdoor trays, against 2 at level 2.
		assertEquals(8, farm.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE).getInt("OutdoorTrays", 0));
		assertFalse(farm.findViewById(R.id.outdoorBuyButton).isEnabled());
	}

	@Test
	public void aNicknameWithSpacesAndAnAmpersandBuysForThatPlayer() {
		// A space and an ampersand are special in a query string; the level must still land on
		// this exact player.
		Player player = server.player("Outdoor Bud & Co");
		OutdoorFarmForest farm = open("Outdoor Bud & Co");
		waitFor(() -> text(farm, R.id.outdoorName).equals("Hidden Glade"));
		buy(farm, "Creek Bed");
		assertEquals(2, player.outdoorLevel);
	}

	@Test
	public void anUpgradeAnswerThatBreaksOffIsNotBought() throws Exception {
		OutdoorFarmForest farm = open("outdoor-broken");
		waitFor(() -> text(farm, R.id.outdoorName).equals("Hidden Glade"));
		// Kept so the finally block can put the normal handler back even when an assertion fails.
		gameserver.GameServer.Service service = server.service("WS_BuyNextOutdoorUpgrade.aspx");
		// The reply stops mid-element, so it cannot be read as a whole upgrade.
		server.on("WS_BuyNextOutdoorUpgrade.aspx", request -> "<OutdoorUpgrade><OutdoorID>2</OutdoorID><OutdoorName>Hidden Glade</");
		try {
			farm.findViewById(R.id.outdoorBuyButton).performClick();
			waitFor(() -> "Not bought".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(1, new FarmerPrefs(farm).getOutdoorLevel());
		} finally {
			server.on("WS_BuyNextOutdoorUpgrade.aspx", service);
		}
	}
}
