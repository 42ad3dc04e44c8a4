/*
 * Tests selling weed at the weed market. A row tap starts SupplyMerchantDialog for result with
 * request code 99090, and its answer, handed back, makes the market sell quantity times unit price
 * on the server. A sale of ten brings a drop, shown in ItemDropDialog under request code 99099,
 * that adds cash, a weed buck and a seed; the sale of five here brings none. Results with another
 * request code, a zero quantity, no data or no unit price sell nothing. A server error does not
 * block the next sale.
 */
package com.jaldenor.android.weedfarmerfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.jaldenor.android.account.WeedTradePrefs;

import gameserver.Player;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class WeedMarketMainTest extends MarketTest {
	/**
	 * Item ids of two buds and of the Blasterz seed, plus the Blasterz price per ounce in dollars.
	 */
	private static final int BLASTERZ_BUD = 101, GDP_BUD = 103, BLASTERZ_SEED = 1, UNIT_PRICE = 30;

	/** Walks from the street into the weed market as a player holding some weed. */
	private WeedMarketMain enter(String nickname, int weed) {
		// Added before the market opens, so its list loads with the weed.
		server.player(nickname).add(BLASTERZ_BUD, weed);
		Activity street = street(nickname);
		click(street, R.id.street_main_but_weed_market);
		return open(WeedMarketMain.class, next(street, WeedMarketMain.class));
	}

	@Test
	public void sellingTenOuncesBringsADropThatTheDialogShows() {
		WeedMarketMain market = enter("wm-drop", 25);
		// One row, because the player holds only Blasterz bud.
		ListView list = list(market, R.id.weed_market_main_list_view, 1);
		assertEquals("Blasterz Bud", rowText(list, 0, R.id.weed_market_main_03d8));
		assertEquals("25", rowText(list, 0, R.id.common_03dd));
		tap(list, 0);
		ShadowActivity.IntentForResult sell = nextForResult(market, SupplyMerchantDialog.class, 99090);
		// One ten and no ones sell 10 of the 25.
		shadowOf(market).receiveResult(sell.intent, Activity.RESULT_OK, runMerchantDialog(sell.intent, 1, 0));

		Player player = server.player("wm-drop");
		// The drop dialog starts only after the server answers, so the test waits for it before
		// checking.
		waitFor(() -> shadowOf(market).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult drop = nextForResult(market, ItemDropDialog.class, 99099);
		assertEquals(15, player.amount(BLASTERZ_BUD));
		// ten at 30 each, and a tenth of that as the drop's cash award
		assertEquals(5000 + 300 + 30, player.cash);
		// The drop also adds one weed buck to the 50 and one Blasterz seed.
		assertEquals(51, player.weedBucks);
		assertEquals(1, player.amount(BLASTERZ_SEED));

		Activity dialog = open(ItemDropDialog.class, drop.intent);
		assertEquals("Dealer's Bonus", text(dialog, R.id.item_drop_title));
		assertEquals("30", text(dialog, R.id.item_drop_cash));
		assertEquals("Blasterz", text(dialog, R.id.item_drop_organic_title));
		assertEquals("1", text(dialog, R.id.item_drop_organic_amount));
		click(dialog, R.id.item_drop_ok);
		Intent back = shadowOf(dialog).getResultIntent();
		// The drop dialog's OK hands back 0; once that reaches the market, the row shows the 15
		// left.
		assertEquals("0", back.getStringExtra("ReturnValue"));
		shadowOf(market).receiveResult(drop.intent, Activity.RESULT_OK, back);
		waitFor(() -> "15".equals(rowText(list, 0, R.id.common_03dd)));
	}

	@Test
	public void aSmallSaleHasNoDropAndPaysQuantityTimesPrice() {
		// 8 GDP on top of the 8 Blasterz that enter adds gives the list two rows.
		server.player("wm-small").add(GDP_BUD, 8);
		WeedMarketMain market = enter("wm-small", 8);
		ListView list = list(market, R.id.weed_market_main_list_view, 2);
		assertEquals("Grand Daddy Purple Bud", rowText(list, 1, R.id.weed_market_main_03d8));
		tap(list, 1);
		// Selling five at $60 leaves 3 and pays 300.
		answer(market, nextForResult(market, SupplyMerchantDialog.class, 99090), GDP_BUD, 5, 60);
		waitFor(() -> "3".equals(rowText(list, 1, R.id.common_03dd)));
		assertEquals(5000 + 5 * 60, server.player("wm-small").cash);
		assertEquals(8, server.player("wm-small").amount(BLASTERZ_BUD));
		// No drop dialog starts for a sale of five.
		assertNull(shadowOf(market).getNextStartedActivity());
	}

	@Test
	public void aZeroQuantityOrABuyResultSellsNothing() {
		WeedMarketMain market = enter("wm-none", 8);
		ListView list = list(market, R.id.weed_market_main_list_view, 1);
		tap(list, 0);
		ShadowActivity.IntentForResult sell = nextForResult(market, SupplyMerchantDialog.class, 99090);
		answer(market, sell, BLASTERZ_BUD, 0, UNIT_PRICE);
		// 99001 marks the weed trade as BUY, so the SELL gate holds the sale back
		market.onActivityResult(99001, Activity.RESULT_OK, new Intent().putExtra("SupplyID", "101")
			.putExtra("ReturnValue", "4").putExtra("UnitPrice", "30"));
		layout();
		Player player = server.player("wm-none");
		assertEquals(8, player.amount(BLASTERZ_BUD));
		assertEquals(5000, player.cash);
	}

	@Test
	public void theWeedsPictureOpensItsInfo() {
		WeedMarketMain market = enter("wm-info", 12);
		ListView list = list(market, R.id.weed_market_main_list_view, 1);
		// The row's picture has its own click, separate from the row's.
		list.getChildAt(0).findViewById(R.id.plant_detail_dialog_plant_image).performClick();
		Activity info = open(WeedInfoDialog.class, next(market, WeedInfoDialog.class));
		waitFor(() -> text(info, R.id.weed_info_dialog_tv1_04a4).length() > 0);
		assertEquals("Blasterz Bud", text(info, R.id.weed_info_dialog_tv1_04a4));
		// The field shows the count held, 12, and the price reads per ounce.
		assertEquals("12", text(info, R.id.plant_detail_fertilizer_percent));
		assertEquals("$30 /oz", text(info, R.id.weed_info_dialog_tv1));
		click(info, R.id.supply_info_dialog_but_close);
		assertEquals("0", shadowOf(info).getResultIntent().getStringExtra("ReturnValue"));
	}

	@Test
	public void aDialogClosedWithoutDataOrUnitPriceSellsNothing() {
		WeedMarketMain market = enter("wm-back", 8);
		tap(list(market, R.id.weed_market_main_list_view, 1), 0);
		ShadowActivity.IntentForResult sell = nextForResult(market, SupplyMerchantDialog.class, 99090);
		// the back key: canceled, no data; an info dialog's back button: a zero and no unit price
		shadowOf(market).receiveResult(sell.intent, Activity.RESULT_CANCELED, null);
		shadowOf(market).receiveResult(sell.intent, Activity.RESULT_OK, new Intent().putExtra("ReturnValue", "0"));
		layout();
		assertEquals(8, server.player("wm-back").amount(BLASTERZ_BUD));
		assertEquals(5000, server.player("wm-back").cash);
	}

	@Test
	public void aSaleThatMeetsAServerErrorSellsNothingAndTheNextSaleSells() {
		WeedMarketMain market = enter("wm-error", 8);
		ListView list = list(market, R.id.weed_market_main_list_view, 1);
		tap(list, 0);
		ShadowActivity.IntentForResult sell = nextForResult(market, SupplyMerchantDialog.class, 99090);
		// Only the first sell call fails. The same answer sent again sells 5 of 8, leaving 3 and
		// adding 5 x 30 = 150.
		failNextCall("WS_SellItemByNicknameV3.aspx");
		answer(market, sell, BLASTERZ_BUD, 5, UNIT_PRICE);
		answer(market, sell, BLASTERZ_BUD, 5, UNIT_PRICE);
		waitFor(() -> "3".equals(rowText(list, 0, R.id.common_03dd)));
		assertEquals(5000 + 5 * UNIT_PRICE, server.player("wm-error").cash);
	}

	@Test
	public void aNicknameWithSpacesAndAnAmpersandSellsAndSeesItsOwnWeed() {
		Player player = server.player("Market Bud & Co");
		WeedMarketMain market = enter("Market Bud & Co", 12);
		// what a tap on the weed's row and on its picture store
		WeedTradePrefs prefs = new WeedTradePrefs(market);
		prefs.setTradeAction("SELL");
		prefs.setSelectedWeed(BLASTERZ_BUD);
		// 99090 marks a sale, so with the prefs above the market sells 5 of the 12 held under this
		// nickname.
		market.onActivityResult(99090, Activity.RESULT_OK, new Intent().putExtra("SupplyID", "101")
			.putExtra("ReturnValue", "5").putExtra("UnitPrice", "30"));
		waitFor(() -> player.amount(BLASTERZ_BUD) == 7);
		// Opened with no intent, the info dialog takes the weed from the stored selection and
		// shows the 7 left.
		Activity info = open(WeedInfoDialog.class, null);
		waitFor(() -> text(info, R.id.weed_info_dialog_tv1_04a4).length() > 0);
		assertEquals("7", text(info, R.id.plant_detail_fertilizer_percent));
	}
}
