/*
 * Tests buying properties through the real estate screens against the game server. Each test walks
 * to the street, opens the real estate screen and then a property's dialog, taps OK, and checks
 * the toast along with the player's cash and realEstateLevel on the server. A purchase finishes
 * the dialog; a refusal keeps it open until cancel.
 */
package com.jaldenor.android.weedfarmerfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gameserver.Player;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RealEstateTest extends MarketTest {
	/** Walks from the launcher over the street to the real estate and opens a location's property. */
	private RealEstateDialog property(StreetMain street, int button) {
		click(street, R.id.street_main_but_real_estate);
		RealestateMain estate = open(RealestateMain.class, next(street, RealestateMain.class));
		click(estate, button);
		RealEstateDialog dialog = open(RealEstateDialog.class, next(estate, RealEstateDialog.class));
		// Waits until the price text is filled, so the fields read next are not checked before the
		// dialog has set them.
		waitFor(() -> text(dialog, R.id.weed_info_dialog_tv1).length() > 0);
		return dialog;
	}

	@Test
	public void buyingTheSpareBedroomGivesTwoTraysOnTheStreet() {
		StreetMain street = StreetMainTest.walkToStreet("estate-buyer");
		RealEstateDialog dialog = property(street, R.id.realestate_main_btn_03b4);
		assertEquals("Spare Bedroom", text(dialog, R.id.real_estate_dialog_00b3));
		assertEquals("Plant trays: 2", text(dialog, R.id.real_estate_dialog_00b7));
		assertEquals("$2000", text(dialog, R.id.weed_info_dialog_tv1));

		click(dialog, R.id.ok_button);
		waitFor(dialog::isFinishing);
		assertEquals("You bought the Spare Bedroom.", ShadowToast.getTextOfLatestToast());
		Player player = server.player("estate-buyer");
		// 5000 starting cash minus the 2000 price.
		assertEquals(3000, player.cash);
		assertEquals(2, player.realEstateLevel);

		StreetMain back = StreetMainTest.walkToStreet("estate-buyer");
		// A fresh walk rereads the tray count, and with two trays the two-tray farm button gets a
		// click listener.
		assertTrue(back.findViewById(R.id.street_main_but_farm2).hasOnClickListeners());
	}

	@Test
	public void aPropertyBeyondTheCashOrAlreadyOwnedIsRefused() {
		StreetMain street = StreetMainTest.walkToStreet("estate-poor");
		RealEstateDialog warehouse = property(street, R.id.realestate_main_btn_03b1);
		assertEquals("Warehouse", text(warehouse, R.id.real_estate_dialog_00b3));
		click(warehouse, R.id.ok_button);
		waitFor(() -> "Not enough cash.".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(warehouse.isFinishing());

		// The closet is refused as already owned at level 1, and neither refusal took any cash.
		RealEstateDialog closet = property(street, R.id.realestate_main_btn_03af);
		click(closet, R.id.ok_button);
		waitFor(() -> "You already own this property.".equals(ShadowToast.getTextOfLatestToast()));
		Player player = server.player("estate-poor");
		assertEquals(5000, player.cash);
		assertEquals(1, player.realEstateLevel);
		click(closet, R.id.cancel_button);
		assertTrue(closet.isFinishing());
	}
}
