/*
 * Tests offering a trade from TradeMain. A supply or component is picked in its own dialog, the
 * dialog's result returns to TradeMain, and a count and cash amount are submitted to a receiver.
 * open sets the nickname, passes an optional Receiver extra and waits for both lists' adapters;
 * offer runs the pick and feeds the result back; submit fills the fields and taps submit. Results
 * are read from tradeResultText and from the player's inventory on the server. Tests that swap a
 * server handler restore it in a finally block.
 */
package com.jaldenor.android.weedfarmerfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import gameserver.GameServer;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;

public class TradeMainTest extends ClubTest {
	private TradeMain open(String nickname, String receiver) {
		playAs(nickname);
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), TradeMain.class);
		if (receiver != null) intent.putExtra("Receiver", receiver);
		TradeMain screen = open(TradeMain.class, intent);
		// Both adapters must exist before rows are read, and the supplies and components load
		// separately.
		waitFor(() -> screen.itemAdapter != null && screen.componentAdapter != null);
		return screen;
	}

	/** Taps a row twice; the trade dialog that opens is offered and its result handed back. */
	private static void offer(TradeMain screen, int list, Class<? extends Activity> dialogType, int nameField, String name) {
		ListView rows = (ListView) screen.findViewById(list);
		tap(rows, 0);
		// The first tap only selects the row and the second opens the dialog, as
		// rowsRedrawnAfterOneTapOpenTheirDialogOnlyOnTheSecondTap checks.
		tap(rows, 0);
		// Taken from the for-result queue so the same request can carry the result back.
		Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(dialogType.getName(), request.getComponent().getClassName());
		Activity dialog = open(dialogType, request);
		waitFor(() -> text(dialog, nameField).equals(name));
		dialog.findViewById(dialogType == TradeSupplyDialog.class ? R.id.tradesupplypostbutton : R.id.tradeComponentPostButton)
			.performClick();
		assertTrue(dialog.isFinishing());
		// Hands the dialog's own result intent to TradeMain under the request that opened it.
		shadowOf(screen).receiveResult(request, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
	}

	private static void submit(TradeMain screen, String count, String cash) {
		((EditText) screen.findViewById(R.id.tradeCountField)).setText(count);
		((EditText) screen.findViewById(R.id.tradeCashField)).setText(cash);
		screen.findViewById(R.id.tradeSubmitButton).performClick();
	}

	@Test
	public void aSupplyPickedInItsDialogIsOfferedToTheContact() throws Exception {
		server.player("trm-alice").add(683, 2);
		TradeMain screen = open("trm-alice", "trm-bob");
		assertEquals("trm-bob", text(screen, R.id.tradeReceiverField));
		assertEquals("Drip Timer", rowText((ListView) screen.findViewById(R.id.tradeSupplyList), 0, R.id.tradeItemName));
		offer(screen, R.id.tradeSupplyList, TradeSupplyDialog.class, R.id.productnamefield, "Drip Timer");
		assertEquals("Offer: Drip Timer (you own 2)", text(screen, R.id.tradeOfferText));
		// The count field starts at the amount owned, 2.
		assertEquals("2", text(screen, R.id.tradeCountField));
		submit(screen, "1", "250");
		waitFor(() -> text(screen, R.id.tradeResultText).equals("Your trade was offered to trm-bob."));
		// The offered item leaves the sender right away: 2 - 1 = 1.
		assertEquals(1, server.player("trm-alice").amount(683));
		String incoming = call("WS_GetIncomingTradesByNickname.aspx", "nickname=trm-bob");
		assertTrue(incoming, incoming.contains("<ItemName>Drip Timer</ItemName><ItemCount>1</ItemCount><AcceptCash>250</AcceptCash>"));
	}

	@Test
	public void aComponentIsOfferedOnlyUpToTheAmountOwned() throws Exception {
		TradeMain screen = open("trm-carol", null);
		screen.findViewById(R.id.tradeSubmitButton).performClick();
		assertEquals(screen.getString(R.string.trade_no_offer), text(screen, R.id.tradeResultText));
		// a new player's starter kit holds 4 Flour
		offer(screen, R.id.tradeComponentList, TradeComponentDialog.class, R.id.tradeComponentName, "Flour");
		((EditText) screen.findViewById(R.id.tradeReceiverField)).setText("trm-dan");
		submit(screen, "5", "0");
		// 5 is over the 4 owned, so the range message reads 1 to 4 and nothing is offered.
		waitFor(() -> text(screen, R.id.tradeResultText).equals("You can offer 1 to 4 of this item."));
		submit(screen, "4", "0");
		waitFor(() -> text(screen, R.id.tradeResultText).equals("Your trade was offered to trm-dan."));
		assertEquals(0, server.player("trm-carol").amount(600));
		// After all 4 are offered, the first component row no longer names Flour.
		waitFor(() -> !"Flour".equals(rowText((ListView) screen.findViewById(R.id.tradeComponentList), 0, R.id.tradeItemName)));
	}

	@Test
	public void rowsRedrawnAfterOneTapOpenTheirDialogOnlyOnTheSecondTap() {
		server.player("trm-eve").add(683, 1);
		TradeMain screen = open("trm-eve", null);
		int[] lists = { R.id.tradeSupplyList, R.id.tradeComponentList };
		Class<?>[] dialogs = { TradeSupplyDialog.class, TradeComponentDialog.class };
		for (int i = 0; i < 2; i++) {
			ListView rows = (ListView) screen.findViewById(lists[i]);
			tap(rows, 0);
			// Redraws the rows; the first tap's selection must survive, since the next tap still
			// opens the dialog.
			rows.invalidateViews();
			layout();
			assertNull(shadowOf(screen).getNextStartedActivity());
			tap(rows, 0);
			next(screen, dialogs[i]);
		}
	}

	@Test
	public void postBeforeTheSupplyHasLoadedDoesNothing() throws Exception {
		playAs("trm-erin");
		GameServer.Service details = server.service("WS_GetSupplyDetailsByNickname.aspx");
		CountDownLatch loaded = new CountDownLatch(1);
		server.on("WS_GetSupplyDetailsByNickname.aspx", request -> {
			// Blocks the details answer until the finally block counts down, so post is tapped
			// before the supply has loaded.
			loaded.await();
			return details.answer(request);
		});
		try {
			TradeSupplyDialog dialog = open(TradeSupplyDialog.class, null);
			dialog.findViewById(R.id.tradesupplypostbutton).performClick();
			assertFalse(dialog.isFinishing());
		} finally {
			// Released before the handler is restored, so the blocked request can finish.
			loaded.countDown();
			server.on("WS_GetSupplyDetailsByNickname.aspx", details);
		}
	}

	@Test
	public void aServerErrorLoadingTheSuppliesShowsNoList() {
		// Makes the supply inventory call fail once.
		failNextCall("WS_GetSupplyInventoryByNicknameV3.aspx");
		playAs("trm-error");
		TradeMain screen = open(TradeMain.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), TradeMain.class));
		// the components load after the supplies
		waitFor(() -> screen.componentAdapter != null);
		assertNull(screen.itemAdapter);
	}
}
