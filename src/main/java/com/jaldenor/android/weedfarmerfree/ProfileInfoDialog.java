/*
 * Starts a ProfileLoadTask for the session's nickname only when the session's info mode is 1. It
 * stores the map from onProfileLoaded and writes the text in onTaskFinished; a tap on OK finishes
 * the dialog.
 */
package com.jaldenor.android.weedfarmerfree;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaldenor.android.account.UserSession;
import com.jaldenor.android.common.ActivityHelper;
import com.jaldenor.android.net.profile.ProfileLoadListener;
import com.jaldenor.android.net.profile.ProfileLoadTask;

import java.net.URL;
import java.util.HashMap;

/**
 * Shows the loaded profile (info mode 1, set by the profile bar) and closes on OK.
 */
public class ProfileInfoDialog extends Activity implements View.OnClickListener, ProfileLoadListener {
	ActivityHelper resourceManager;
	/**
	 * Starts empty, so a missing key shows as "null" in the text, for example "Cash: $null".
	 */
	private HashMap profile = new HashMap();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resourceManager = new ActivityHelper(this);
		setContentView(R.layout.profile_info_dialog);
		findViewById(R.id.ok_button).setOnClickListener(this);
		resourceManager.start();
		UserSession session = new UserSession(this);
		// In any other mode no task starts here, so nothing in this class fills the text view.
		if (session.getInfoDialogMode() == 1) {
			new ProfileLoadTask(this, session.getNickname(), this).execute(new URL[0]);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		resourceManager.stop();
	}

	@Override
	public void onTaskStarted() {
		resourceManager.showMessage("green");
	}

	@Override
	public void onProfileLoaded(HashMap profile) {
		this.profile = profile;
	}

	@Override
	public void onTaskFinished(Object task) {
		resourceManager.showMessage("black");
		// A fresh session is opened to read the nickname again at display time.
		UserSession session = new UserSession(this);
		((TextView) findViewById(R.id.profileInfoText)).setText("Farmer: " + session.getNickname()
			+ "\nCash: $" + profile.get("Cash") + "\nWeed Bucks: " + profile.get("WeedBucks")
			+ "\nGrow skill: " + profile.get("GrowSkill") + "\nReal estate level: " + profile.get("RealEstateLevel"));
	}

	@Override
	public void onClick(View v) {
		// Only the OK button has this listener, so any click here closes the dialog.
		finish();
	}
}
