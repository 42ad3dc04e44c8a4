/*
 * Tests selling seeds through the street's seed exchange, which opens WeedMarketMain on the
 * seller's list. Tapping a row makes the market start SupplyMerchantDialog for a result with
 * request code 99000. The test hands back the item id, quantity and unit price without running the
 * dialog, then waits for the server's inventory and the list to change. Items are given to the
 * player on the server before the screens load, so the list shows them.
 */
package com.jaldenor.android.weedfarmerfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import gameserver.Player;

import org.junit.Test;

public class SeedExchangeMainTest extends MarketTest {
	/**
	 * Item ids passed to player.add and sent back as SupplyID.
	 */
	private static final int BLASTERZ = 1, SKUNKX = 4;

	@Test
	public void seedsAreSoldAtTheSeedMarket() {
		Player player = server.player("se-sell");
		player.add(BLASTERZ, 5);
		player.add(SKUNKX, 2);
		Activity street = street("se-sell");
		click(street, R.id.street_main_but_seed_exchange);
		Activity exchange = open(SeedExchangeMain.class, next(street, SeedExchangeMain.class));
		click(exchange, R.id.seed_exchange_sell);
		WeedMarketMain market = open(WeedMarketMain.class, next(exchange, WeedMarketMain.class));
		// Two rows, one for each seed the player holds.
		ListView list = list(market, R.id.weed_market_main_list_view, 2);
		assertEquals("SkunkX", rowText(list, 1, R.id.weed_market_main_03d8));
		tap(list, 1);
		answer(market, nextForResult(market, SupplyMerchantDialog.class, 99000), SKUNKX, 2, 200);
		waitFor(() -> player.amount(SKUNKX) == 0);
		waitFor(() -> list.getAdapter().getCount() == 1);
		// 2 SkunkX at 200 each: 5000 + 400 = 5400.
		assertEquals(5000 + 2 * 200, player.cash);
		assertEquals(5, player.amount(BLASTERZ));
		// a seed sale brings no drop
		assertNull(shadowOf(market).getNextStartedActivity());
	}

	private static WeedMarketMain seedMarket(String nickname) {
		Activity street = street(nickname);
		click(street, R.id.street_main_but_seed_exchange);
		Activity exchange = open(SeedExchangeMain.class, next(street, SeedExchangeMain.class));
		click(exchange, R.id.seed_exchange_sell);
		return open(WeedMarketMain.class, next(exchange, WeedMarketMain.class));
	}

	@Test
	public void aNicknameWithSpacesAndAnAmpersandSellsForThatPlayer() {
		Player player = server.player("Seed Bud & Co");
		player.add(SKUNKX, 2);
		WeedMarketMain market = seedMarket("Seed Bud & Co");
		ListView list = list(market, R.id.weed_market_main_list_view, 1);
		assertEquals("SkunkX", rowText(list, 0, R.id.weed_market_main_03d8));
		tap(list, 0);
		answer(market, nextForResult(market, SupplyMerchantDialog.class, 99000), SKUNKX, 2, 200);
		waitFor(() -> player.amount(SKUNKX) == 0);
		assertEquals(5000 + 2 * 200, player.cash);
	}

	@Test
	public void aSaleThatFailsOnTheServerLeavesTheListAsItWas() throws Exception {
		Player player = server.player("se-broken");
		player.add(BLASTERZ, 5);
		player.add(SKUNKX, 2);
		WeedMarketMain market = seedMarket("se-broken");
		ListView list = list(market, R.id.weed_market_main_list_view, 2);
		gameserver.GameServer.Service sell = server.service("WS_SellItemByNicknameV3.aspx");
		gameserver.GameServer.Service reload = server.service("WS_GetPlayerSellListV2.aspx");
		// the sale fails on the server; the list reload comes half a second later
		server.on("WS_SellItemByNicknameV3.aspx", request -> {
			throw new Exception("down");
		});
		server.on("WS_GetPlayerSellListV2.aspx", request -> {
			Thread.sleep(500);
			return reload.answer(request);
		});
		try {
			tap(list, 1);
			// Kept to tell the reloaded adapter from the one shown before the sale.
			Object shown = list.getAdapter();
			answer(market, nextForResult(market, SupplyMerchantDialog.class, 99000), SKUNKX, 1, 200);
			// Passes only once a reload has replaced the adapter; the count of 2 then shows the
			// failed sale removed no row.
			waitFor(() -> list.getAdapter() != shown);
			assertEquals(2, list.getAdapter().getCount());
		} finally {
			server.on("WS_SellItemByNicknameV3.aspx", sell);
			server.on("WS_GetPlayerSellListV2.aspx", reload);
		}
	}
}
