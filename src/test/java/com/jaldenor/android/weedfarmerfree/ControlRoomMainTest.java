/*
 * Tests the control room, reached through the farm screen's control room button. Its list shows
 * the supplies of the chosen control type, and one tap selects a row and enables Apply. A second
 * tap opens ControlRoomDialog, whose answer is handed back by hand and decides whether the supply
 * is activated. Activation changes the server's Player, whose controls map counts active controls
 * under keys such as IN:LIQ, and the header values above the list are read again afterwards. One
 * test swaps two services for broken ones and restores them in a finally block.
 */
package com.jaldenor.android.weedfarmerfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldenor.android.account.UserSession;

import gameserver.GameServer;
import gameserver.Player;

import java.time.Duration;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ControlRoomMainTest extends GameTest {
	private ControlRoomMain open(String nickname) {
		new UserSession(RuntimeEnvironment.getApplication()).setNickname(nickname);
		Activity farm = Robolectric.buildActivity(MyFarmMain.class).setup().get();
		farm.findViewById(R.id.myfarm_control_room).performClick();
		Intent opened = shadowOf(farm).getNextStartedActivity();
		// visible() attaches the window so the list lays out its rows and getChildAt works. The
		// wait ends when the supply rows have loaded.
		ControlRoomMain room = Robolectric.buildActivity(ControlRoomMain.class, opened).setup().visible().get();
		waitFor(() -> room.listView.getAdapter() != null && room.listView.getAdapter().getCount() > 0);
		return room;
	}

	private static String name(ControlRoomMain room, int row) {
		// Each adapter item is a HashMap keyed by field name, such as ItemName and AmountAvail.
		return ((HashMap<?, ?>) room.listView.getAdapter().getItem(row)).get("ItemName").toString();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	// taps a row twice, as the player does to open the confirm dialog, and answers it
	private static Intent confirm(ControlRoomMain room, int row, int button) {
		ListView list = room.listView;
		// The first click selects the row. Apply becomes enabled once the selection is handled,
		// and only then does the second click open the dialog.
		list.performItemClick(list.getChildAt(row), row, row);
		waitFor(() -> room.findViewById(R.id.control_apply).isEnabled());
		list.performItemClick(list.getChildAt(row), row, row);
		// A one-element array lets the lambda keep the intent it pops, while waitFor repeats until
		// a start appears.
		Intent[] opened = new Intent[1];
		waitFor(() -> (opened[0] = shadowOf(room).getNextStartedActivity()) != null);
		assertEquals(ControlRoomDialog.class.getName(), opened[0].getComponent().getClassName());
		Activity dialog = Robolectric.buildActivity(ControlRoomDialog.class, opened[0]).setup().get();
		// The dialog must name the supply of the tapped row.
		assertEquals(name(room, row), text(dialog, R.id.controlDialogName));
		dialog.findViewById(button).performClick();
		Intent answer = shadowOf(dialog).getResultIntent();
		// RESULT_OK is returned whichever button was clicked, so the extras in the answer alone
		// tell the room what was chosen.
		shadowOf(room).receiveResult(opened[0], Activity.RESULT_OK, answer);
		return answer;
	}

	@Test
	public void activatesTwoSuppliesInTheLiquidControl() {
		Player player = server.player("control-farmer");
		// One unit of item 33 is given before the room opens, so one listed supply is already
		// owned.
		player.add(33, 1);
		ControlRoomMain room = open("control-farmer");
		// Waiting for Temp: 1 means the header has loaded, so the asserts that follow see server
		// values.
		waitFor(() -> text(room, R.id.value_temp).equals("Temp: 1"));
		// the grow room's four starter plants, none under control yet
		assertEquals("Water: 4", text(room, R.id.value_water));
		assertEquals("EC: 0", text(room, R.id.value_ec));
		assertEquals("Basic Nutrients", name(room, 0));

		// not owned: bought from the merchant; owned: used up
		confirm(room, 0, R.id.controlDialogActivate);
		// Each activation raises IN:LIQ by one, so counts of 1 and then 2 show that both went
		// through in order.
		waitFor(() -> player.controls.getOrDefault("IN:LIQ", 0) == 1);
		confirm(room, 1, R.id.controlDialogActivate);
		waitFor(() -> player.controls.getOrDefault("IN:LIQ", 0) == 2);
		// Only 20 leaves the cash: the first supply was bought, while the second used the owned
		// unit, leaving amount 0 and an AmountAvail of "0" in row 1.
		assertEquals(5000 - 20, player.cash);
		assertEquals(0, player.amount(33));
		waitFor(() -> text(room, R.id.profileCash).equals("4980"));
		waitFor(() -> "0".equals(((HashMap<?, ?>) room.listView.getAdapter().getItem(1)).get("AmountAvail")));
		assertTrue(room.findViewById(R.id.control_apply).isEnabled());

		// the control holds the farm's one tray now
		room.findViewById(R.id.ControlRoomButton_Sol).performClick();
		room.findViewById(R.id.ControlRoomButton_Liq).performClick();
		waitFor(() -> text(room, R.id.value_ph).equals("pH: 1"));
		assertEquals("EC: 4", text(room, R.id.value_ec));
	}

	@Test
	public void cancelActivatesNothingAndApplyActivates() {
		Player player = server.player("control-canceller");
		ControlRoomMain room = open("control-canceller");
		// Cancel returns a ReturnValue of "0" and a Cancelled toast. Nothing is activated, and
		// Apply keeps its label.
		Intent answer = confirm(room, 1, R.id.controlDialogCancel);
		assertEquals("0", answer.getStringExtra("ReturnValue"));
		assertEquals("Cancelled", ShadowToast.getTextOfLatestToast());
		// activating would have set the apply button waiting at once
		Button apply = (Button) room.findViewById(R.id.control_apply);
		assertEquals("Apply", apply.getText().toString());
		assertEquals(0, player.controls.size());

		// Apply activates the selected row 1 directly. The label turns to Wait at once, and when
		// the server is done, one liquid control is active and 15 has been charged.
		apply.performClick();
		assertEquals("Wait", apply.getText().toString());
		waitFor(() -> player.controls.getOrDefault("IN:LIQ", 0) == 1);
		assertEquals(5000 - 15, player.cash);
	}

	@Test
	public void eachTabListsItsControlsSupplies() {
		ControlRoomMain room = open("control-tabs");
		UserSession session = new UserSession(room);
		String[][] tabs = { { "SOL", "Potting Soil", "Perlite Mix" }, { "TEN", "Tent Liner", "Carbon Filter" },
				{ "LIQ", "Basic Nutrients", "pH Adjuster" } };
		int[] buttons = { R.id.ControlRoomButton_Sol, R.id.ControlRoomButton_Ten, R.id.ControlRoomButton_Liq };
		// Each button sets the control type in UserSession at once, but the rows load later. The
		// wait therefore checks both the count and the first name, so it cannot pass on the
		// previous tab's list.
		for (int i = 0; i < tabs.length; i++) {
			room.findViewById(buttons[i]).performClick();
			assertEquals(tabs[i][0], session.getControlType());
			String first = tabs[i][1];
			waitFor(() -> room.listView.getAdapter().getCount() == 2 && name(room, 0).equals(first));
			assertEquals(tabs[i][2], name(room, 1));
		}
	}

	/** A failed or malformed reply is not shown as read; an empty return code is read as a code. */
	@Test
	public void aBrokenReplyIsNotShownAsReadAndAnEmptyReturnCodeIsRead() {
		String[] names = { "WS_ActivateSupplyControl.aspx", "WS_GetControlHeaderByType.aspx" };
		// The real handlers are kept so they can be wrapped later and put back in the finally
		// block.
		GameServer.Service activate = server.service(names[0]), header = server.service(names[1]);
		try {
			server.on(names[0], request -> { throw new IllegalStateException("down"); });
			// This header reply leaves ReturnCode unclosed, so it cannot be parsed.
			server.on(names[1], request -> "<ControlHeader><TotalNumPlots>1</TotalNumPlots><ReturnCode>OK</ControlHeader>");
			ControlRoomMain room = open("control-broken");
			confirm(room, 0, R.id.controlDialogActivate);
			// Waiting on the suffix catches both Processed and Not Processed. The exact text then
			// shows the throwing activation was reported as failed, and Temp stays 0 because the
			// broken header was not taken as read.
			waitFor(() -> ShadowToast.getTextOfLatestToast().endsWith("Processed"));
			assertEquals("Not Processed", ShadowToast.getTextOfLatestToast());
			assertEquals("Temp: 0", text(room, R.id.value_temp));

			for (int i = 0; i < 2; i++) {
				GameServer.Service service = i == 0 ? activate : header;
				// Each real handler is wrapped so that its reply has an empty ReturnCode element.
				// service is a fresh local on each pass, so each lambda keeps its own handler.
				server.on(names[i], request -> service.answer(request).replace("<ReturnCode>OK<", "<ReturnCode><"));
			}
			confirm(room, 0, R.id.controlDialogActivate);
			// With an empty code, the activation counts as processed and the header is read, so
			// the liquid tab shows pH 1.
			waitFor(() -> "Processed".equals(ShadowToast.getTextOfLatestToast()));
			room.findViewById(R.id.ControlRoomButton_Liq).performClick();
			waitFor(() -> text(room, R.id.value_ph).equals("pH: 1"));
		} finally {
			// The handlers are put back even when an assertion fails, so the tests that follow get
			// the normal services.
			server.on(names[0], activate);
			server.on(names[1], header);
		}
	}

	@Test
	public void aRowRedrawnAfterOneTapOpensTheConfirmDialogOnlyOnTheSecondTap() {
		ControlRoomMain room = open("control-redraw");
		ListView list = room.listView;
		list.performItemClick(list.getChildAt(0), 0, 0);
		waitFor(() -> room.findViewById(R.id.control_apply).isEnabled());
		list.invalidateViews();
		// This redraws the rows the way ClubTest.layout does. The selection must survive, so only
		// the next click opens the dialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertNull(shadowOf(room).getNextStartedActivity());
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent[] opened = new Intent[1];
		waitFor(() -> (opened[0] = shadowOf(room).getNextStartedActivity()) != null);
		assertEquals(ControlRoomDialog.class.getName(), opened[0].getComponent().getClassName());
	}

	@Test
	public void aNicknameWithSpacesAndAnAmpersandActivatesItsOwnControl() {
		// The name holds spaces, an ampersand and an equals sign, and the activation must still
		// land on this player.
		Player player = server.player("Big Bud & Co=control");
		ControlRoomMain room = open("Big Bud & Co=control");
		waitFor(() -> text(room, R.id.value_temp).equals("Temp: 1"));
		confirm(room, 0, R.id.controlDialogActivate);
		waitFor(() -> player.controls.getOrDefault("IN:LIQ", 0) == 1);
	}

	@Test
	public void theConfirmDialogClosedWithBackActivatesNothing() {
		ControlRoomMain room = open("control-backer");
		ListView list = room.listView;
		list.performItemClick(list.getChildAt(1), 1, 1);
		waitFor(() -> room.findViewById(R.id.control_apply).isEnabled());
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent[] opened = new Intent[1];
		waitFor(() -> (opened[0] = shadowOf(room).getNextStartedActivity()) != null);
		// the back key cancels the dialog with no data
		shadowOf(room).receiveResult(opened[0], Activity.RESULT_CANCELED, null);
		assertEquals("Apply", ((Button) room.findViewById(R.id.control_apply)).getText().toString());
		assertEquals(0, server.player("control-backer").controls.size());
	}

	@Test
	public void aNicknameWithSpacesAndAnAmpersandSeesWhatThatPlayerOwns() {
		server.player("Merchant Bud & Co").add(33, 1);
		ControlRoomMain room = open("Merchant Bud & Co");
		// Row 1 reports the one unit given to this player, so the owned counts were fetched for
		// the full name.
		assertEquals("pH Adjuster", name(room, 1));
		assertEquals("1", ((HashMap<?, ?>) room.listView.getAdapter().getItem(1)).get("AmountAvail"));
	}
}
