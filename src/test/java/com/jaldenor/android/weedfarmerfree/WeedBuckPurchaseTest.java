/*
 * Tests the weed bucks store with the billing class d, whose purchase flow ends unpaid unless
 * d.markPaid was called for that sku first. launch signs the app, logs the nickname in and waits
 * until the buy buttons are enabled and the balance shows, so every test starts from a loaded
 * store. Failure and success are read from the latest alert, and the credit from the player's
 * weedBucks on the server.
 */
package com.jaldenor.android.weedfarmerfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.pm.Signature;
import android.widget.TextView;

import com.jaldenor.android.account.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class WeedBuckPurchaseTest extends GameTest {
	private Activity launch(String nickname) {
		// The host's part: an installed app is signed, and the nonce request sends the signature.
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
			new Signature[] { new Signature("0a0b0c") };
		new UserSession(app).setNickname(nickname);
		Activity screen = Robolectric.buildActivity(WeedBuckPurchase.class).setup().get();
		waitFor(() -> screen.findViewById(R.id.gbuy1).isEnabled()
			&& ((TextView) screen.findViewById(R.id.gbal3)).length() > 0);
		return screen;
	}

	private static String alert() {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Gives an empty string while no dialog exists, so waits can call contains on it.
		return dialog == null ? "" : String.valueOf(shadowOf(dialog).getMessage());
	}

	@Test
	public void anUnpaidPurchaseShowsTheErrorAndEnablesTheButtonsAgain() {
		Activity screen = launch("wb-unpaid");
		// A new player starts with 50 weed bucks.
		assertEquals("WeedBucks: 50", ((TextView) screen.findViewById(R.id.gbal3)).getText().toString());
		screen.findViewById(R.id.gbuy1).performClick();
		// The button is disabled at once, before d's answer, which it posts to the main looper.
		assertFalse(screen.findViewById(R.id.gbuy1).isEnabled());
		waitFor(() -> alert().contains("Error purchasing"));
		// A failed flow enables the buy buttons again, including gbuy3, which was never clicked.
		waitFor(() -> screen.findViewById(R.id.gbuy3).isEnabled());
		assertEquals(50, server.player("wb-unpaid").weedBucks);
	}

	@Test
	public void aPaidPurchaseIsCheckedConsumedAndCredited() {
		Activity screen = launch("wb-paid");
		// markPaid lasts for one flow only: the next purchase of sku_500wb uses it up.
		com.android.a.a.d.markPaid("sku_500wb");
		screen.findViewById(R.id.gbuy2).performClick();
		waitFor(() -> alert().contains("purchase of 500 Weed Bucks is now complete"));
		// The 50 held plus the 500 bought gives 550.
		assertEquals(550, server.player("wb-paid").weedBucks);
		waitFor(() -> "WeedBucks: 550".contentEquals(((TextView) screen.findViewById(R.id.gbal3)).getText()));
	}

	@Test
	public void cancelReturnsToTheWeedBus() {
		Activity screen = launch("wb-cancel");
		screen.findViewById(R.id.btnCancel).performClick();
		assertEquals(WeedBusMain.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}
}
