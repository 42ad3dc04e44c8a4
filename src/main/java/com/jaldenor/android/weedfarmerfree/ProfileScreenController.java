/*
 * Loads the profile for the user key held by UserSession through a ProfileLoadTask, shows its cash
 * and grow-skill level on the activity, and saves cash under WeedFarmerPrefs. The controller is
 * its own load listener. onTaskStarted paints the status candle green, onProfileLoaded keeps the
 * result map, and onTaskFinished reads that map, fills the views and paints the candle with the
 * fallback image. Taps on the status or grow-level views open ProfileInfoDialog.
 */
package com.jaldenor.android.weedfarmerfree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.jaldenor.android.account.UserSession;
import com.jaldenor.android.net.profile.ProfileLoadListener;
import com.jaldenor.android.net.profile.ProfileLoadTask;

import java.net.URL;
import java.util.HashMap;

public final class ProfileScreenController implements View.OnClickListener, ProfileLoadListener{
	
	private Activity activity;
	private UserSession session;
	
	/**
	 * Defaults kept until onTaskFinished overwrites them with the loaded values.
	 */
	private String growSkill = "1";
	private String cash = "0";
    private HashMap data;

	
	public ProfileScreenController(Activity activity) {
		this.activity = activity;
		session = new UserSession(this.activity);
	}

	public void initViews() {
		// The load starts before the click listeners are attached. Both views must exist in the
		// activity's layout, or findViewById returns null and the next call throws.
		loadProfile();
		activity.findViewById(R.id.statusInfo).setOnClickListener(this);
        activity.findViewById(R.id.profileGrowlevel).setOnClickListener(this);
	}
	
	public void setStatusColor(String color) {
		int picid;
		if (color == "red"){
			picid = R.drawable.red_candle;
		} else if(color == "green"){
			picid = R.drawable.green_candle;
		} else{
			// Any other value, including the black passed when a load ends, selects the block
			// candle.
			picid = R.drawable.block_candle;
		}
		activity.findViewById(R.id.statusCandle).setBackgroundResource(picid);
	}
	
	public void reload(){
		loadProfile();
	}
	
    public void loadProfile()
    {
        // No URLs are passed; the task gets the activity, the user key and this listener instead.
        new ProfileLoadTask(activity, session.getUserKey(), this).execute(new URL[0]);
    }

	@Override
	public void onTaskStarted() {
		setStatusColor("green");		
	}

    @Override
    public void onProfileLoaded(HashMap data)
    {
        this.data = data;
    }

	/**
	 * Reads this.data, not the argument, so onProfileLoaded must have been called first. A missing
	 * Cash is shown and stored as "0".
	 */
	@Override
    public void onTaskFinished(Object data)
    {
		setStatusColor("black");

        this.growSkill = (String) this.data.get("GrowSkill");

        this.cash = (String) this.data.get("Cash");
        String cash = this.cash;
        if (cash == null)
        {
            cash = "0";
        }
        ((TextView)(this.activity.findViewById(R.id.profileCash))).setText(cash);

		SharedPreferences.Editor editor = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE).edit();
		// A Cash value that is not a whole number makes parseLong throw, so neither the preference
		// nor the grow-skill view is updated.
		editor.putLong("Cash", Long.parseLong(cash));
		editor.commit();
		
		((TextView)(this.activity.findViewById(R.id.profileGrowSkillLevelNumber))).setText(growSkill );

    }
	
	@Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.statusInfo:
            case R.id.profileGrowlevel:
                // Either view leads here. The session's info dialog mode is set to 1 before the
                // dialog starts, and taps on any other view do nothing.
                session.setInfoDialogMode(1);
                activity.startActivity(new Intent(activity, ProfileInfoDialog.class));
                break;
        }
        

    }

}
