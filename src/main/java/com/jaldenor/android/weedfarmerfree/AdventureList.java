/*
 * Drives the adventure list screen. onCreate scales a long list of views, starts the helper and
 * tracking objects, picks the header text by adventure type, and sends an eligibility request
 * built from the session's user key, nickname and adventure type. The static showStats and
 * showZeroStats fill the four stat labels, and showStats starts an AdventureListTask only when
 * eligibility is "TRUE". That task's rows arrive through handleAdventureList and are bound to the
 * ListView with an AdventureListAdapter in onTaskFinished. onDestroy stops the analytics tracker
 * and the helper.
 */
package com.jaldenor.android.weedfarmerfree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldenor.android.account.AdventurePrefs;
import com.jaldenor.android.account.UserSession;
import com.jaldenor.android.common.ActivityHelper;
import com.jaldenor.android.common.AnalyticsTracker;
import com.jaldenor.android.common.BackgroundManager;
import com.jaldenor.android.common.SessionTracker;
import com.jaldenor.android.common.ScreenScaler;
import com.jaldenor.android.common.ViewSpec;
import com.jaldenor.android.net.adventure.AdventureListListener;
import com.jaldenor.android.net.adventure.AdventureListTask;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

public class AdventureList extends Activity
	implements android.view.View.OnClickListener, AdventureListListener
{

	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		BackgroundManager backgroundmanager = new BackgroundManager(this);
		layoutId = 0x7f030004;
		setContentView(layoutId);
		// onTaskFinished later attaches the adapter and item listener to this view.
		adventureList = (ListView)findViewById(0x7f080026);
		loader.initViews();
		ArrayList arraylist = new ArrayList();
		arraylist.add(new ViewSpec(0x7f08002e));
		arraylist.add(new ViewSpec(0x7f08001b));
		arraylist.add(new ViewSpec(0x7f08002f));
		arraylist.add(new ViewSpec(0x7f08001d));
		arraylist.add(new ViewSpec(0x7f08001e));
		arraylist.add(new ViewSpec(0x7f080030));
		arraylist.add(new ViewSpec(0x7f080031));
		arraylist.add(new ViewSpec(0x7f0801f6));
		arraylist.add(new ViewSpec(0x7f08043f));
		arraylist.add(new ViewSpec(0x7f080440));
		arraylist.add(new ViewSpec(0x7f080441));
		arraylist.add(new ViewSpec(0x7f080442));
		arraylist.add(new ViewSpec(0x7f080443));
		arraylist.add(new ViewSpec(0x7f080444));
		arraylist.add(new ViewSpec(0x7f080445));
		arraylist.add(new ViewSpec(0x7f080446));
		arraylist.add(new ViewSpec(0x7f080447));
		arraylist.add(new ViewSpec(0x7f0801f8));
		arraylist.add(new ViewSpec(0x7f0801f7));
		arraylist.add(new ViewSpec(0x7f080448));
		arraylist.add(new ViewSpec(0x7f080032));
		arraylist.add(new ViewSpec(0x7f080127));
		arraylist.add(new ViewSpec(0x7f080128));
		arraylist.add(new ViewSpec(0x7f080033));
		arraylist.add(new ViewSpec(0x7f080036));
		arraylist.add(new ViewSpec(0x7f080035));
		arraylist.add(new ViewSpec(0x7f080034));
		arraylist.add(new ViewSpec(0x7f080039));
		arraylist.add(new ViewSpec(0x7f08003a));
		arraylist.add(new ViewSpec(0x7f08003b));
		arraylist.add(new ViewSpec(0x7f08003c));
		arraylist.add(new ViewSpec(0x7f08003d));
		arraylist.add(new ViewSpec(0x7f08003e));
		arraylist.add(new ViewSpec(0x7f08003f));
		arraylist.add(new ViewSpec(0x7f080040));
		arraylist.add(new ViewSpec(0x7f080041));
		arraylist.add(new ViewSpec(0x7f080042));
		arraylist.add(new ViewSpec(0x7f080043));
		arraylist.add(new ViewSpec(0x7f080044));
		arraylist.add(new ViewSpec(0x7f080045));
		arraylist.add(new ViewSpec(0x7f080046));
		arraylist.add(new ViewSpec(0x7f080047));
		arraylist.add(new ViewSpec(0x7f080048));
		arraylist.add(new ViewSpec(0x7f080049));
		arraylist.add(new ViewSpec(0x7f080026));
		arraylist.add(new ViewSpec(0x7f08004a));
		arraylist.add(new ViewSpec(0x7f08004b));
		arraylist.add(new ViewSpec(0x7f080121));
		arraylist.add(new ViewSpec(0x7f080124));
		arraylist.add(new ViewSpec(0x7f080123));
		arraylist.add(new ViewSpec(0x7f080126));
		arraylist.add(new ViewSpec(0x7f080125));
		arraylist.add(new ViewSpec(0x7f08004c));
		arraylist.add(new ViewSpec(0x7f080027));
		arraylist.add(new ViewSpec(0x7f080028));
		screenScaler.scaleViews(0x7f08002e, arraylist);
		helper = new ActivityHelper(this);
		helper.start();
		progressTracker.start();
		backgroundmanager.applyBackground();
		lifecycleTracker.trackPageView();
		helper = new ActivityHelper(this);
		((Button)findViewById(0x7f080124)).setOnClickListener(this);
		((Button)findViewById(0x7f080126)).setOnClickListener(this);
		// The adventure type is compared as text with "1"; any other value, such as 2, picks the
		// second header string.
		String adventureType = String.valueOf(accountInfo.getAdventureType());
		TextView textview = (TextView)findViewById(0x7f080038);
		if(adventureType.equals("1"))
			textview.setText(0x7f05007d);
		else
			textview.setText(0x7f05007e);
		String nickname = session.getNickname();
		String userKey = session.getUserKey();
		String adType = String.valueOf(accountInfo.getAdventureType());
		// The query carries wfkey, then nickname, then adtype, each passed through encodeParam so
		// spaces and symbols survive; a nickname "Big Al" is sent as nickname=Big+Al.
		String keyUrl = (new StringBuilder(String.valueOf("http://services.example/adventureservices/WS_GetAdventureEligible.aspx?wfkey="))).append(encodeParam(userKey)).toString();
		String nicknameUrl = (new StringBuilder(String.valueOf(keyUrl))).append("&nickname=").append(encodeParam(nickname)).toString();
		String requestUrl = (new StringBuilder(String.valueOf(nicknameUrl))).append("&adtype=").append(encodeParam(adType)).toString();
		try
		{
			// execute gets one parsed URL, and the return skips the toast. The toast shows only
			// when the built string is not a valid URL, and then no stats or list are ever loaded.
			new AdventureEligibilityTask(this, (byte)0).execute(new URL[] {
				new URL(requestUrl)
			});
			return;
		}
		catch(MalformedURLException malformedurlexception)
		{
			Toast.makeText(getBaseContext(), "Failed to Load XML", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Form-encodes a value as UTF-8. String.valueOf turns null into the text "null", so a missing
	 * nickname is sent as nickname=null rather than throwing. Java guarantees UTF-8 support, so
	 * the raw-text fallback is not reached in practice.
	 */
	private static String encodeParam(String value)
	{
		try
		{
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		}
		catch(UnsupportedEncodingException unsupportedencodingexception)
		{
			return String.valueOf(value);
		}
	}

	public void onPause()
	{
		super.onPause();
	}

	public void onResume()
	{
		super.onResume();
	}

	protected void onActivityResult(int i, int j, Intent intent)
	{
	}

	/**
	 * Stops the analytics tracker and the helper that onCreate set up.
	 */
	protected void onDestroy()
	{
		super.onDestroy();
		lifecycleTracker.stopTracking();
		helper.stop();
	}

	public void onClick(View view)
	{
		switch(view.getId())
		{
		// Equal to 0x7f080124, registered in onCreate; opening CoOpMain here does not stop
		// execution before finish below.
		case 2131231012: 
			startActivity(new Intent(this, CoOpMain.class));
			// falls through: the list closes after opening co-op

		case 2131231014: 
			// Reached directly for 0x7f080126 (2131231014) and also from the co-op case above.
			finish();
			break;
		}
	}

	public final void onTaskStarted()
	{
	}

	public final void onTaskFinished(Object task)
	{
		// Binds only for an AdventureListTask, and only if handleAdventureList has already stored
		// rows; with null rows the list stays empty. Column names pair with view ids by position
		// in row layout 0x7f030003, so CostCash fills 0x7f08002c.
		if(task instanceof AdventureListTask && items != null)
		{
			String[] columns = {
				"AdventureTitle", "AdventureLevel", "CostCash", "AdventureDescription"
			};
			adapter = new AdventureListAdapter(this, this, items, 0x7f030003, columns, new int[] {
				0x7f08002a, 0x7f08002b, 0x7f08002c, 0x7f08002d
			});
			adventureList.setAdapter(adapter);
			// The item listener is attached together with the adapter, so rows can be tapped only
			// once a list has loaded.
			adventureList.setOnItemClickListener(new AdventureItemClickListener(this));
		}
	}

	public final void handleAdventureList(ArrayList arraylist)
	{
		// Only stores the rows. Nothing is shown until onTaskFinished runs for the list task, so
		// the rows must be delivered before that task reports finishing.
		items = arraylist;
	}

	// Shows zero for all four stat labels.
	static void showZeroStats(AdventureList list)
	{
		// Static and given the activity explicitly; each label is its string resource followed by
		// " 0", e.g. "Label" becomes "Label 0".
		TextView textview = (TextView)list.findViewById(0x7f08003f);
		String label = list.getString(0x7f05007f);
		textview.setText((new StringBuilder(String.valueOf(label))).append(" 0").toString());
		TextView textview1 = (TextView)list.findViewById(0x7f080041);
		String label1 = list.getString(0x7f050080);
		textview1.setText((new StringBuilder(String.valueOf(label1))).append(" 0").toString());
		TextView textview2 = (TextView)list.findViewById(0x7f080043);
		String label2 = list.getString(0x7f050081);
		textview2.setText((new StringBuilder(String.valueOf(label2))).append(" 0").toString());
		TextView textview3 = (TextView)list.findViewById(0x7f080045);
		String label3 = list.getString(0x7f050082);
		textview3.setText((new StringBuilder(String.valueOf(label3))).append(" 0").toString());
	}

	// Shows the four stat values and loads the adventure list when eligible is "TRUE".
	static void showStats(AdventureList list, String eligible, String adventuresToday, String adventuresPlayed, String dailyLimit, String growSkill)
	{
		// Parameters are not in display order: 0x7f08003f gets adventuresToday, 0x7f080041
		// dailyLimit, 0x7f080043 adventuresPlayed and 0x7f080045 growSkill, each after its label
		// and a space.
		TextView textview = (TextView)list.findViewById(0x7f08003f);
		String label = list.getString(0x7f05007f);
		textview.setText((new StringBuilder(String.valueOf(label))).append(" ").append(adventuresToday).toString());
		TextView textview1 = (TextView)list.findViewById(0x7f080041);
		String label1 = list.getString(0x7f050080);
		textview1.setText((new StringBuilder(String.valueOf(label1))).append(" ").append(dailyLimit).toString());
		TextView textview2 = (TextView)list.findViewById(0x7f080043);
		String label2 = list.getString(0x7f050081);
		textview2.setText((new StringBuilder(String.valueOf(label2))).append(" ").append(adventuresPlayed).toString());
		TextView textview3 = (TextView)list.findViewById(0x7f080045);
		String label3 = list.getString(0x7f050082);
		textview3.setText((new StringBuilder(String.valueOf(label3))).append(" ").append(growSkill).toString());
		String adventureType = String.valueOf(list.accountInfo.getAdventureType());
		// Exact, case-sensitive match: "true" still shows the stats but starts no list task, so
		// the list stays empty.
		if(eligible.compareTo("TRUE") == 0)
			(new AdventureListTask(list, list.session, adventureType)).execute(new URL[0]);
	}

	AdventureListAdapter adapter;
	ActivityHelper helper;
	private int layoutId;
	private ListView adventureList;
	private ArrayList items;
	private ProfileScreenController loader;
	private SessionTracker progressTracker;
	/**
	 * session and accountInfo are package-visible because the static showStats reads them through
	 * its activity argument.
	 */
	UserSession session;
	AdventurePrefs accountInfo;
	private ScreenScaler screenScaler;
	private AnalyticsTracker lifecycleTracker;

	/**
	 * All collaborators are built here with this as context, before onCreate runs, which relies on
	 * loader, screenScaler, progressTracker and lifecycleTracker already existing.
	 */
	public AdventureList()
	{
		layoutId = 0;
		adventureList = null;
		loader = new ProfileScreenController(this);
		progressTracker = new SessionTracker(this);
		session = new UserSession(this);
		accountInfo = new AdventurePrefs(this);
		screenScaler = new ScreenScaler(this);
		lifecycleTracker = new AnalyticsTracker(this, "AdventureList");
	}
}
