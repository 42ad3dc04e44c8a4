/*
 * Checks the grow club hub's navigation with ClubTest's helpers. Each hub button, clicked in turn
 * on the same screen, must start its paired screen, and the street's grow club button must start
 * the hub.
 */
package com.jaldenor.android.weedfarmerfree;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;

public class GrowClubHubTest extends ClubTest {
	@Test
	public void eachButtonOpensItsScreen() {
		playAs("hub-farmer");
		Activity hub = open(GrowClubHub.class, null);
		// Buttons and screens pair by index, so both arrays must keep the same length and order.
		int[] buttons = { R.id.clubCraftingButton, R.id.clubAdventuresButton, R.id.clubTradesButton, R.id.clubTradeButton,
			R.id.clubConversationsButton, R.id.clubContactsButton, R.id.clubChatRoomsButton };
		Class<?>[] screens = { CraftingMain.class, AdventureList.class, TradeManagement.class, TradeMain.class,
			ConversionList.class, ContactsList.class, ChatRoomList.class };
		for (int i = 0; i < buttons.length; i++) {
			hub.findViewById(buttons[i]).performClick();
			next(hub, screens[i]);
		}
	}

	@Test
	public void theStreetsGrowClubButtonOpensTheHub() {
		playAs("hub-walker");
		Activity street = open(StreetMain.class, null);
		street.findViewById(R.id.street_main_but_grow_club).performClick();
		next(street, GrowClubHub.class);
	}
}
