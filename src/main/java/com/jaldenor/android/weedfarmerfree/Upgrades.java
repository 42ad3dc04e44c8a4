/*
 * Shows the farm's seed group and real estate upgrades as ten image buttons and opens
 * SupplyInfoDialog for the one tapped. onCreate wires the buttons and scales the layout. onResume
 * requests the player's upgrades from a web service by nickname through UpgradesLoaderTask, and
 * showUpgradeLevels paints the buttons for the levels owned. A tap records the upgrade on the
 * UserSession before the dialog starts. ActivityHelper is started in onCreate, cleaned up on each
 * resume and stopped in onDestroy.
 */
package com.jaldenor.android.weedfarmerfree;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldenor.android.common.ActivityHelper;
import com.jaldenor.android.common.ScreenScaler;
import com.jaldenor.android.common.ViewSpec;
import com.jaldenor.android.account.UserSession;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the farm upgrades and opens the details 
 * of the selected upgrade.
 */
public class Upgrades extends Activity implements
View.OnClickListener {
	
	/**
	 * Lifecycle helper: start in onCreate, cleanUp in onResume, stop in onDestroy.
	 */
	private ActivityHelper helper;
	/**
	 * Supplies the nickname for the upgrades request and holds the selected upgrade for
	 * SupplyInfoDialog.
	 */
	private UserSession account;
	private int layoutId = 0;
	private ScreenScaler screenScaler;
	
	/**
	 * The scaler exists before onCreate and keeps a reference to this activity.
	 */
	public Upgrades()
	{
		this.screenScaler = new ScreenScaler(this);
	}   


	/**
	 * Sets up the upgrade buttons and scales the layout.
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		this.helper = new ActivityHelper(this);
		this.account = new UserSession(this);
		this.layoutId = R.layout.farm_upgrades;
		setContentView(layoutId);	
		findViewById(R.id.mainbutton).setOnClickListener(this);
		findViewById(R.id.farmbutton).setOnClickListener(this);
		// Six seed group buttons and four real estate buttons share this activity as click
		// listener; onClick tells them apart by id.
		findViewById(R.id.sipuI).setOnClickListener(this);
		findViewById(R.id.sipuII).setOnClickListener(this);
		findViewById(R.id.sipuIII).setOnClickListener(this);
		findViewById(R.id.sipuIV).setOnClickListener(this);
		findViewById(R.id.sipuV).setOnClickListener(this);
		findViewById(R.id.sipuVI).setOnClickListener(this);
		findViewById(R.id.refu1).setOnClickListener(this);
		findViewById(R.id.refu2).setOnClickListener(this);
		findViewById(R.id.refu3).setOnClickListener(this);
		findViewById(R.id.refu4).setOnClickListener(this);
		((TextView) findViewById(R.id.selectfieldupgradefield)).setText(R.string.strUgradeSelect);
		
		List<ViewSpec> viewList = new ArrayList<ViewSpec>();

		// Handed to scaleViews with upgradelistlayout as root. The literal numbers go in exactly
		// like the R.id constants, which include all ten upgrade buttons and both navigation
		// buttons.
		viewList.add(new ViewSpec(R.id.upgradelistlayout));
		viewList.add(new ViewSpec(2131230747));
		viewList.add(new ViewSpec(2131230767));
		viewList.add(new ViewSpec(2131230749));
		viewList.add(new ViewSpec(2131230750));
		viewList.add(new ViewSpec(2131230768));
		viewList.add(new ViewSpec(2131230769));
		viewList.add(new ViewSpec(2131231222));
		viewList.add(new ViewSpec(2131231807));
		viewList.add(new ViewSpec(2131231808));
		viewList.add(new ViewSpec(2131231809));
		viewList.add(new ViewSpec(2131231810));
		viewList.add(new ViewSpec(2131231811));
		viewList.add(new ViewSpec(2131231812));
		viewList.add(new ViewSpec(2131231813));
		viewList.add(new ViewSpec(2131231814));
		viewList.add(new ViewSpec(2131231815));
		viewList.add(new ViewSpec(2131231224));
		viewList.add(new ViewSpec(2131231223));
		viewList.add(new ViewSpec(2131231816));
		viewList.add(new ViewSpec(2131230770));
		viewList.add(new ViewSpec(2131231015));
		viewList.add(new ViewSpec(2131231016));
		viewList.add(new ViewSpec(2131231099));
		viewList.add(new ViewSpec(2131231100));
		viewList.add(new ViewSpec(2131231101));
		viewList.add(new ViewSpec(2131230791));
		viewList.add(new ViewSpec(2131230795));
		viewList.add(new ViewSpec(2131230736));
		viewList.add(new ViewSpec(2131231857));
		viewList.add(new ViewSpec(2131231858));
		viewList.add(new ViewSpec(2131230732));
		viewList.add(new ViewSpec(2131231861));
		viewList.add(new ViewSpec(2131231862));
		viewList.add(new ViewSpec(2131231863));
		viewList.add(new ViewSpec(2131231864));
		viewList.add(new ViewSpec(2131231865));
		viewList.add(new ViewSpec(R.id.sipuI));
		viewList.add(new ViewSpec(2131231867));
		viewList.add(new ViewSpec(R.id.sipuII));
		viewList.add(new ViewSpec(2131231869));
		viewList.add(new ViewSpec(R.id.sipuIII));
		viewList.add(new ViewSpec(2131231871));
		viewList.add(new ViewSpec(2131231872));
		viewList.add(new ViewSpec(2131231873));
		viewList.add(new ViewSpec(R.id.sipuIV));
		viewList.add(new ViewSpec(2131231875));
		viewList.add(new ViewSpec(R.id.sipuV));
		viewList.add(new ViewSpec(2131231877));
		viewList.add(new ViewSpec(R.id.sipuVI));
		viewList.add(new ViewSpec(2131231879));
		viewList.add(new ViewSpec(2131231880));
		viewList.add(new ViewSpec(2131231885));
		viewList.add(new ViewSpec(R.id.refu1));
		viewList.add(new ViewSpec(2131231887));
		viewList.add(new ViewSpec(R.id.refu2));
		viewList.add(new ViewSpec(2131231889));
		viewList.add(new ViewSpec(2131231884));
		viewList.add(new ViewSpec(2131231881));
		viewList.add(new ViewSpec(2131231882));
		viewList.add(new ViewSpec(2131231883));
		viewList.add(new ViewSpec(2131231890));
		viewList.add(new ViewSpec(2131231891));
		viewList.add(new ViewSpec(R.id.refu3));
		viewList.add(new ViewSpec(2131231893));
		viewList.add(new ViewSpec(R.id.refu4));
		viewList.add(new ViewSpec(2131231895));
		viewList.add(new ViewSpec(2131230796));
		viewList.add(new ViewSpec(2131231009));
		viewList.add(new ViewSpec(R.id.mainbutton));
		viewList.add(new ViewSpec(2131231011));
		viewList.add(new ViewSpec(R.id.farmbutton));
		viewList.add(new ViewSpec(2131231013));
		viewList.add(new ViewSpec(2131230835));
		viewList.add(new ViewSpec(2131230759));
		viewList.add(new ViewSpec(2131230760));
		
		
		
		// Scaling runs after setContentView and the listener setup, and before the helper starts.
		this.screenScaler.scaleViews(R.id.upgradelistlayout, viewList);
		this.helper.start();
		
		
	}


	@Override
	public void onPause() {
		super.onPause();
	}


	/**
	 * Requests the player's upgrades. 
	 */
	@Override
	public void onResume() {
		super.onResume();
	    // The nickname is URI-encoded before it is appended, so spaces or reserved characters in
	    // it stay inside the query value.
	    String nickname = this.account.getNickname();
	    String requestURL = "http://www.webservice.example/infoservices/WS_GetFreemiumUpgradesByNickname.aspx?nickname=";
	    String targetURL = requestURL + Uri.encode(nickname);
		try {
			// The loader runs on every resume, so returning from SupplyInfoDialog requests the
			// upgrade levels again.
			new UpgradesLoaderTask(this).execute(new URL(targetURL));
		} catch (MalformedURLException e) {
			Toast.makeText(getBaseContext(), "Failed to Load XML",
					Toast.LENGTH_SHORT).show();
		}
		
		// cleanUp runs after the request is started, whether or not the URL could be built.
		this.helper.cleanUp();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		this.helper.stop();
	}


	public void onClick(View v) {
		switch (v.getId()) {
		// Both navigation buttons only finish this activity, returning to the screen below it.
		case R.id.mainbutton:
			finish();
			break;
		case R.id.farmbutton:
			finish();
			break;
		// The upgrade cases differ only in id and name. Seed groups One to Six map to supply ids
		// 200 to 205, and real estate upgrades One to Four to 206 to 209, all with info type 1.
		case R.id.sipuI:
			this.account.setSupplyInfoType(1);
			this.account.setSupplyId(200);
			this.account.setSupplyName("Seed Group One");
			// The intent carries no extras; the selection is held only in the three session values
			// set just above.
			startActivity(new Intent(this,SupplyInfoDialog.class));
			break;
		case R.id.sipuII:
			this.account.setSupplyInfoType(1);
			this.account.setSupplyId(201);
			this.account.setSupplyName("Seed Group Two");
			startActivity(new Intent(this,SupplyInfoDialog.class));
			break;
		case R.id.sipuIII:
			this.account.setSupplyInfoType(1);
			this.account.setSupplyId(202);
			this.account.setSupplyName("Seed Group Three");
			startActivity(new Intent(this,SupplyInfoDialog.class));
			break;
		case R.id.sipuIV:
			this.account.setSupplyInfoType(1);
			this.account.setSupplyId(203);
			this.account.setSupplyName("Seed Group Four");
			startActivity(new Intent(this,SupplyInfoDialog.class));
			break;
		case R.id.sipuV:
			this.account.setSupplyInfoType(1);
			this.account.setSupplyId(204);
			this.account.setSupplyName("Seed Group Five");
			startActivity(new Intent(this,SupplyInfoDialog.class));
			break;
		case R.id.sipuVI:
			this.account.setSupplyInfoType(1);
			this.account.setSupplyId(205);
			this.account.setSupplyName("Seed Group Six");
			startActivity(new Intent(this,SupplyInfoDialog.class));
			break;
		case R.id.refu1:
			this.account.setSupplyInfoType(1);
			this.account.setSupplyId(206);
			this.account.setSupplyName("Real Estate Upgrade One");
			startActivity(new Intent(this,SupplyInfoDialog.class));
			break;
		case R.id.refu2:
			this.account.setSupplyInfoType(1);
			this.account.setSupplyId(207);
			this.account.setSupplyName("Real Estate Upgrade Two");
			startActivity(new Intent(this,SupplyInfoDialog.class));
			break;
		case R.id.refu3:
			this.account.setSupplyInfoType(1);
			this.account.setSupplyId(208);
			this.account.setSupplyName("Real Estate Upgrade Three");
			startActivity(new Intent(this,SupplyInfoDialog.class));
			break;
		case R.id.refu4:
			this.account.setSupplyInfoType(1);
			this.account.setSupplyId(209);
			this.account.setSupplyName("Real Estate Upgrade Four");
			startActivity(new Intent(this,SupplyInfoDialog.class));
			break;
		}
	}

	/**
	 * Shows the purchased seed group and real estate 
	 * upgrades up to the given levels.
	 */
	static void showUpgradeLevels(Upgrades upgrades, String seedCount, String estateCount) {
		// Looks up all ten upgrade buttons on the given activity, so it needs a created Upgrades
		// whose layout holds these ids.
		ImageView seedOne = (ImageView) upgrades.findViewById(R.id.sipuI);
		ImageView seedTwo = (ImageView) upgrades.findViewById(R.id.sipuII);
		ImageView seedThree = (ImageView) upgrades.findViewById(R.id.sipuIII);
		ImageView seedFour = (ImageView) upgrades.findViewById(R.id.sipuIV);
		ImageView seedFive = (ImageView) upgrades.findViewById(R.id.sipuV);
		ImageView seedSix = (ImageView) upgrades.findViewById(R.id.sipuVI);
		ImageView estateOne = (ImageView) upgrades.findViewById(R.id.refu1);
		ImageView estateTwo = (ImageView) upgrades.findViewById(R.id.refu2);
		ImageView estateThree = (ImageView) upgrades.findViewById(R.id.refu3);
		ImageView estateFour = (ImageView) upgrades.findViewById(R.id.refu4);
		// Estate level starts at 1, so a failed estate parse still shows the first real estate
		// upgrade.
		int estateLevel = 1;
		int seedLevel;
		// seedCount is parsed before estateCount. A failure in either resets seedLevel to 1, and
		// estateLevel stays 1 unless its own parse succeeded. Example: ("3", "x") gives seed 1 and
		// estate 1, ("x", "3") also gives 1 and 1, and ("3", "2") gives 3 and 2. A null count
		// throws from parseInt and takes the same path.
		try {
			seedLevel = Integer.parseInt(seedCount);
			estateLevel = Integer.parseInt(estateCount);
		} catch (Exception e) {
			seedLevel = 1;
		}
		// Levels are cumulative: level n sets the backgrounds of buttons One to n, each button
		// with its own drawable. Levels below 1 or above 6 match no case and leave every seed
		// button unchanged.
		switch (seedLevel) {
		case 1:
			seedOne.setBackgroundResource(2130837896);
			break;
		case 2:
			seedOne.setBackgroundResource(2130837896);
			seedTwo.setBackgroundResource(2130837902);
			break;
		case 3:
			seedOne.setBackgroundResource(2130837896);
			seedTwo.setBackgroundResource(2130837902);
			seedThree.setBackgroundResource(2130837900);
			break;
		case 4:
			seedOne.setBackgroundResource(2130837896);
			seedTwo.setBackgroundResource(2130837902);
			seedThree.setBackgroundResource(2130837900);
			seedFour.setBackgroundResource(2130837894);
			break;
		case 5:
			seedOne.setBackgroundResource(2130837896);
			seedTwo.setBackgroundResource(2130837902);
			seedThree.setBackgroundResource(2130837900);
			seedFour.setBackgroundResource(2130837894);
			seedFive.setBackgroundResource(2130837892);
			break;
		case 6:
			seedOne.setBackgroundResource(2130837896);
			seedTwo.setBackgroundResource(2130837902);
			seedThree.setBackgroundResource(2130837900);
			seedFour.setBackgroundResource(2130837894);
			seedFive.setBackgroundResource(2130837892);
			seedSix.setBackgroundResource(2130837898);
			break;
		default:
			break;
		}
		// Same pattern for real estate with levels 1 to 4; any other value changes none of the
		// four buttons.
		switch (estateLevel) {
		case 1:
			estateOne.setBackgroundResource(2130838211);
			break;
		case 2:
			estateOne.setBackgroundResource(2130838211);
			estateTwo.setBackgroundResource(2130838215);
			break;
		case 3:
			estateOne.setBackgroundResource(2130838211);
			estateTwo.setBackgroundResource(2130838215);
			estateThree.setBackgroundResource(2130838213);
			break;
		case 4:
			estateOne.setBackgroundResource(2130838211);
			estateTwo.setBackgroundResource(2130838215);
			estateThree.setBackgroundResource(2130838213);
			estateFour.setBackgroundResource(2130838209);
			break;
		default:
			break;
		}
	}

}
