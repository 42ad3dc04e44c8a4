/*
 * Tests the contacts list. Contacts are added through the club service before the screen opens,
 * and a second tap on a row opens a menu whose entries trade with the contact, open a private
 * message or remove it. A remove-only menu, shown through showDialog(0), removes on entry 0 and
 * ignores entry 1. The fields screen and rows are set by openWithContacts, which every step after
 * it relies on.
 */
package com.jaldenor.android.weedfarmerfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ContactsListTest extends ClubTest {
	private ContactsList screen;
	private ListView rows;

	private void openWithContacts(String nickname, String... contacts) throws Exception {
		// Contacts go in through the service before the screen is built, and the wait ends only
		// when the adapter holds exactly that many.
		for (String contact : contacts) call("WS_AddContact.aspx", "nickname=" + nickname + "&contact=" + contact);
		playAs(nickname);
		screen = open(ContactsList.class, null);
		waitFor(() -> screen.contactAdapter != null && screen.contactAdapter.getCount() == contacts.length);
		rows = (ListView) screen.findViewById(R.id.contactsListView);
	}

	/** Taps a contact twice and picks an entry of the menu that opens. */
	private void choose(int position, int entry) {
		tap(rows, position);
		tap(rows, position);
		// Clicks an entry of the newest AlertDialog, which is the menu the second tap opened.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
	}

	@Test
	public void theOptionsTradeSendAMessageAndRemove() throws Exception {
		openWithContacts("ct-alice", "ct-bob", "ct-carol");
		// Entry 2 on row 1 starts TradeMain with ct-carol as the Receiver extra.
		choose(1, 2);
		Intent trade = next(screen, TradeMain.class);
		assertEquals("ct-carol", trade.getStringExtra("Receiver"));
		choose(0, 1);
		next(screen, PrivateMessage.class);
		// PrivateMessage is built with no intent and still names ct-bob, so the chosen contact
		// does not reach it through intent extras.
		PrivateMessage chat = open(PrivateMessage.class, null);
		assertEquals("Conversation with ct-bob", text(chat, R.id.privateMessageTitle));
		// Entry 0 removes ct-bob, which leaves ct-carol alone at row 0.
		choose(0, 0);
		waitFor(() -> screen.contactAdapter.getCount() == 1);
		assertEquals("ct-carol", rowText(rows, 0, R.id.conversion_list_00ae));
	}

	@Test
	public void theRemoveOnlyMenuRemovesOnRemoveAndNothingElse() throws Exception {
		openWithContacts("ct-dan", "ct-erin");
		tap(rows, 0);
		// showDialog(0) opens the remove-only menu for the row that the single tap selected.
		screen.showDialog(0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertEquals(1, screen.contactAdapter.getCount());
		screen.showDialog(0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitFor(() -> screen.contactAdapter.getCount() == 0);
		// The service no longer lists ct-erin for ct-dan, so the removal reached the server and
		// not only the adapter.
		assertFalse(call("WS_GetContactsByNickname.aspx", "nickname=ct-dan").contains("ct-erin"));
	}

	@Test
	public void aContactRedrawnAfterOneTapShowsItsMenuOnlyOnTheSecondTap() throws Exception {
		openWithContacts("ct-fay", "ct-gus");
		tap(rows, 0);
		rows.invalidateViews();
		layout();
		// One tap and a redraw show no menu. The second tap opens it, titled with the tapped
		// contact.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		tap(rows, 0);
		assertEquals("ct-gus", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}
}
