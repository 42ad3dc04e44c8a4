/*
 * Starts a shared ActivityHelper, wires five buttons to screens, and fetches the message of the
 * day with a MotdTask that reports back through the MotdListener methods. setMotdSource and
 * setMotdText only store values; the two TextViews change only in onTaskFinished, so a value set
 * after that call stays unshown until the next finish.
 */
package com.jaldenor.android.weedfarmerfree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaldenor.android.common.ActivityHelper;
import com.jaldenor.android.net.MotdListener;
import com.jaldenor.android.net.MotdTask;

/**
 * The launcher: the message of the day and the ways into the game.
 */
public class MainMenu extends Activity implements View.OnClickListener, MotdListener {
	//engine
	ActivityHelper resourceManager;
	/**
	 * Empty until the task delivers one, so a finish without a delivered value shows blank text
	 * rather than null.
	 */
	private String motdSource = "";
	private String motdText = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resourceManager = new ActivityHelper(this);
		setContentView(R.layout.main_menu);

		int[] buttons = { R.id.streetButton, R.id.downloadButton, R.id.supportButton, R.id.adButton, R.id.keysButton };
		for (int id : buttons) {
			findViewById(id).setOnClickListener(this);
		}

		//start the game resources
		resourceManager.start();
		new MotdTask(this).execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the start() in onCreate, so the helper lives exactly as long as this
		// activity.
		resourceManager.stop();
	}

	@Override
	public void setMotdSource(String source) {
		this.motdSource = source;
	}

	@Override
	public void setMotdText(String text) {
		this.motdText = text;
	}

	@Override
	public void onTaskFinished(Object task) {
		((TextView) findViewById(R.id.motdSource)).setText(motdSource);
		((TextView) findViewById(R.id.motdText)).setText(motdText);
	}

	// process clicks
	@Override
	public void onClick(View src) {
		Class<?> screen = null;
		switch (src.getId()) {
		case R.id.streetButton:
			screen = StreetMain.class;
			break;
		case R.id.downloadButton:
			screen = FileDownloadDialog.class;
			break;
		case R.id.supportButton:
			screen = WebSupportViewer.class;
			break;
		case R.id.adButton:
			screen = AdDisplayDialog.class;
			break;
		case R.id.keysButton:
			screen = TestTemp.class;
			break;
		}
		// An id outside the switch leaves screen null and starts nothing.
		if (screen != null) startActivity(new Intent(this, screen));
	}
}
