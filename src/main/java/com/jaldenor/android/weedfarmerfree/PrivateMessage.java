/*
 * Loads the conversation with one ClubXmlTask and sends new messages with another; both call back
 * through ClubXmlListener. onClubXmlLoaded stores the rows, and onTaskFinished binds them to the
 * list with a SimpleAdapter on Sender and MessageText. The rows from a send replace the whole
 * list, the same way a load does.
 */
package com.jaldenor.android.weedfarmerfree;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jaldenor.android.account.PlotStore;
import com.jaldenor.android.account.UserSession;
import com.jaldenor.android.common.ActivityHelper;
import com.jaldenor.android.net.ClubXmlListener;
import com.jaldenor.android.net.ClubXmlTask;

import java.util.ArrayList;
import java.util.HashMap;

/** The conversation with the contact selected in PlotStore: its messages, and sending one. */
public class PrivateMessage extends Activity implements View.OnClickListener, ClubXmlListener {
	ActivityHelper resourceManager;
	private UserSession session;
	private String contact;
	/**
	 * Null until the first onClubXmlLoaded, and passed to the adapter as it is.
	 */
	private ArrayList messages;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resourceManager = new ActivityHelper(this);
		session = new UserSession(this);
		// Read once here and used in the title and in every request.
		contact = new PlotStore(this).getSelectedName();
		setContentView(R.layout.private_message);
		((TextView) findViewById(R.id.privateMessageTitle)).setText("Conversation with " + contact);
		findViewById(R.id.privateMessageSendButton).setOnClickListener(this);
		resourceManager.start();
		new ClubXmlTask(this, session, "WS_GetMessages.aspx", "Message", "contact", contact).execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		resourceManager.stop();
	}

	public void onClick(View v) {
		EditText field = (EditText) findViewById(R.id.privateMessageField);
		String text = field.getText().toString().trim();
		// Blank or whitespace-only input sends nothing and leaves the field unchanged.
		if (text.length() == 0) return;
		// The field is cleared before the request starts, so the typed text is gone whatever the
		// send returns.
		field.setText("");
		// the answer is the conversation with the new message
		new ClubXmlTask(this, session, "WS_SendMessage.aspx", "Message", "contact", contact, "message", text).execute();
	}

	@Override
	public final void onTaskStarted() {
		resourceManager.showMessage("green");
	}

	@Override
	public final void onClubXmlLoaded(ArrayList rows, HashMap result) {
		messages = rows;
	}

	@Override
	public final void onTaskFinished(Object task) {
		resourceManager.showMessage("black");
		((ListView) findViewById(R.id.privateMessageList)).setAdapter(new SimpleAdapter(this, messages,
				R.layout.message_row, new String[] { "Sender", "MessageText" },
				new int[] { R.id.messageSender, R.id.messageText }));
	}
}
