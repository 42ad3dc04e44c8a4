/*
 * Screen for buying one of three Weed Buck packs and for showing the current balance. A buy button
 * disables all three buttons and starts a RequestNonceTask for its SKU. The task's map arrives in
 * onNonceLoaded, and then onTaskFinished passes the SKU and nonce to mIABUtil. checkPurchase
 * stores the purchase and sends its details to a ProcessInfoTask. That map arrives in
 * onNicknameLoaded, and onTaskFinished acts on its Result. ProfileLoadTask fills balanceData the
 * same way before gbal3 is updated. Each load callback must run before the matching
 * onTaskFinished, because onTaskFinished only reads the map the callback stored.
 */
package com.jaldenor.android.weedfarmerfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldenor.android.account.FarmInfo;
import com.jaldenor.android.account.UserSession;
import com.jaldenor.android.webservice.NicknameListener;
import com.jaldenor.android.webservice.NonceListener;
import com.jaldenor.android.webservice.ProcessInfoTask;
import com.jaldenor.android.webservice.RequestNonceTask;
import com.jaldenor.android.net.profile.ProfileLoadListener;
import com.jaldenor.android.net.profile.ProfileLoadTask;
import com.jaldenor.android.common.ActivityHelper;
import com.jaldenor.android.common.AnalyticsTracker;
import com.jaldenor.android.common.ScreenScaler;
import com.jaldenor.android.common.ViewSpec;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WeedBuckPurchase extends Activity implements
  View.OnClickListener, ProfileLoadListener, NicknameListener, NonceListener
{

  /**
   * Built in onCreate from the assembled key string, and then also given request results in
   * onActivityResult.
   */
  com.android.a.a.d mIABUtil;

  private UserSession prefs;
  ProfileScreenController statusBar;
    private int layoutId = 0;

  private ScreenScaler listManager;
  private AnalyticsTracker sessionHelper;
  private ActivityHelper tracker;

	/**
	 * These three maps start as null and are filled only by onProfileLoaded, onNonceLoaded and
	 * onNicknameLoaded. onTaskFinished reads them without a null check.
	 */
	private HashMap balanceData;
	private HashMap purchaseData;
    private HashMap purchaseResultData;

	/**
	 * Set by checkPurchase and used after a SUCCESS result from ProcessInfoTask.
	 */
	private com.android.a.a.r pendingPurchase;

  com.android.a.a.o mInventoryListener;
  private com.android.a.a.m mPurchaseFinishedListener;
  com.android.a.a.k mConsumeFinishedListener;

  /**
   * Runs before onCreate. The helpers and the three billing listeners are each given this
   * activity.
   */
  public WeedBuckPurchase() {

    statusBar = new ProfileScreenController(this);
    listManager = new ScreenScaler(this);
    sessionHelper = new AnalyticsTracker(this, "SmartMain");
    mInventoryListener = new QueryInventoryListener(this);
    mPurchaseFinishedListener = new PurchaseFinishedListener(this);
    mConsumeFinishedListener = new ConsumeFinishedListener(this);

  }

    @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    tracker = new ActivityHelper(this);

    new com.jaldenor.android.account.ItemPrefs(this);
    prefs = new UserSession(this); 

    new FarmInfo(this);

    prefs = new UserSession(this);
    
    // Assemble the billing public key from its pieces
    String roadsafe = "";
    // Builds the key string from ten candidate pieces. The second switch appends only the pieces
    // for i = 0, 3, 5, 7 and 9, in that order, and the other indexes add an empty string.
    for (int i = 0; i < 10; i++) {
    
      String tmp = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAgnIAiBP6xJFQGgSlRgZjrH8ot9Dd1t9fNkanrf45mkzyFagGJ70cgEj8Oy";

      // Picks the piece for index i. The default branch cannot be reached because i stays between
      // 0 and 9.
      switch (i) { 
        case 0 : 
          break;
        case 1 : 
          tmp = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAi37cm/4kWJvvzikKo3QKuRAZwoXRxJ4P/yG0brxb/sx";
          break;
        case 2 : 
          tmp = "feUTLN1YN7BRByPz5/uqo+FNGrOpNOgqPMYbksaQxueCSK4EuCjHA";
          break;
        case 3 : 
          tmp = "Dtmuf+NhMspQDc+tMPafavmYcAykm12eReesELfR0Mu874C8JVn8OoiHpEp12iKCwTQKZc/VvKG8rKAyZ0SQ";
          break;
        case 4 : 
          tmp = "EFAAOCAQ8AMIIBCgKCAQEAi37cm/4kWJvvzikKo3QKuRAF/feUTLN1YN7BRByPz5/uqo+FNGrOp";
          break;
        case 5 : 
          tmp = "Yg49vN1/Dej0zhJLhrQYmZgX90nkBqlSK71Q3GwkXgwYbytbjvFoYU+5pTLb6r52bP5PrOWeM2R6XkKNjkZzkob0K8NtuRA825rY5y+E2QHxmtTHksoTvCz";
          break;
        case 6 : 
          tmp = "MIIBCgKCAQEAi37cm/4kWJvvzikKo3QKuRAF/feUTLN1YN7BRByPz5/uqo+FNGrOpNOgqPMYbkseC";
          break;
        case 7 : 
          tmp = "QXM1PKq9z5mEv+QmNB5NJr8xeYHJk0iNEXnEeM8esdWmnwFKN0r";
          break;
        case 8 : 
          tmp = "3hi49BykuICs7RmWfwRjY3lzZEZxI44tujRFHilEzIdfNt6E+IHAbj/37Ssv0XCbo/C+N8IB5b+U4TCFlj17m8ozeGVDzX0CfpLet/Ai6iOrGXw8A";
          break;
        case 9 : 
          tmp = "huSWqju8vwo0t/pC5l6IESOpZFn67QIDAQAB";
          break;
        default : 
          tmp = "";
          break;
      }

      // Decides which of the pieces chosen above are kept.
      switch (i) { 

        case 0 : 
          roadsafe = roadsafe + tmp;
          break;
        case 1 : 
          roadsafe = roadsafe + "";
          break;
        case 2 : 
          roadsafe = roadsafe + "";
          break;
        case 3 : 
          roadsafe = roadsafe + tmp;
          break;
        case 4 : 
          roadsafe = roadsafe + "";
          break;
        case 5 : 
          roadsafe = roadsafe + tmp;
          break;
        case 6 : 
          roadsafe = roadsafe + "";
          break;
        case 7 : 
          roadsafe = roadsafe + tmp;
          break;
        case 8 : 
          roadsafe = roadsafe + "";
          break;
        case 9 : 
          roadsafe = roadsafe + tmp;
          break;
        default : 
          roadsafe = "";
          break;
      }


    }

    Log.d("WFOG IAB Event", "Creating IAB helper.");
    // The assembled string is passed to the helper together with this activity.
    mIABUtil = new com.android.a.a.d(this, roadsafe);
    mIABUtil.a(true);

    Log.d("WFOG IAB Event", "Starting setup.");
    // SetupFinishedListener receives this activity.
    mIABUtil.a(new SetupFinishedListener(this));

    layoutId = R.layout.purchase_gold;
    // Must come before the findViewById calls below, which would otherwise return null.
    setContentView(layoutId);

    // Buttons
    ((Button) findViewById(R.id.gbuy1)).setOnClickListener(this);
    ((Button) findViewById(R.id.gbuy2)).setOnClickListener(this);
    ((Button) findViewById(R.id.gbuy3)).setOnClickListener(this);
    
    ((Button) findViewById(R.id.btnCancel)).setOnClickListener(this);


    // Build a list of view specifications to scale
    List<ViewSpec> list = new ArrayList<ViewSpec>();

    // Every view listed here is scaled together with the root R.id.char_select_main.
    list.add(new ViewSpec(R.id.char_select_main));
    list.add(new ViewSpec(R.id.output));

    list.add(new ViewSpec(R.id.quit));
    list.add(new ViewSpec(R.id.page1));
    list.add(new ViewSpec(R.id.page2));
    list.add(new ViewSpec(R.id.page3));
    list.add(new ViewSpec(R.id.page4));

    list.add(new ViewSpec(R.id.charIcon1));
    list.add(new ViewSpec(R.id.charIcon2));
    list.add(new ViewSpec(R.id.charIcon3));

    list.add(new ViewSpec(R.id.info1));
    list.add(new ViewSpec(R.id.info2));

    list.add(new ViewSpec(R.id.name1));
    list.add(new ViewSpec(R.id.name2));
    list.add(new ViewSpec(R.id.name3));

    list.add(new ViewSpec(R.id.hp1));
    list.add(new ViewSpec(R.id.hp2));
    list.add(new ViewSpec(R.id.hp3));

    list.add(new ViewSpec(R.id.title1));
    list.add(new ViewSpec(R.id.title2));
    list.add(new ViewSpec(R.id.title3));

    list.add(new ViewSpec(R.id.title4));
    list.add(new ViewSpec(R.id.title5));

    list.add(new ViewSpec(2131231199));
    list.add(new ViewSpec(2131231911));
    list.add(new ViewSpec(2131231912));
    list.add(new ViewSpec(2131231913));
    list.add(new ViewSpec(2131231914));
    list.add(new ViewSpec(2131230736));
    list.add(new ViewSpec(2131231915));
    list.add(new ViewSpec(2131231859));
    list.add(new ViewSpec(2131231916));
    list.add(new ViewSpec(2131230732));
    list.add(new ViewSpec(2131231918));
    list.add(new ViewSpec(2131231898));
    list.add(new ViewSpec(R.id.gbal3));
    list.add(new ViewSpec(2131231919));

    list.add(new ViewSpec(R.id.gbuy1));
    list.add(new ViewSpec(2131231202));
    list.add(new ViewSpec(R.id.gbuy2));
    list.add(new ViewSpec(2131231204));
    list.add(new ViewSpec(R.id.gbuy3));
    list.add(new ViewSpec(2131231206));
    list.add(new ViewSpec(2131231208));
    list.add(new ViewSpec(2131231925));
    list.add(new ViewSpec(2131231210));

    list.add(new ViewSpec(R.id.btnCancel));

    list.add(new ViewSpec(2131231212));
    list.add(new ViewSpec(2131231213));
    list.add(new ViewSpec(2131230759));
    list.add(new ViewSpec(2131230760));

    // Do the scaling
    listManager.scaleViews(R.id.char_select_main, list);


    // Starts the helper and records a page view before the balance load begins.
    tracker.start();
    sessionHelper.trackPageView();
    ((TextView) findViewById(R.id.gold1)).setText(R.string.nothing);
    // Starts the balance load. gold1 is blanked first, and gbal3 is filled later in onTaskFinished.
    com.jaldenor.android.net.profile.ProfileLoadTask prof = new com.jaldenor.android.net.profile.ProfileLoadTask(this, prefs.getNickname(), this);
    // The empty URL array is only a placeholder. What the task loads is set by its constructor
    // arguments, and its results come back through onProfileLoaded and onTaskFinished.
    prof.execute(new URL[0]);

  }

  public static void noOp() {}


// true disables the purchase buttons; false enables them again and reloads the profile
void setWaitScreen(boolean enabled) {
    // In this class, only the FAILURE result calls this with false. That re-enables the buttons
    // and reloads the profile, so gbal3 shows a fresh balance once onTaskFinished runs.
    if (enabled) {
        ((Button) findViewById(R.id.gbuy1)).setEnabled(false);
        ((Button) findViewById(R.id.gbuy2)).setEnabled(false);
        ((Button) findViewById(R.id.gbuy3)).setEnabled(false);

    }
    else {
        ((Button) findViewById(R.id.gbuy1)).setEnabled(true);
        ((Button) findViewById(R.id.gbuy2)).setEnabled(true);
        ((Button) findViewById(R.id.gbuy3)).setEnabled(true);

        ProfileLoadTask prof = new com.jaldenor.android.net.profile.ProfileLoadTask(this, prefs.getNickname(), this);
        prof.execute(new URL[0]);
    }
}

@Override
public void onPause()
{
   super.onPause();

}

  @Override
public void onResume()
  {
  super.onResume();
  // Refreshes the status bar profile each time the screen returns. The screen mode and sub-mode
  // are stored as -1.
  statusBar.loadProfile();
  prefs.setScreenMode(-1);
  prefs.setScreenSubMode(-1);
  }

    @Override
    protected void onDestroy() {
		super.onDestroy();
		// Stops analytics tracking, which was started by sessionHelper.trackPageView in onCreate.
		sessionHelper.stopTracking();
    }

  @Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    Log.d("WFFREE IAB", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
    // mIABUtil gets every result first. Only when it returns false is the result passed to the
    // default Activity handling.
    if (!mIABUtil.a(requestCode, resultCode, data)) {
        // not handled by the billing helper, so handle it ourselves
        super.onActivityResult(requestCode, resultCode, data);  
    }
    else {
        Log.d("WFFREE IAB", "onActivityResult handled by IABUtil.");
    }

}

  @Override
public void onClick(View v) {

    switch (v.getId()) {

      case R.id.btnCancel:
        // Finishing after starting WeedBusMain takes this screen off the back stack.
        startActivity(new Intent(this, WeedBusMain.class));
        finish();
        break;

      case R.id.gbuy1:
        Log.d("WFFREE IAB", "Buy 200 WB button clicked.");
            // The buttons stay disabled from here until setWaitScreen(false) runs.
            setWaitScreen(true);
        // The purchase flow itself is launched once the nonce has arrived
        Log.d("WFFREE IAB", "Launching purchase flow for 200 Weed Bucks.");

            // The SKU string sent here comes back in purchaseData and is what onTaskFinished uses.
            RequestNonceTask nonce_request = new RequestNonceTask(this, prefs.getPhoneGuid(), prefs.getNickname(), "sku_200wb", this);
            // The three buy buttons differ only in the SKU string they send: sku_200wb, sku_500wb
            // or sku_1000wb.
            nonce_request.execute(new URL[0]);

	break;
      case R.id.gbuy2:
       Log.d("WFFREE IAB", "Buy 500 WB button clicked.");
            setWaitScreen(true);

        Log.d("WFFREE IAB", "Launching purchase flow for 500 Weed Bucks.");
            RequestNonceTask nonce_request2 = new RequestNonceTask(this, prefs.getPhoneGuid(), prefs.getNickname(), "sku_500wb", this);
            nonce_request2.execute(new URL[0]);

        break;
      case R.id.gbuy3:
		
        Log.d("WFFREE IAB", "Buy 1000 WB button clicked.");
            setWaitScreen(true);
        Log.d("WFFREE IAB", "Launching purchase flow for 1000 Weed Bucks.");
            RequestNonceTask nonce_request3 = new RequestNonceTask(this, prefs.getPhoneGuid(), prefs.getNickname(), "sku_1000wb", this);
            nonce_request3.execute(new URL[0]);

        break;
      default :
        break;
    }


  }

  @Override
public void onTaskStarted() {

    // Colors the status bar square green while a request is running
    statusBar.setStatusColor("green");

  }

  @Override
public void onTaskFinished(Object obj) {
    // Request finished: color the status bar square back to black
    statusBar.setStatusColor("black");

    // These checks are separate ifs on the finished task's type. For a profile load, balanceData
    // must already be set, and a missing WeedBucks key shows as "WeedBucks: null".
    if (obj instanceof ProfileLoadTask) {
        ((TextView) findViewById(R.id.gbal3)).setText("WeedBucks: " + ((String) balanceData.get("WeedBucks")));
    }
    if (obj instanceof RequestNonceTask) {

        String nonce = (String) purchaseData.get("Nonce");
        String sku = (String) purchaseData.get("SKU");
        // "NONE" is the value for a failed nonce request. A null nonce would throw here.
        if (nonce.compareTo("NONE") != 0) {
        // 78901 is the request code passed along with the SKU and nonce. A result with that code
        // later reaches onActivityResult, which offers it to mIABUtil first.
        mIABUtil.a(this, sku, 78901, mPurchaseFinishedListener, nonce);
        Toast.makeText(getBaseContext(), "Attempting Purchase with Google", Toast.LENGTH_SHORT).show();
        }
        else {
        Toast.makeText(getBaseContext(), "Had a problem initializing purchase, please contact support.", Toast.LENGTH_SHORT).show();
        }

    }
    if (obj instanceof ProcessInfoTask) {
        String res = (String) purchaseResultData.get("Result");
        String nonce = (String) purchaseResultData.get("Nonce");
        String sku = (String) purchaseResultData.get("SKU");

        String wb_string = (String) purchaseResultData.get("WeedBucks");

	// Any result other than SUCCESS or FAILURE, including a null one, takes no action here.
	if (res != null) {
		if (res.compareTo("SUCCESS") == 0) {
				Log.d("WFFREE IAB", "Purchase successful.");
                // All three SKUs take the same step with pendingPurchase, which checkPurchase set
                // earlier. An unknown SKU takes no step.
                if (sku.compareTo("sku_200wb") == 0) {
                    Log.d("WFFREE IAB", "Purchase is 200 WB. Starting WB Server Consumption.");
                    // All three known SKUs make this same call with pendingPurchase, so
                    // pendingPurchase must still hold the purchase that checkPurchase stored.
                    mIABUtil.a(pendingPurchase, mConsumeFinishedListener);

                }
                else if (sku.compareTo("sku_500wb") == 0) {
                    Log.d("WFFREE IAB", "Purchase is 500 WB. Starting WB Server Consumption.");
                    mIABUtil.a(pendingPurchase, mConsumeFinishedListener);
                }
                else if (sku.compareTo("sku_1000wb") == 0) {
                    Log.d("WFFREE IAB", "Purchase is 1000 WB. Starting WB Server Consumption.");
                    mIABUtil.a(pendingPurchase, mConsumeFinishedListener);
                }

		}
		else if (res.compareTo("FAILURE") == 0) {

        // handle error
        complain("Error purchasing. Authenticity verification failed.");
		// Re-enables the buy buttons and reloads the balance after the error dialog is shown.
		setWaitScreen(false);

    }
    }

    }

  }

@Override
public void onProfileLoaded(HashMap input) {

	// Stored here and read by onTaskFinished for the matching ProfileLoadTask.
	balanceData = input;
	
}

@Override
public void onNonceLoaded(HashMap data) {

    // Holds the Nonce and SKU entries that onTaskFinished reads.
    purchaseData = data;

}

	  	   @Override
public void onNicknameLoaded(HashMap myList) {
		// Holds the ProcessInfoTask results: Result, Nonce, SKU and WeedBucks.
		purchaseResultData = myList;
		
}

/**
 * Stores the purchase before starting the server check so onTaskFinished can reach it when the
 * result arrives. It always returns true; the real outcome arrives later through onTaskFinished.
 */
boolean checkPurchase(com.android.a.a.r purchase) {

		String package_name = purchase.d();
		String product_id = purchase.c();
		String purchase_token = purchase.f();
		String order_id = purchase.b();

		String developer_payload = purchase.e();
		String signature = purchase.a();

		String nickname = prefs.getNickname();
		String phone_guid = prefs.getPhoneGuid();

		// Stored before the task starts, so the SUCCESS branch of onTaskFinished can use it.
		pendingPurchase = purchase;
		// This activity is passed both as the first argument and as the last one. The server's
		// reply comes back through onNicknameLoaded and then onTaskFinished.
		ProcessInfoTask processTask = new ProcessInfoTask(this, phone_guid, nickname, signature, package_name, product_id, developer_payload, purchase_token, this);
		processTask.execute(new URL[0]);
		
		return true;

}
void cancelPurchase() {

		String nickname = prefs.getNickname();
		String phone_guid = prefs.getPhoneGuid();
		
		// Uses the same task as a real purchase, with the placeholder values "NONE" and "CANCEL"
		// in the purchase fields.
		ProcessInfoTask processTask = new ProcessInfoTask(this, phone_guid, nickname, "NONE", "CANCEL", "NONE", "NONE", "NONE", this);
		processTask.execute(new URL[0]);

	
	}

/**
 * Logs the message as an error and then shows it in a dialog with the "Error: " prefix.
 */
void complain(String errorMsg) {
        Log.e("WFFREE IAB", "**** Error: " + errorMsg);
        showMessage("Error: " + errorMsg);

}

void showMessage(String message) {
  AlertDialog.Builder bld = new AlertDialog.Builder(this);
  bld.setMessage(message);
  // A null listener means the OK button only closes the dialog.
  bld.setNeutralButton("OK", null);
  Log.d("WFFREE IAB", "Showing alert dialog: " + message);
  bld.create().show();
}


}
