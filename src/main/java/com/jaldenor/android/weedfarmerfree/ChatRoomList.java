/*
 * Lists chat rooms loaded by one ClubXmlTask at creation. onClubXmlLoaded keeps the ChatRoom rows,
 * and onTaskFinished builds a ChatRoomAdapter over them and sets it on the list. A tap passes its
 * position to that adapter, and onResume resets the selection stored in ChatRoomStore.
 */
package com.jaldenor.android.weedfarmerfree;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jaldenor.android.account.ChatRoomStore;
import com.jaldenor.android.account.UserSession;
import com.jaldenor.android.common.ActivityHelper;
import com.jaldenor.android.net.ClubXmlListener;
import com.jaldenor.android.net.ClubXmlTask;

import java.util.ArrayList;
import java.util.HashMap;

/** The chat rooms; a second tap on an open room enters it (ChatRoomAdapter). */
public class ChatRoomList extends Activity implements ClubXmlListener, AdapterView.OnItemClickListener {
	ActivityHelper resourceManager;
	ChatRoomAdapter roomAdapter;
	private ArrayList rooms;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resourceManager = new ActivityHelper(this);
		setContentView(R.layout.chat_room_list);
		((ListView) findViewById(R.id.chatRoomListView)).setOnItemClickListener(this);
		resourceManager.start();
		new ClubXmlTask(this, new UserSession(this), "WS_GetChatRooms.aspx", "ChatRoom").execute();
	}

	@Override
	public void onResume() {
		super.onResume();
		// clear the current selection
		new ChatRoomStore(this).setSelectedPosition(-1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		resourceManager.stop();
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// roomAdapter is set only in onTaskFinished.
		roomAdapter.setSelectedPosition(position);
	}

	@Override
	public final void onTaskStarted() {
		resourceManager.showMessage("green");
	}

	@Override
	public final void onClubXmlLoaded(ArrayList rows, HashMap result) {
		rooms = rows;
	}

	@Override
	public final void onTaskFinished(Object task) {
		resourceManager.showMessage("black");
		// The keys ChatRoomName and ChatRoomDesc fill the two text views, and each finished load
		// replaces the adapter.
		roomAdapter = new ChatRoomAdapter(this, this, rooms, R.layout.mainlayoutview,
				new String[] { "ChatRoomName", "ChatRoomDesc" }, new int[] { R.id.chatRoomName, R.id.chatRoomDesc });
		((ListView) findViewById(R.id.chatRoomListView)).setAdapter(roomAdapter);
	}
}
