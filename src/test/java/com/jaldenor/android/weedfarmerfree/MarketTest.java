/*
 * Drives the game's screens under Robolectric the way a player would: set the nickname, build each
 * screen from the intent the previous one started, tap views and list rows, and hand back dialog
 * results. Screen hops go through next or nextForResult, which pop the launching screen's
 * started-activity queues and check the target class. The popped intent then feeds open for the
 * following screen. List helpers run the main looper first, because rows only exist as child views
 * after a layout pass.
 */
package com.jaldenor.android.weedfarmerfree;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldenor.android.account.UserSession;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Shared steps of the market and store tests: playing as a nickname, tapping rows, dialog results. */
public abstract class MarketTest extends GameTest {
	protected static void playAs(String nickname) {
		// Callers run this before building a screen, so the screen starts as this player.
		new UserSession(RuntimeEnvironment.getApplication()).setNickname(nickname);
	}

	/** Starts the game as the player and walks from the main menu to the street. */
	protected static Activity street(String nickname) {
		playAs(nickname);
		Activity menu = open(MainMenu.class, null);
		click(menu, R.id.streetButton);
		return open(StreetMain.class, next(menu, StreetMain.class));
	}

	protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Lets the screen lay out, so that the lists bind their rows. */
	protected static void layout() {
		// Runs the main looper's tasks due within the next 100 ms, delayed posts included, which
		// is when ListView creates the child views that getChildAt reads.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Waits for the list to show this many rows. */
	protected static ListView list(Activity screen, int id, int rows) {
		ListView list = (ListView) screen.findViewById(id);
		// Waits for the expected count, not just a present adapter, so a list still bound to an
		// older or empty result does not pass.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
		layout();
		return list;
	}

	protected static void tap(ListView list, int position) {
		layout();
		// position serves as both child index and adapter position, and these match only while the
		// list's first row is at the top.
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		layout();
	}

	protected static String rowText(ListView list, int position, int id) {
		layout();
		return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
	}

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The next screen started for a result, checked for its class and request code. */
	protected static ShadowActivity.IntentForResult nextForResult(Activity screen, Class<?> expected, int requestCode) {
		ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		// the same start is also on the list of started screens
		shadowOf(screen).getNextStartedActivity();
		assertEquals(expected.getName(), started.intent.getComponent().getClassName());
		assertEquals(requestCode, started.requestCode);
		return started;
	}

	protected static Intent next(Activity screen, Class<?> expected) {
		Intent intent = shadowOf(screen).getNextStartedActivity();
		// Also pops the for-result queue, keeping both queues in step so a later nextForResult
		// does not return this same start.
		shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Hands the screen the merchant dialog's answer: the item, the quantity and the unit price. */
	protected static void answer(Activity screen, ShadowActivity.IntentForResult started, int id, int quantity, int unitPrice) {
		// All three extras go as strings; receiveResult delivers them with RESULT_OK to the
		// screen's onActivityResult under the request code that started the dialog.
		Intent data = new Intent().putExtra("SupplyID", String.valueOf(id)).putExtra("ReturnValue", String.valueOf(quantity))
			.putExtra("UnitPrice", String.valueOf(unitPrice));
		shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, data);
	}

	/** Runs the merchant dialog that the screen opened: the quantity by its digit buttons, then confirm. */
	protected static Intent runMerchantDialog(Intent intent, int tens, int ones) {
		Activity dialog = open(SupplyMerchantDialog.class, intent);
		// Waits until the dialog has filled this text, so the buttons are pressed only after that.
		waitFor(() -> text(dialog, R.id.weed_info_dialog_tv1).length() > 1);
		for (int i = 0; i < tens; i++) dialog.findViewById(R.id.supply_merchant_dialog_but_increase_tens).performClick();
		for (int i = 0; i < ones; i++) dialog.findViewById(R.id.supply_merchant_dialog_but_increase_units).performClick();
		dialog.findViewById(R.id.supply_info_dialog_but_close).performClick();
		// The caller can pass this result to the screen that opened the dialog.
		return shadowOf(dialog).getResultIntent();
	}

	protected static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}
}
