/*
 * Tests the street screen: which farm button it enables for the player's indoor tray count, which
 * screen each shop button opens, and what region and item type each leaves in UserSession. It also
 * tests the manual dialog. walkToStreet plays as a nickname, walks from MainMenu to StreetMain,
 * and waits until the tray count the street stores in WeedFarmerPrefs matches the server player's
 * indoorTrays. RealEstateTest reuses that walk.
 */
package com.jaldenor.android.weedfarmerfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.jaldenor.android.account.UserSession;
import com.jaldenor.android.common.ItemTypes;
import com.jaldenor.android.common.RegionType;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class StreetMainTest extends MarketTest {
	/**
	 * Farm buttons for 1, 2, 4 and 8 trays, in that order.
	 */
	private static final int[] FARM_BUTTONS = { R.id.street_main_but_farm1, R.id.street_main_but_farm2,
		R.id.street_main_but_farm4, R.id.street_main_but_farm8 };

	/** Walks from the launcher to the street as the player and waits for the tray count. */
	static StreetMain walkToStreet(String nickname) {
		playAs(nickname);
		Activity menu = open(MainMenu.class, null);
		click(menu, R.id.streetButton);
		StreetMain street = open(StreetMain.class, next(menu, StreetMain.class));
		// Keeps the button checks from reading a count left by an earlier walk in the same test.
		waitFor(() -> trayCount() == server.player(nickname).indoorTrays);
		return street;
	}

	static int trayCount() {
		// 0 when no count has been stored yet.
		return RuntimeEnvironment.getApplication().getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE).getInt("TrayCount", 0);
	}

	@Test
	public void aNewFarmerGetsTheOneTrayFarmButtonThatOpensTheFarm() {
		StreetMain street = walkToStreet("street-new");
		assertEquals(1, trayCount());
		assertOnlyEnabled(street, R.id.street_main_but_farm1);
		click(street, R.id.street_main_but_farm1);
		next(street, MyFarmMain.class);
	}

	@Test
	public void eachTrayCountEnablesOnlyItsFarmButton() {
		int[] counts = { 2, 4, 8 };
		for (int i = 0; i < counts.length; i++) {
			// counts[i] goes with FARM_BUTTONS[i + 1], since index 0 is the one-tray button; each
			// count uses its own player.
			server.player("street-trays-" + counts[i]).indoorTrays = counts[i];
			StreetMain street = walkToStreet("street-trays-" + counts[i]);
			assertOnlyEnabled(street, FARM_BUTTONS[i + 1]);
			click(street, FARM_BUTTONS[i + 1]);
			next(street, MyFarmMain.class);
		}
	}

	@Test
	public void aTrayCountOfNoButtonEnablesNone() {
		// 3 matches none of 1, 2, 4 or 8.
		server.player("street-trays-3").indoorTrays = 3;
		StreetMain street = walkToStreet("street-trays-3");
		for (int id : FARM_BUTTONS)
			assertFalse(street.findViewById(id).hasOnClickListeners());
	}

	@Test
	public void eachShopButtonOpensItsScreenWithItsRegionAndItemType() {
		StreetMain street = walkToStreet("street-shops");
		UserSession session = new UserSession(street);
		int[] buttons = { R.id.street_main_but_weed_market, R.id.street_main_but_seed_exchange,
			R.id.street_main_but_weed_bus, R.id.street_main_but_grow_store, R.id.street_main_but_grow_supplies,
			R.id.street_main_but_nutrients };
		Class<?>[] screens = { WeedMarketMain.class, SeedExchangeMain.class, WeedBusMain.class, GrowStoreMain.class,
			GrowStoreMain.class, GrowStoreMain.class };
		int[] regions = { RegionType.WEED_MARKET, RegionType.SEED_EXCHANGE, RegionType.WEED_BUSINESS,
			RegionType.GROW_STORE, RegionType.GROW_SUPPLIES, RegionType.NUTRIENTS };
		// Item types are checked only for the first two buttons, the weed market and the seed
		// exchange.
		int[] itemTypes = { ItemTypes.WEED, ItemTypes.SEEDS };
		for (int i = 0; i < buttons.length; i++) {
			click(street, buttons[i]);
			next(street, screens[i]);
			// next pops each start, so the following button's check reads its own intent.
			assertEquals(regions[i], session.getRegionType());
			if (i < itemTypes.length) assertEquals(itemTypes[i], session.getItemType());
		}
		click(street, R.id.street_main_but_real_estate);
		next(street, RealestateMain.class);
		click(street, R.id.street_main_but_grow_club);
		next(street, GrowClubHub.class);
	}

	@Test
	public void theManualButtonShowsTheOutdoorGrowManual() {
		StreetMain street = walkToStreet("street-manual");
		click(street, R.id.street_main_but_manual);
		AlertDialog manual = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(manual.isShowing());
		assertEquals("Outdoor Grow", shadowOf(manual).getTitle().toString());
		assertTrue(shadowOf(manual).getMessage().toString().startsWith("OUTDOOR GROW MANUAL"));
	}

	private static void assertOnlyEnabled(Activity street, int enabled) {
		for (int id : FARM_BUTTONS) {
			View button = street.findViewById(id);
			assertEquals(id == enabled, button.hasOnClickListeners());
			// Both the listener and clickable are checked, so a button left out must lack both.
			assertEquals(id == enabled, button.isClickable());
		}
	}
}
