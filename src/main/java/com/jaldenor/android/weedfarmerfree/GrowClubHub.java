/*
 * Opens one club screen for each of seven buttons, all handled by onClick through a switch from
 * button id to activity class. The ActivityHelper is started once the layout and listeners are
 * set, and stopped in onDestroy, so it lives as long as the activity.
 */
package com.jaldenor.android.weedfarmerfree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jaldenor.android.common.ActivityHelper;

/**
 * The grow club: the ways to crafting, adventures, trades, conversations, contacts and chat rooms.
 */
public class GrowClubHub extends Activity implements View.OnClickListener {
	//engine
	ActivityHelper resourceManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resourceManager = new ActivityHelper(this);
		setContentView(R.layout.grow_club_hub);

		// Each id has to be in the grow_club_hub layout, since the found view is used without a
		// null check.
		int[] buttons = { R.id.clubCraftingButton, R.id.clubAdventuresButton, R.id.clubTradesButton,
				R.id.clubTradeButton, R.id.clubConversationsButton, R.id.clubContactsButton,
				R.id.clubChatRoomsButton };
		for (int id : buttons) {
			findViewById(id).setOnClickListener(this);
		}

		resourceManager.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		resourceManager.stop();
	}

	// process clicks
	@Override
	public void onClick(View src) {
		Class<?> screen = null;
		switch (src.getId()) {
		case R.id.clubCraftingButton:
			screen = CraftingMain.class;
			break;
		case R.id.clubAdventuresButton:
			screen = AdventureList.class;
			break;
		case R.id.clubTradesButton:
			screen = TradeManagement.class;
			break;
		case R.id.clubTradeButton:
			screen = TradeMain.class;
			break;
		case R.id.clubConversationsButton:
			screen = ConversionList.class;
			break;
		case R.id.clubContactsButton:
			screen = ContactsList.class;
			break;
		case R.id.clubChatRoomsButton:
			screen = ChatRoomList.class;
			break;
		}
		// An id with no case leaves screen null, so nothing is started.
		if (screen != null) startActivity(new Intent(this, screen));
	}
}
