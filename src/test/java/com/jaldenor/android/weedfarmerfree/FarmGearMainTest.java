/*
 * Tests the farm gear screen: gear is put into slots through a two-step selector, first a gear
 * type and then a piece of gear, slots are emptied again, and the gear list and the selector title
 * follow saved settings. choose() carries a slot tap through FarmGearSelectorDialog and, unless
 * the slot is being emptied, through GearSelectorDialog, which forwards its answer. The answer is
 * then handed back to FarmGearMain with receiveResult, followed by a pause and resume after which
 * the screen reloads. Since that reload and the server work happen in the background, tests poll
 * the player's gearSlots, cash and the inventory list.
 */
package com.jaldenor.android.weedfarmerfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.jaldenor.android.account.FarmInfo;
import com.jaldenor.android.account.UserSession;

import gameserver.Player;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class FarmGearMainTest extends GameTest {
	private static String field(ListView list, int row, String key) {
		// Rows are HashMaps; String.valueOf turns a missing key into the text "null" instead of
		// throwing.
		return String.valueOf(((HashMap<?, ?>) list.getAdapter().getItem(row)).get(key));
	}

	private static void waitForList(ListView list, int rows) {
		// Waits for an exact row count rather than just an adapter, because a reload swaps
		// adapters and the old one can still be showing.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
	}

	/** Taps a slot, picks the gear type and then the gear (or, with gear -1, empties the slot). */
	private static void choose(ActivityController<FarmGearMain> screen, int slot, int type, int gear) {
		FarmGearMain main = screen.get();
		main.findViewById(slot).performClick();
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(FarmGearSelectorDialog.class.getName(), opened.getComponent().getClassName());
		FarmGearSelectorDialog types = Robolectric.buildActivity(FarmGearSelectorDialog.class, opened).setup().get();
		Activity answering = types;
		// A gear of -1 presses the dialog's own button, which answers straight away and empties
		// the slot without opening the gear list.
		if (gear < 0) {
			types.findViewById(R.id.dlgGearButton).performClick();
		} else {
			// The four gear types must be listed before a row is clicked by position; the click
			// passes the type as both position and id, with no row view.
			waitForList(types.listView, 4);
			types.listView.performItemClick(null, type, type);
			Intent next = shadowOf(types).getNextStartedActivity();
			assertEquals(GearSelectorDialog.class.getName(), next.getComponent().getClassName());
			// FLAG_ACTIVITY_FORWARD_RESULT, together with the type dialog finishing, means
			// GearSelectorDialog's answer goes to FarmGearMain as the answer to the slot tap.
			assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
			assertTrue(types.isFinishing());
			GearSelectorDialog list = Robolectric.buildActivity(GearSelectorDialog.class, next).setup().get();
			// Waits until the list has more than gear rows, so that position gear exists before it
			// is clicked.
			waitFor(() -> list.listView.getAdapter() != null && list.listView.getAdapter().getCount() > gear);
			list.listView.performItemClick(null, gear, gear);
			answering = list;
		}
		assertTrue(answering.isFinishing());
		// the answer reaches the farm gear screen, which then shows again
		shadowOf(main).receiveResult(opened, Activity.RESULT_OK, shadowOf(answering).getResultIntent());
		screen.pause().resume();
	}

	@Test
	public void putsGearInTwoSlotsAndTakesItOutAgain() {
		Player player = server.player("gear-farmer");
		// The player owns one item 764, which the inventory lists as Space Heater.
		player.add(764, 1);
		new UserSession(RuntimeEnvironment.getApplication()).setNickname("gear-farmer");
		Activity farm = Robolectric.buildActivity(MyFarmMain.class).setup().get();
		farm.findViewById(R.id.myfarm_farm_gear).performClick();
		Intent opened = shadowOf(farm).getNextStartedActivity();
		ActivityController<FarmGearMain> screen = Robolectric.buildActivity(FarmGearMain.class, opened).setup();
		FarmGearMain main = screen.get();
		waitForList(main.listView, 1);
		assertEquals("Space Heater", field(main.listView, 0, "ItemName"));
		assertNull(main.findViewById(R.id.farmSlotOneButton).getBackground());

		// a fan the player does not own is bought: the indoor fans are the exhaust fan and the box fan
		choose(screen, R.id.farmSlotOneButton, 0, 1);
		waitFor(() -> player.gearSlots[0] == 763);
		assertEquals(5000 - 80, player.cash);
		waitFor(() -> main.findViewById(R.id.farmSlotOneButton).getBackground() != null);

		// the heater the player owns goes in slot two and leaves the inventory
		choose(screen, R.id.farmSlotTwoButton, 1, 0);
		waitFor(() -> player.gearSlots[1] == 764);
		waitForList(main.listView, 0);
		assertEquals(5000 - 80, player.cash);
		waitFor(() -> main.findViewById(R.id.farmSlotTwoButton).getBackground() != null);
		// each piece of gear shows its own picture: the box fan, the heater
		assertEquals(R.drawable.item_763, shadowOf(main.findViewById(R.id.farmSlotOneButton).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.item_764, shadowOf(main.findViewById(R.id.farmSlotTwoButton).getBackground()).getCreatedFromResId());

		// emptying slot one gives the box fan back
		choose(screen, R.id.farmSlotOneButton, 0, -1);
		waitFor(() -> player.gearSlots[0] == 0);
		waitForList(main.listView, 1);
		assertEquals("Box Fan", field(main.listView, 0, "ItemName"));
		waitFor(() -> main.findViewById(R.id.farmSlotOneButton).getBackground() == null);
		assertNotNull(main.findViewById(R.id.farmSlotTwoButton).getBackground());
	}

	@Test
	public void theGearListFitsTheFarmType() {
		new UserSession(RuntimeEnvironment.getApplication()).setNickname("gear-outdoors");
		// An outdoor farm with HEATER as the gear type narrows the selector to one row, Frost
		// Cloth.
		new FarmInfo(RuntimeEnvironment.getApplication()).setFarmType("OUT");
		new UserSession(RuntimeEnvironment.getApplication()).setGearType("HEATER");
		GearSelectorDialog dialog = Robolectric.buildActivity(GearSelectorDialog.class).setup().get();
		waitForList(dialog.listView, 1);
		assertEquals("Frost Cloth", field(dialog.listView, 0, "ItemName"));
	}

	@Test
	public void aNicknameWithSpacesAndAnAmpersandPutsGearInItsOwnSlot() {
		// The nickname holds spaces, an ampersand and an equals sign; the slot must still land on
		// this Player's gearSlots.
		Player player = server.player("Big Bud & Co=gear");
		player.add(764, 1);
		new UserSession(RuntimeEnvironment.getApplication()).setNickname("Big Bud & Co=gear");
		ActivityController<FarmGearMain> screen = Robolectric.buildActivity(FarmGearMain.class).setup();
		waitForList(screen.get().listView, 1);
		choose(screen, R.id.farmSlotTwoButton, 1, 0);
		waitFor(() -> player.gearSlots[1] == 764);
		waitForList(screen.get().listView, 0);
	}

	@Test
	public void theGizmoSlotReadBackFromTheSettingsTitlesTheGearSelector() {
		// a string read back from the settings file is another object than the code's literal
		RuntimeEnvironment.getApplication().getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE).edit()
			.putString("GizmoSlot", new String("GIZMO_PUMP")).commit();
		// GIZMO_PUMP gives the title suffix Plot Pump; since the stored string is a distinct
		// object with equal text, the title only matches if the value is compared by content.
		GearSelectorDialog dialog = Robolectric.buildActivity(GearSelectorDialog.class).setup().get();
		assertEquals("Gear Selector - Plot Pump", dialog.getTitle().toString());
	}
}
