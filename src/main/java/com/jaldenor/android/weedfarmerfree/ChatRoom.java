/*
 * Shows the posts of the room whose id and name ChatRoomStore holds, and lets the player post. The
 * first load and every post each run a ClubXmlTask with this activity as listener: onClubXmlLoaded
 * keeps the Post rows, and onTaskFinished rebuilds the list from them. The list therefore shows
 * the rows delivered last.
 */
package com.jaldenor.android.weedfarmerfree;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jaldenor.android.account.ChatRoomStore;
import com.jaldenor.android.account.UserSession;
import com.jaldenor.android.common.ActivityHelper;
import com.jaldenor.android.net.ClubXmlListener;
import com.jaldenor.android.net.ClubXmlTask;

import java.util.ArrayList;
import java.util.HashMap;

/** The chat room stored in ChatRoomStore: its posts, and posting in it. */
public class ChatRoom extends Activity implements View.OnClickListener, ClubXmlListener {
	ActivityHelper resourceManager;
	private UserSession session;
	private String roomId;
	private ArrayList posts;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resourceManager = new ActivityHelper(this);
		session = new UserSession(this);
		ChatRoomStore store = new ChatRoomStore(this);
		// Read once here, so every post made on this screen goes to this room id.
		roomId = String.valueOf(store.getChatRoomId());
		setContentView(R.layout.chat_room);
		((TextView) findViewById(R.id.chatRoomTitle)).setText(store.getChatRoomName());
		findViewById(R.id.chatRoomPostButton).setOnClickListener(this);
		resourceManager.start();
		new ClubXmlTask(this, session, "WS_GetChatRoomPosts.aspx", "Post", "roomid", roomId).execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the helper that onCreate started.
		resourceManager.stop();
	}

	public void onClick(View v) {
		EditText field = (EditText) findViewById(R.id.chatRoomField);
		String text = field.getText().toString().trim();
		// Blank or whitespace-only text sends nothing. The field is cleared before the request, so
		// a second tap finds it empty and returns.
		if (text.length() == 0) return;
		field.setText("");
		// the answer is the room's posts with the new one
		new ClubXmlTask(this, session, "WS_PostToChatRoom.aspx", "Post", "roomid", roomId, "message", text).execute();
	}

	@Override
	public final void onTaskStarted() {
		resourceManager.showMessage("green");
	}

	@Override
	public final void onClubXmlLoaded(ArrayList rows, HashMap result) {
		posts = rows;
	}

	@Override
	public final void onTaskFinished(Object task) {
		// Rows are bound by Sender and MessageText, and each finished task replaces the adapter
		// with a new one.
		resourceManager.showMessage("black");
		((ListView) findViewById(R.id.chatRoomPosts)).setAdapter(new SimpleAdapter(this, posts,
				R.layout.message_row, new String[] { "Sender", "MessageText" },
				new int[] { R.id.messageSender, R.id.messageText }));
	}
}
