/*
 * Drives the trade management screen against `server`, as the player that playAs sets. Each test
 * first has other nicknames submit trades, then opens the screen and waits for its adapter, since
 * the lists load asynchronously. The sync button switches the list between the player's submitted
 * trades (button reads "My Offers") and the incoming ones (button reads "Incoming Trades"). A row
 * tapped twice opens TradeAcceptDialog, whose buttons settle the trade on the server. Each test
 * uses its own nicknames, so one test's trades are not another's.
 */
package com.jaldenor.android.weedfarmerfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class TradeManagementTest extends ClubTest {
	/** A trade offered over the stand-in, as the submitter's own phone would. */
	private static void offer(String from, String to, int itemId, int count, int cash) throws Exception {
		// The sender gets the items first so it has goods to offer. Trades are always Supply: the
		// sender gives count items and the receiver pays cash, as the accept test shows.
		server.player(from).add(itemId, count);
		String answer = call("WS_SubmitTrade.aspx", "nickname=" + from + "&receiver=" + to + "&tradetype=Supply&itemid="
			+ itemId + "&count=" + count + "&cash=" + cash);
		// The server's answer is the assertion message, so a refused submission shows the reply.
		assertTrue(answer, answer.contains("<Result>1</Result>"));
	}

	private static int rows(TradeManagement screen) {
		// Gives -1 while no adapter is set, so a wait for 0 rows ends only once an empty list has
		// really loaded.
		return screen.adapter == null ? -1 : screen.adapter.getCount();
	}

	@Test
	public void theSyncButtonTogglesBetweenSubmittedAndIncomingTrades() throws Exception {
		// tm-alice receives two trades and sends one, so her incoming list has 2 rows and her
		// submitted list 1.
		offer("tm-bob", "tm-alice", 201, 2, 100);
		offer("tm-carol", "tm-alice", 202, 3, 50);
		offer("tm-alice", "tm-bob", 203, 1, 10);
		playAs("tm-alice");
		TradeManagement screen = open(TradeManagement.class, null);
		ListView list = (ListView) screen.findViewById(R.id.tradelistview);
		// onCreate asks for the incoming trades and onResume then for the submitted ones
		waitFor(() -> rows(screen) == 1 && text(screen, R.id.syncbutton).equals("My Offers"));
		// In the submitted list a row names the receiver, and the button shows the cash asked, $10
		// from the third offer.
		assertEquals("tm-bob", rowText(list, 0, R.id.ProductName));
		assertEquals("Price $10", rowText(list, 0, R.id.PurchaseButton));
		screen.findViewById(R.id.syncbutton).performClick();
		waitFor(() -> rows(screen) == 2);
		assertEquals("Incoming Trades", text(screen, R.id.syncbutton));
		// Row 0 is tm-bob's offer and row 1 is tm-carol's, showing her count of 3.
		assertEquals("tm-bob", rowText(list, 0, R.id.ProductName));
		assertEquals("Quantity:3", rowText(list, 1, R.id.ProductPrice));
		screen.findViewById(R.id.syncbutton).performClick();
		waitFor(() -> rows(screen) == 1 && text(screen, R.id.syncbutton).equals("My Offers"));
	}

	@Test
	public void aRowTappedTwiceIsAcceptedOrDeclinedInTheDialog() throws Exception {
		offer("tm-dan", "tm-erin", 201, 2, 100);
		offer("tm-fay", "tm-erin", 202, 3, 50);
		playAs("tm-erin");
		TradeManagement screen = open(TradeManagement.class, null);
		// tm-erin submitted nothing, so the first list shown is empty and the incoming trades need
		// the sync click.
		waitFor(() -> rows(screen) == 0);
		screen.findViewById(R.id.syncbutton).performClick();
		waitFor(() -> rows(screen) == 2);
		ListView list = (ListView) screen.findViewById(R.id.tradelistview);

		tap(list, 0);
		tap(list, 0);
		TradeAcceptDialog accept = open(TradeAcceptDialog.class, next(screen, TradeAcceptDialog.class));
		// If the server has no item 201, the expected name falls back to "Item 201".
		waitFor(() -> text(accept, R.id.tradeAcceptDetails).equals("tm-dan offers tm-erin 2 x "
			+ (server.items.containsKey(201) ? server.items.get(201).name : "Item 201") + " for $100"));
		accept.findViewById(R.id.tradeAcceptButton).performClick();
		waitFor(accept::isFinishing);
		// Accepting moves goods and cash. tm-erin gains 2 of item 201 and pays 100 (5000 - 100 =
		// 4900); tm-dan has none left and 5000 + 100 = 5100.
		assertEquals(2, server.player("tm-erin").amount(201));
		assertEquals(4900, server.player("tm-erin").cash);
		assertEquals(0, server.player("tm-dan").amount(201));
		assertEquals(5100, server.player("tm-dan").cash);

		tap(list, 1);
		tap(list, 1);
		TradeAcceptDialog decline = open(TradeAcceptDialog.class, next(screen, TradeAcceptDialog.class));
		waitFor(() -> text(decline, R.id.tradeAcceptDetails).startsWith("tm-fay offers"));
		decline.findViewById(R.id.tradeDeclineButton).performClick();
		waitFor(decline::isFinishing);
		// Declining moves nothing: tm-fay keeps her 3 items and her 5000 cash.
		assertEquals(3, server.player("tm-fay").amount(202));
		assertEquals(0, server.player("tm-erin").amount(202));
		assertEquals(5000, server.player("tm-fay").cash);
		assertFalse(call("WS_GetIncomingTradesByNickname.aspx", "nickname=tm-erin").contains("<Trade>"));
	}

	@Test
	public void aTradeRedrawnAfterOneTapOpensOnlyOnTheSecondTap() throws Exception {
		offer("tm-gus", "tm-hal", 201, 1, 10);
		playAs("tm-hal");
		TradeManagement screen = open(TradeManagement.class, null);
		waitFor(() -> rows(screen) == 0);
		screen.findViewById(R.id.syncbutton).performClick();
		waitFor(() -> rows(screen) == 1);
		ListView list = (ListView) screen.findViewById(R.id.tradelistview);
		tap(list, 0);
		// invalidateViews rebuilds every row view, so this checks that the first tap is remembered
		// apart from the views.
		list.invalidateViews();
		layout();
		assertNull(shadowOf(screen).getNextStartedActivity());
		tap(list, 0);
		next(screen, TradeAcceptDialog.class);
	}

	@Test
	public void comingBackReloadsTheListShown() throws Exception {
		offer("tm-jay", "tm-ivy", 201, 1, 10);
		playAs("tm-ivy");
		ActivityController<TradeManagement> controller = Robolectric.buildActivity(TradeManagement.class).setup();
		TradeManagement screen = controller.get();
		// The incoming trade from tm-jay is not shown, because the first list seen is tm-ivy's
		// submitted one, still empty.
		waitFor(() -> rows(screen) == 0 && text(screen, R.id.syncbutton).equals("My Offers"));
		offer("tm-ivy", "tm-jay", 202, 1, 10);
		// The new offer appears only if coming back through restart and resume reloads the list.
		controller.pause().stop().restart().start().resume();
		waitFor(() -> rows(screen) == 1 && text(screen, R.id.syncbutton).equals("My Offers"));
	}
}
