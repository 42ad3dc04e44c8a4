/*
 * Checks the upgrades screen and buying upgrades at the weed bus, reaching both as a player does,
 * from the street through the bus. Reached levels are read from the icons: each icon not drawn
 * from upgrade_locked counts, so seed level 2 shows as two such icons. Tapping an icon opens
 * SupplyInfoDialog with that upgrade's details. A bought upgrade leaves the bus list and raises
 * the player's level on the server.
 */
package com.jaldenor.android.weedfarmerfree;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import gameserver.Player;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class UpgradesTest extends MarketTest {
	/**
	 * One icon per seed group level, six in all; ESTATE_ICONS holds the four real estate levels.
	 */
	private static final int[] SEED_ICONS = { R.id.sipuI, R.id.sipuII, R.id.sipuIII, R.id.sipuIV, R.id.sipuV, R.id.sipuVI };
	private static final int[] ESTATE_ICONS = { R.id.refu1, R.id.refu2, R.id.refu3, R.id.refu4 };

	/** Walks from the launcher over the street and the weed bus to the upgrades. */
	private Upgrades openUpgrades(String nickname) {
		StreetMain street = StreetMainTest.walkToStreet(nickname);
		click(street, R.id.street_main_but_weed_bus);
		WeedBusMain bus = open(WeedBusMain.class, next(street, WeedBusMain.class));
		click(bus, R.id.weed_bus_main_btn_up);
		Upgrades upgrades = open(Upgrades.class, next(bus, Upgrades.class));
		// Waits for the levels to load; every farmer in these tests has at least level 1 of each
		// kind.
		waitFor(() -> reached(upgrades, SEED_ICONS) > 0);
		return upgrades;
	}

	/** How many icons in a row show a reached level instead of the locked picture. */
	private static int reached(Activity screen, int[] icons) {
		int count = 0;
		for (int id : icons) {
			// Every icon must have a bitmap background, or the cast fails. Robolectric records
			// which resource each bitmap came from.
			BitmapDrawable background = (BitmapDrawable) screen.findViewById(id).getBackground();
			if (shadowOf(background.getBitmap()).getCreatedFromResId() != R.drawable.upgrade_locked) count++;
		}
		return count;
	}

	@Test
	public void aNewFarmerSeesLevelOneAndTheIconOpensItsDetails() {
		Upgrades upgrades = openUpgrades("upgrades-new");
		assertEquals(1, reached(upgrades, SEED_ICONS));
		assertEquals(1, reached(upgrades, ESTATE_ICONS));

		click(upgrades, R.id.sipuII);
		Activity info = open(SupplyInfoDialog.class, next(upgrades, SupplyInfoDialog.class));
		waitFor(() -> text(info, R.id.common_0426).length() > 0);
		assertEquals("Seed Group Two", text(info, R.id.common_0426));
		assertEquals("WB UPGRADE", text(info, R.id.common_042c));
		assertEquals("$50", text(info, R.id.weed_info_dialog_tv1));
		// This field reads 0 for a level not yet reached and 1 for a reached one, as the real
		// estate test below shows for level three.
		assertEquals("0", text(info, R.id.plant_detail_fertilizer_percent));
		assertEquals("Upgrade Info", info.getTitle().toString());
		click(info, R.id.supply_info_dialog_but_close);
		assertEquals("0", shadowOf(info).getResultIntent().getStringExtra("ReturnValue"));
	}

	// the name in a row of the bus's list, shown or not
	private static Object name(WeedBusMain bus, int row) {
		return ((Map<?, ?>) WeedBusMainTest.rows(bus).getAdapter().getItem(row)).get("ItemName");
	}

	@Test
	public void upgradesBoughtAtTheBusRaiseTheirLevelsOnceEach() {
		WeedBusMain bus = WeedBusMainTest.board("upgrades-bought");
		Player player = server.player("upgrades-bought");
		// Rows 0 to 2 hold the supplies, so the first upgrade listed is at row 3.
		assertEquals("Seed Group Two", name(bus, 3));
		tap(WeedBusMainTest.rows(bus), 3);
		ShadowActivity.IntentForResult started = nextForResult(bus, SupplyMerchantDialog.class, 99001);
		Activity dialog = open(SupplyMerchantDialog.class, started.intent);
		waitFor(() -> text(dialog, R.id.weed_info_dialog_tv1).length() > 1);
		assertEquals("BUY UPGRADE", dialog.getTitle().toString());
		assertEquals("1", text(dialog, R.id.supply_merchant_dialog_text_view_ones_update));
		// An upgrade is bought only once, so its quantity is fixed at 1 and the button that raises
		// it is hidden.
		assertEquals(View.INVISIBLE, dialog.findViewById(R.id.supply_merchant_dialog_but_increase_units).getVisibility());
		click(dialog, R.id.supply_info_dialog_but_close);
		// The bus started the dialog for a result, so the test hands the dialog's answer back as
		// Android would.
		shadowOf(bus).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
		waitFor(() -> player.seedClass == 2);
		// The upgrade is paid in cash: 5000 - 50 = 4950.
		assertEquals(5000 - 50, player.cash);
		// listed no more; the second upgrade, a real estate one, moves the farm
		waitFor(() -> WeedBusMainTest.rows(bus).getAdapter().getCount() == 10);
		assertEquals("Real Estate Upgrade Two", name(bus, 7));
		// No quantity buttons are pressed, yet the level still rises, since the upgrade dialog
		// answers with its fixed 1.
		WeedBusMainTest.buy(bus, 7, 0, 0);
		waitFor(() -> player.realEstateLevel == 2);
		// Real estate level 2 gives two indoor trays, and the $100 price leaves 5000 - 150 = 4850.
		assertEquals(2, player.indoorTrays);
		assertEquals(5000 - 50 - 100, player.cash);

		click(bus, R.id.weed_bus_main_btn_up);
		Upgrades upgrades = open(Upgrades.class, next(bus, Upgrades.class));
		waitFor(() -> reached(upgrades, SEED_ICONS) == 2);
		assertEquals(2, reached(upgrades, ESTATE_ICONS));
	}

	@Test
	public void theIconsShowTheLevelsReachedAndTheRealEstateDetails() {
		// The levels are set on the server before the walk, so the screen loads them as a grown
		// farmer's.
		server.player("upgrades-grown").seedClass = 4;
		server.player("upgrades-grown").realEstateLevel = 3;
		Upgrades upgrades = openUpgrades("upgrades-grown");
		waitFor(() -> reached(upgrades, SEED_ICONS) == 4);
		assertEquals(3, reached(upgrades, ESTATE_ICONS));

		click(upgrades, R.id.refu3);
		Activity info = open(SupplyInfoDialog.class, next(upgrades, SupplyInfoDialog.class));
		waitFor(() -> text(info, R.id.common_0426).length() > 0);
		assertEquals("Real Estate Upgrade Three", text(info, R.id.common_0426));
		// Level three has been reached, so the field reads 1.
		assertEquals("1", text(info, R.id.plant_detail_fertilizer_percent));
	}
}
