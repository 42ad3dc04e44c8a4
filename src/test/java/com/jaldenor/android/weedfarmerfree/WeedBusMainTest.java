/*
 * Tests buying at the weed bus through the same chain a player goes through. A row tap starts
 * SupplyMerchantDialog for result with request code 99001. The dialog's increase buttons set the
 * quantity, and its result intent, handed back to the bus, sends the purchase to the server. New
 * players start with 5000 cash and 50 weed bucks, so expected cash is 5000 minus quantity times
 * price. board and buy are reused by UpgradesTest. A refused quantity must leave cash and stock
 * alone and show no toast.
 */
package com.jaldenor.android.weedfarmerfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jaldenor.android.account.UserSession;

import gameserver.Player;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class WeedBusMainTest extends MarketTest {
	/**
	 * Server item ids of the first supply row and of the first component row.
	 */
	private static final int BUD_BOOSTER = 300, GLASS_VIAL = 604;

	/**
	 * Walks from the launcher over the street onto the weed bus, and waits for its list (three
	 * supplies and a new player's eight upgrades) and balance.
	 */
	static WeedBusMain board(String nickname) {
		StreetMain street = StreetMainTest.walkToStreet(nickname);
		click(street, R.id.street_main_but_weed_bus);
		WeedBusMain bus = open(WeedBusMain.class, next(street, WeedBusMain.class));
		list(bus, R.id.weed_bus_main_list_view, 11);
		waitFor(() -> text(bus, R.id.weed_bus_main_name_salutation_049d).startsWith("Current Weed Bucks"));
		// the buy dialog checks the player's cash that the profile stores
		waitFor(() -> new UserSession(bus).getFunds() == server.player(nickname).cash);
		return bus;
	}

	static ListView rows(WeedBusMain bus) {
		return (ListView) bus.findViewById(R.id.weed_bus_main_list_view);
	}

	/** Picks a row, runs the buy dialog with the quantity and hands its answer back to the bus. */
	static Intent buy(WeedBusMain bus, int row, int tens, int ones) {
		tap(rows(bus), row);
		ShadowActivity.IntentForResult started = nextForResult(bus, SupplyMerchantDialog.class, 99001);
		// tens and ones count presses of the dialog's increase buttons, so 1 and 2 ask for 12.
		Intent result = runMerchantDialog(started.intent, tens, ones);
		shadowOf(bus).receiveResult(started.intent, Activity.RESULT_OK, result);
		return result;
	}

	@Test
	public void buyingThreeSuppliesLowersCashAndStockAndReloads() {
		WeedBusMain bus = board("bus-supplies");
		assertEquals("Current Weed Bucks: 50", text(bus, R.id.weed_bus_main_name_salutation_049d));
		ListView list = rows(bus);
		assertEquals("Bud Booster", rowText(list, 0, R.id.weed_bus_main_0436));
		assertEquals("$25", rowText(list, 0, R.id.common_03dc));
		// Stock is read from the row rather than fixed, so the later check only needs it to drop
		// by 3.
		int stock = Integer.parseInt(rowText(list, 0, R.id.common_03dd));

		Intent result = buy(bus, 0, 0, 3);
		// The dialog's answer carries the quantity, unit price and item id, all as strings.
		assertEquals("3", result.getStringExtra("ReturnValue"));
		assertEquals("25", result.getStringExtra("UnitPrice"));
		assertEquals(String.valueOf(BUD_BOOSTER), result.getStringExtra("SupplyID"));

		Player player = server.player("bus-supplies");
		waitFor(() -> player.amount(BUD_BOOSTER) == 3);
		// 3 at $25 leaves 5000 - 75 = 4925, which the profile cash label then shows.
		assertEquals(5000 - 3 * 25, player.cash);
		waitFor(() -> String.valueOf(stock - 3).equals(rowText(rows(bus), 0, R.id.common_03dd)));
		waitFor(() -> String.valueOf(5000 - 75).equals(text(bus, R.id.profileCash)));
		assertEquals("Purchase complete", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theMiddleTabListsComponentsAndTwelveCostTwelveTimesTheirPrice() {
		WeedBusMain bus = board("bus-components");
		((ViewGroup) bus.findViewById(R.id.tabBar)).getChildAt(1).performClick();
		waitFor(() -> "Glass Vial".equals(rowText(rows(bus), 0, R.id.weed_bus_main_0436)));
		// The second tab of the bar lists components instead of supplies.
		assertEquals("COMPONENT", rowText(rows(bus), 0, R.id.weed_bus_main_0437));

		// One ten and two ones buy 12 vials at $10, so cash drops by 120 to 4880.
		buy(bus, 0, 1, 2);
		Player player = server.player("bus-components");
		waitFor(() -> player.amount(GLASS_VIAL) == 12);
		assertEquals(5000 - 12 * 10, player.cash);
	}

	@Test
	public void aZeroQuantityOrOneBeyondTheCashBuysNothing() {
		WeedBusMain bus = board("bus-refused");
		Player player = server.player("bus-refused");
		// A quantity of zero comes back as "0".
		assertEquals("0", buy(bus, 0, 0, 0).getStringExtra("ReturnValue"));
		// leaving the dialog with the back key returns no quantity either
		tap(rows(bus), 0);
		ShadowActivity.IntentForResult started = nextForResult(bus, SupplyMerchantDialog.class, 99001);
		Activity dialog = open(SupplyMerchantDialog.class, started.intent);
		dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("0", shadowOf(dialog).getResultIntent().getStringExtra("ReturnValue"));
		shadowOf(bus).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
		// 201 at 25 costs more than the 5000 cash: the dialog returns no quantity
		Intent tooMuch = buyHundreds(bus, 2, 0, 1);
		assertEquals("0", tooMuch.getStringExtra("ReturnValue"));
		layout();
		assertEquals(0, player.amount(BUD_BOOSTER));
		assertEquals(5000, player.cash);
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void aNonPositiveQuantityFromTheDialogSendsNoPurchase() {
		WeedBusMain bus = board("bus-negative");
		tap(rows(bus), 1);
		ShadowActivity.IntentForResult started = nextForResult(bus, SupplyMerchantDialog.class, 99001);
		// answer hands the bus a dialog result for item 301 at $60. Both -2 and 0 must be dropped
		// without any purchase.
		answer(bus, started, 301, -2, 60);
		answer(bus, started, 301, 0, 60);
		layout();
		Player player = server.player("bus-negative");
		assertEquals(0, player.amount(301));
		assertEquals(5000, player.cash);
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void theButtonsOpenWeedBucksAndUpgrades() {
		WeedBusMain bus = board("bus-buttons");
		click(bus, R.id.weed_bus_main_btn_up);
		next(bus, Upgrades.class);
		click(bus, R.id.weed_bus_main_btn_wb);
		next(bus, WeedBuckPurchase.class);
		assertTrue(bus.isFinishing());
	}

	/**
	 * Like buy, but always for row 0, Bud Booster at $25, and with a hundreds button as well.
	 */
	private static Intent buyHundreds(WeedBusMain bus, int hundreds, int tens, int ones) {
		tap(rows(bus), 0);
		ShadowActivity.IntentForResult started = nextForResult(bus, SupplyMerchantDialog.class, 99001);
		Activity dialog = open(SupplyMerchantDialog.class, started.intent);
		// Waits until the dialog's price text has loaded before pressing anything.
		waitFor(() -> text(dialog, R.id.weed_info_dialog_tv1).length() > 1);
		for (int i = 0; i < hundreds; i++) click(dialog, R.id.supply_merchant_dialog_but_increase_hundreds);
		for (int i = 0; i < tens; i++) click(dialog, R.id.supply_merchant_dialog_but_increase_tens);
		for (int i = 0; i < ones; i++) click(dialog, R.id.supply_merchant_dialog_but_increase_units);
		// The product is taken before the string join. The total even shows a sum the player
		// cannot pay: 2, 0 and 1 give 201 x 25 = $5025.
		assertEquals("$" + (hundreds * 100 + tens * 10 + ones) * 25, text(dialog, R.id.supply_merchant_dialog_label_total));
		click(dialog, R.id.supply_info_dialog_but_close);
		Intent result = shadowOf(dialog).getResultIntent();
		shadowOf(bus).receiveResult(started.intent, Activity.RESULT_OK, result);
		return result;
	}

	@Test
	public void aNicknameWithSpacesAndAnAmpersandListsAndBuysForThatPlayer() {
		// In a nickname=...&... query, a raw & would end the nickname early. This checks that the
		// whole name reaches the server for both listing and buying.
		WeedBusMain bus = board("Bus Bud & Co");
		buy(bus, 0, 0, 2);
		Player player = server.player("Bus Bud & Co");
		waitFor(() -> player.amount(BUD_BOOSTER) == 2);
		assertEquals(5000 - 2 * 25, player.cash);
	}

	@Test
	public void aPurchaseAnswerThatBreaksOffShowsTheFailure() throws Exception {
		WeedBusMain bus = board("bus-broken");
		// The normal service is kept so the broken answer can be built from it and the service put
		// back afterwards.
		gameserver.GameServer.Service service = server.service("WS_BuyItemByNicknameV4.aspx");
		// the answer breaks off inside its last tag, after the item
		server.on("WS_BuyItemByNicknameV4.aspx", request -> service.answer(request).replace("</Items>", "</"));
		try {
			buy(bus, 0, 0, 3);
			waitFor(() -> ShadowToast.getLatestToast() != null);
			assertEquals("Purchase failed", ShadowToast.getTextOfLatestToast());
		} finally {
			server.on("WS_BuyItemByNicknameV4.aspx", service);
		}
	}

	@Test
	public void exactlyTheCashNeededBuys() {
		// Cash of exactly 3 x 25 = 75 shows that a price equal to the cash is allowed.
		server.player("bus-exact").cash = 3 * 25;
		WeedBusMain bus = board("bus-exact");
		assertEquals("3", buy(bus, 0, 0, 3).getStringExtra("ReturnValue"));
		waitFor(() -> server.player("bus-exact").amount(BUD_BOOSTER) == 3);
	}
}
