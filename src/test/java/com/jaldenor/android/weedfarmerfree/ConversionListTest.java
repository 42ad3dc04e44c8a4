/*
 * Tests the conversation list. Contacts can be added through ContactsListAddDialog, and the
 * directory button starts a fresh list that shows them. A conversation tapped twice opens
 * PrivateMessage with the messages of both players. Setup that is not under test goes straight to
 * the club services through call, as a second player would, and the results are checked the same
 * way.
 */
package com.jaldenor.android.weedfarmerfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;

public class ConversionListTest extends ClubTest {
	private static void addThroughTheDialog(ConversionList list, String nickname) {
		list.findViewById(R.id.add_button).performClick();
		// The add button starts the dialog, which is built from that intent, filled and submitted.
		// The wait ends when the dialog finishes after the add.
		ContactsListAddDialog add = open(ContactsListAddDialog.class, next(list, ContactsListAddDialog.class));
		((EditText) add.findViewById(R.id.contactNameField)).setText(nickname);
		add.findViewById(R.id.contactAddButton).performClick();
		waitFor(add::isFinishing);
	}

	@Test
	public void contactsAddedInTheDialogAreListedAfterTheDirectoryButton() {
		playAs("cv-alice");
		ConversionList first = open(ConversionList.class, null);
		// A player with no contacts gets an adapter with zero rows, not a missing adapter.
		waitFor(() -> first.contactAdapter != null);
		assertEquals(0, first.contactAdapter.getCount());
		addThroughTheDialog(first, "cv-bob");
		addThroughTheDialog(first, "cv-carol");
		// The directory button finishes this screen and starts a new ConversionList, which lists
		// the two contacts in the order they were added.
		first.findViewById(R.id.directory_button).performClick();
		assertTrue(first.isFinishing());
		ConversionList list = open(ConversionList.class, next(first, ConversionList.class));
		waitFor(() -> list.contactAdapter != null && list.contactAdapter.getCount() == 2);
		ListView rows = (ListView) list.findViewById(R.id.contact_listview);
		assertEquals("cv-carol", rowText(rows, 1, R.id.conversion_list_00ae));
	}

	@Test
	public void aConversationTappedTwiceOpensItsMessagesBothWays() throws Exception {
		call("WS_AddContact.aspx", "nickname=cv-erin&contact=cv-fay");
		call("WS_AddContact.aspx", "nickname=cv-erin&contact=cv-gus");
		// The message is sent form-encoded: + is a space and %3F a question mark, so the screen
		// must show Got seeds?.
		call("WS_SendMessage.aspx", "nickname=cv-gus&contact=cv-erin&message=Got+seeds%3F");
		playAs("cv-erin");
		ConversionList list = open(ConversionList.class, null);
		waitFor(() -> list.contactAdapter != null && list.contactAdapter.getCount() == 2);
		ListView rows = (ListView) list.findViewById(R.id.contact_listview);
		tap(rows, 1);
		tap(rows, 1);
		PrivateMessage chat = open(PrivateMessage.class, next(list, PrivateMessage.class));
		assertEquals("Conversation with cv-gus", text(chat, R.id.privateMessageTitle));
		ListView messages = (ListView) chat.findViewById(R.id.privateMessageList);
		waitFor(() -> messages.getAdapter() != null && messages.getAdapter().getCount() == 1);
		assertEquals("Got seeds?", rowText(messages, 0, R.id.messageText));
		((EditText) chat.findViewById(R.id.privateMessageField)).setText("Two packs & a lamp");
		// The reply holds an ampersand. Read back as cv-gus, the service returns it escaped in XML
		// as &amp;, which shows the text arrived whole.
		chat.findViewById(R.id.privateMessageSendButton).performClick();
		waitFor(() -> messages.getAdapter().getCount() == 2);
		assertEquals("cv-erin", rowText(messages, 1, R.id.messageSender));
		assertTrue(call("WS_GetMessages.aspx", "nickname=cv-gus&contact=cv-erin").contains("Two packs &amp; a lamp"));
	}

	@Test
	public void aConversationRedrawnAfterOneTapOpensOnlyOnTheSecondTap() throws Exception {
		call("WS_AddContact.aspx", "nickname=cv-hal&contact=cv-ida");
		playAs("cv-hal");
		ConversionList list = open(ConversionList.class, null);
		waitFor(() -> list.contactAdapter != null && list.contactAdapter.getCount() == 1);
		ListView rows = (ListView) list.findViewById(R.id.contact_listview);
		// One tap and a redraw start nothing, and only the second tap on the same row opens the
		// conversation.
		tap(rows, 0);
		rows.invalidateViews();
		layout();
		assertNull(shadowOf(list).getNextStartedActivity());
		tap(rows, 0);
		next(list, PrivateMessage.class);
	}
}
