/*
 * Runs the grow store, seed exchange and hardware store screens against the GameServer, reaching
 * them from the street as a player would. A trade picks a row and starts a merchant dialog for
 * result, then feeds an answer back through MarketTest's helpers. The test then waits until the
 * server's Player holds the expected amount and checks the cash left. The cash checks take every
 * fresh player to start with 5000.
 */
package com.jaldenor.android.weedfarmerfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.ListView;

import com.jaldenor.android.account.GameSettings;
import com.jaldenor.android.account.UserSession;

import gameserver.GameServer;
import gameserver.Player;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

public class GrowStoreMainTest extends MarketTest {
	/**
	 * Item ids as the server knows them, used both in dialog answers and in Player.amount checks.
	 */
	private static final int BASIC_NUTRIENTS = 30, PLANT_WATER = 29, PH_ADJUSTER = 33, EXHAUST_FAN = 431, BUBBLESHOCK = 2, GROWTH_TONIC_RECIPE = 652;

	@Test
	public void nutrientsAreBoughtThenSoldBackSendingThePlayersKey() throws Exception {
		List<String> keys = new ArrayList<String>();
		// Each of the three services is wrapped to record the wfkey it received, then answers as
		// before.
		for (String name : new String[] {"WS_GetVendorSellListV2.aspx", "WS_GetPlayerSellListV2.aspx", "WS_SellItemByNicknameV3.aspx"}) {
			GameServer.Service service = server.service(name);
			server.on(name, request -> {
				keys.add(name + "=" + request.param("wfkey"));
				return service.answer(request);
			});
		}
		new UserSession(RuntimeEnvironment.getApplication()).setWfKey("key-of-gs-nutrients");
		Activity street = street("gs-nutrients");
		click(street, R.id.street_main_but_nutrients);
		GrowStoreMain store = open(GrowStoreMain.class, next(street, GrowStoreMain.class));
		// The nutrients entrance lists 3 buy rows, where the grow store entrance lists 4.
		ListView buy = list(store, R.id.grow_store_buy_list, 3);
		assertEquals("Basic Nutrients", rowText(buy, 0, R.id.weed_bus_main_0436));
		assertEquals("$20", rowText(buy, 0, R.id.common_03dc));
		tap(buy, 0);
		click(store, R.id.grow_store_trade);
		ShadowActivity.IntentForResult dialog = nextForResult(store, SupplyMerchantDialog.class, 99001);
		assertEquals("BUY", store.storeSession.getMerchantMode());
		answer(store, dialog, BASIC_NUTRIENTS, 3, 20);
		Player player = server.player("gs-nutrients");
		waitFor(() -> player.amount(BASIC_NUTRIENTS) == 3);
		// 3 bought at $20: 5000 − 60 = 4940.
		assertEquals(5000 - 3 * 20, player.cash);

		ListView sell = list(store, R.id.grow_store_sell_list, 1);
		tap(sell, 0);
		click(store, R.id.grow_store_trade);
		dialog = nextForResult(store, SupplyMerchantDialog.class, 99001);
		assertEquals("SELL", store.storeSession.getMerchantMode());
		answer(store, dialog, BASIC_NUTRIENTS, 2, 20);
		waitFor(() -> player.amount(BASIC_NUTRIENTS) == 1);
		// Selling 2 back at $20 returns 40, so cash is 5000 − 20 = 4980 with 1 left.
		assertEquals(5000 - 20, player.cash);
		assertTrue(keys.contains("WS_GetVendorSellListV2.aspx=key-of-gs-nutrients"));
		assertTrue(keys.contains("WS_GetPlayerSellListV2.aspx=key-of-gs-nutrients"));
		assertTrue(keys.contains("WS_SellItemByNicknameV3.aspx=key-of-gs-nutrients"));
	}

	@Test
	public void tradeOpensTheRowLastTappedWhateverThePlantViewOrTheOtherListPicked() {
		Activity street = street("gs-pick");
		// the plant view's pick of its second consumable, left unused
		new GameSettings(street).setSelectedIndex(1);
		click(street, R.id.street_main_but_grow_store);
		GrowStoreMain store = open(GrowStoreMain.class, next(street, GrowStoreMain.class));
		ListView buy = list(store, R.id.grow_store_buy_list, 4);
		tap(buy, 0);
		click(store, R.id.grow_store_trade);
		ShadowActivity.IntentForResult dialog = nextForResult(store, SupplyMerchantDialog.class, 99001);
		// The first buy row decides the supply, not the settings' index 1.
		assertEquals(PLANT_WATER, store.storeSession.getSupplyId());
		answer(store, dialog, PLANT_WATER, 1, 5);
		ListView sell = list(store, R.id.grow_store_sell_list, 1);
		// a pick in the sell list, then a tap in the buy list: the buy list's row is traded
		tap(sell, 0);
		tap(buy, 1);
		click(store, R.id.grow_store_trade);
		nextForResult(store, SupplyMerchantDialog.class, 99001);
		assertEquals("BUY", store.storeSession.getMerchantMode());
		// Row 1 of the buy list is PH_ADJUSTER, and the mode is BUY even though the sell list was
		// picked just before.
		assertEquals(PH_ADJUSTER, store.storeSession.getSupplyId());
	}

	@Test
	public void seedsAreBoughtAtTheSeedExchangeThroughTheMerchantDialog() {
		Activity street = street("gs-seeds");
		click(street, R.id.street_main_but_seed_exchange);
		Activity exchange = open(SeedExchangeMain.class, next(street, SeedExchangeMain.class));
		click(exchange, R.id.seed_exchange_buy);
		GrowStoreMain store = open(GrowStoreMain.class, next(exchange, GrowStoreMain.class));
		ListView buy = list(store, R.id.grow_store_buy_list, 4);
		tap(buy, 1);
		click(store, R.id.grow_store_trade);
		ShadowActivity.IntentForResult dialog = nextForResult(store, SupplyMerchantDialog.class, 99001);
		shadowOf(store).receiveResult(dialog.intent, Activity.RESULT_OK, runMerchantDialog(dialog.intent, 0, 3));
		Player player = server.player("gs-seeds");
		// 3 Bubbleshock at 150 each take 450 from the 5000.
		waitFor(() -> player.amount(BUBBLESHOCK) == 3);
		assertEquals(5000 - 3 * 150, player.cash);
	}

	@Test
	public void aRecipeAtTheGrowStoreIsBoughtThroughTheRecipeDialog() {
		Activity street = street("gs-recipe");
		click(street, R.id.street_main_but_grow_store);
		GrowStoreMain store = open(GrowStoreMain.class, next(street, GrowStoreMain.class));
		ListView buy = list(store, R.id.grow_store_buy_list, 4);
		tap(buy, 3);
		click(store, R.id.grow_store_trade);
		ShadowActivity.IntentForResult started = nextForResult(store, RecipeMerchantDialog.class, 99002);
		Activity dialog = open(RecipeMerchantDialog.class, started.intent);
		waitFor(() -> text(dialog, R.id.recipenametxtv).length() > 0);
		assertEquals("Growth Tonic", text(dialog, R.id.recipenametxtv));
		// 1 0 1 recipes cost 101 times the price; back to 0 0 2
		click(dialog, R.id.add_hundreds_button);
		click(dialog, R.id.add_ones_button);
		// 101 recipes cost $12120, so one costs 12120 / 101 = 120.
		assertEquals("$12120", text(dialog, R.id.itemcosttxtv));
		click(dialog, R.id.sub_hundreds_button);
		click(dialog, R.id.add_ones_button);
		// Hundreds down to 0 and ones up to 2: 2 × 120 = 240.
		assertEquals("$240", text(dialog, R.id.itemcosttxtv));
		click(dialog, R.id.ok_button);
		shadowOf(store).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
		Player player = server.player("gs-recipe");
		waitFor(() -> player.amount(GROWTH_TONIC_RECIPE) == 2);
		assertEquals(5000 - 240, player.cash);
	}

	@Test
	public void theTradeButtonWithoutAPickOpensNothing() {
		Activity street = street("gs-nopick");
		click(street, R.id.street_main_but_grow_store);
		GrowStoreMain store = open(GrowStoreMain.class, next(street, GrowStoreMain.class));
		list(store, R.id.grow_store_buy_list, 4);
		click(store, R.id.grow_store_trade);
		assertNull(shadowOf(store).getNextStartedActivity());
	}

	@Test
	public void theHardwareStoreSellsItsSuppliesAndAZeroQuantityBuysNothing() {
		Activity street = street("gs-hardware");
		click(street, R.id.street_main_but_grow_supplies);
		GrowStoreMain store = open(GrowStoreMain.class, next(street, GrowStoreMain.class));
		click(store, R.id.grow_store_hardware);
		HardwareStoreMain hardware = open(HardwareStoreMain.class, next(store, HardwareStoreMain.class));
		ListView list = list(hardware, R.id.hardware_store_list, 3);
		assertEquals("Exhaust Fan", rowText(list, 1, R.id.SupplyNameGuild));
		tap(list, 1);
		ShadowActivity.IntentForResult dialog = nextForResult(hardware, SupplyMerchantDialog.class, 99001);
		// The hardware list keeps the picked id in UserSession rather than in a store session.
		assertEquals(EXHAUST_FAN, new UserSession(hardware).getSupplyId());
		answer(hardware, dialog, EXHAUST_FAN, 0, 150);
		// A zero quantity must buy nothing; with no amount change to wait on, layout() is run
		// before checking.
		layout();
		Player player = server.player("gs-hardware");
		assertEquals(0, player.amount(EXHAUST_FAN));
		answer(hardware, dialog, EXHAUST_FAN, 2, 150);
		waitFor(() -> player.amount(EXHAUST_FAN) == 2);
		// 2 × 150 = 300 leaves 4700.
		assertEquals(5000 - 2 * 150, player.cash);
	}

	@Test
	public void exactlyTheCashNeededBuysRecipesCountingTheHundreds() {
		// Exactly 101 × 120 = 12120 cash, the price of 101 recipes, so the buy must succeed and
		// leave 0.
		server.player("gs-exact").cash = 101 * 120;
		Activity street = street("gs-exact");
		click(street, R.id.street_main_but_grow_store);
		GrowStoreMain store = open(GrowStoreMain.class, next(street, GrowStoreMain.class));
		// Waits until the store has loaded and shown that cash before the recipe dialog is opened.
		waitFor(() -> text(store, R.id.profileCash).equals("12120"));
		tap(list(store, R.id.grow_store_buy_list, 4), 3);
		click(store, R.id.grow_store_trade);
		ShadowActivity.IntentForResult started = nextForResult(store, RecipeMerchantDialog.class, 99002);
		Activity dialog = open(RecipeMerchantDialog.class, started.intent);
		waitFor(() -> text(dialog, R.id.recipenametxtv).length() > 0);
		click(dialog, R.id.add_hundreds_button);
		click(dialog, R.id.add_ones_button);
		click(dialog, R.id.ok_button);
		// One click on hundreds and one on ones give 101, sent back as a string extra.
		assertEquals("101", shadowOf(dialog).getResultIntent().getStringExtra("ReturnValue"));
		shadowOf(store).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
		Player player = server.player("gs-exact");
		waitFor(() -> player.amount(GROWTH_TONIC_RECIPE) == 101);
		assertEquals(0, player.cash);
	}

	@Test
	public void listsThatFailToReloadAfterATradeKeepTheRowsTheyShowed() {
		Activity street = street("gs-reload");
		click(street, R.id.street_main_but_nutrients);
		GrowStoreMain store = open(GrowStoreMain.class, next(street, GrowStoreMain.class));
		ListView buy = list(store, R.id.grow_store_buy_list, 3);
		tap(buy, 0);
		click(store, R.id.grow_store_trade);
		answer(store, nextForResult(store, SupplyMerchantDialog.class, 99001), BASIC_NUTRIENTS, 3, 20);
		ListView sell = list(store, R.id.grow_store_sell_list, 1);

		// the next trade's reloads meet a server error
		String vendorList = "WS_GetVendorSellListV2.aspx", sellList = "WS_GetPlayerSellListV2.aspx";
		GameServer.Service vendorService = server.service(vendorList), sellService = server.service(sellList);
		// Each service's next call fails once, then the service captured above is restored.
		failNextCall(vendorList);
		failNextCall(sellList);
		tap(buy, 0);
		click(store, R.id.grow_store_trade);
		answer(store, nextForResult(store, SupplyMerchantDialog.class, 99001), BASIC_NUTRIENTS, 1, 20);
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Both services being back in place means both failing calls have happened, and an idle
		// pool means no reload is still pending.
		waitFor(() -> server.service(vendorList) == vendorService && server.service(sellList) == sellService
			&& tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty());
		// Delivers the results of tasks that finished after the last looper run inside waitFor.
		ShadowLooper.idleMainLooper();
		// The trade itself still went through: 3 bought before plus 1 now makes 4.
		assertEquals(4, server.player("gs-reload").amount(BASIC_NUTRIENTS));
		// The lists keep their 3 and 1 rows instead of being emptied by the failed reloads.
		assertEquals(3, buy.getAdapter().getCount());
		assertEquals(1, sell.getAdapter().getCount());
	}
}
