/*
 * Shows one adventure, chosen by the id in AdventurePrefs, with its text, up to three choice
 * buttons and a background picked from two image tables, and sends the tapped choice to the
 * server. AdventureTask and SubmitAdventureTask call back through handleAdventureMap and
 * handleAdventureExtras, which only store the map they receive. onTaskFinished then branches on
 * the finished task's type and reads the stored map. A submit opens ItemDropDialog or
 * AdventureResultDialog, and when that dialog returns "0" onActivityResult closes this screen too.
 */
package com.jaldenor.android.weedfarmerfree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TextView;

import com.jaldenor.android.common.ActivityHelper;
import com.jaldenor.android.common.AnalyticsTracker;
import com.jaldenor.android.ui.DataLoader;
import com.jaldenor.android.common.ScreenScaler;
import com.jaldenor.android.common.ViewSpec;
import com.jaldenor.android.account.AdventurePrefs;
import com.jaldenor.android.account.DropDetails;
import com.jaldenor.android.account.UserSession;
import com.jaldenor.android.net.adventure.AdventureDetailsListener;
import com.jaldenor.android.net.adventure.AdventureMapListener;
import com.jaldenor.android.net.adventure.AdventureResultTask;
import com.jaldenor.android.net.adventure.AdventureTask;
import com.jaldenor.android.net.adventure.SubmitAdventureTask;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows the selected adventure with up to three choice buttons and submits the chosen letter. Task
 * data arrives through the handle* callbacks, which store maps that onTaskFinished reads
 * afterwards.
 */
public class AdventurePick extends Activity implements View.OnClickListener, AdventureMapListener, AdventureDetailsListener {
	/**
	 * Built in onCreate rather than the constructor, and passed to every task this screen starts.
	 */
	private UserSession session;
	private int layoutId = 0;
	private DataLoader loader;
	private ProfileScreenController statusBar;
	private ActivityHelper helper;
	/**
	 * Raw maps filled only by the handle* callbacks and never cleared here, so each value is cast
	 * to String when read and each stays null until its task has delivered.
	 */
	private HashMap adventureFields, resultFields, dropData;
	/**
	 * Supplies the selected adventure id both to the load in onCreate and to every submit in
	 * onClick, so one visit loads and answers the same adventure.
	 */
	private AdventurePrefs selectionStore;
	private ScreenScaler screenScaler;
	private AnalyticsTracker tracker;
	
	/**
	 * The helpers are built here with this activity before onCreate runs, and are used only from
	 * onCreate onward.
	 */
	public AdventurePick() {
		this.statusBar = new ProfileScreenController(this);
		
		this.loader = new DataLoader(this);
		
		this.selectionStore = new AdventurePrefs(this);
		
		this.screenScaler = new ScreenScaler(this);		
		
		// trackPageView in onCreate and stopTracking in onDestroy bracket this tracker's use.
		this.tracker = new AnalyticsTracker(this, "CraftingMain");
	}
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        session = new UserSession(this);
    	
        layoutId = R.layout.adventurepick;
        
        // The layout must be set before the findViewById calls below, which would return null
        // without it.
        setContentView(layoutId);
               
        this.statusBar.loadProfile();
        
        // The three choice buttons map to answer letters in onClick: fight_btnnpolice sends "A",
        // fight_btngpolice sends "B" and fight_btnscooter sends "c". Their labels and visibility
        // come from onTaskFinished.
        Button btnScooter = (Button) findViewById(R.id.fight_btnscooter);
    	btnScooter.setOnClickListener(this);
    	
    	Button btnStreetSweeper = (Button) findViewById(R.id.fight_btngpolice);
    	btnStreetSweeper.setOnClickListener(this);
    	
    	Button btnUZI = (Button) findViewById(R.id.fight_btnnpolice);
    	btnUZI.setOnClickListener(this);
    	
    	Button back_btn = (Button) findViewById(R.id.fight_back);
    	back_btn.setOnClickListener(this);
    	
    	// fight_attack only closes the screen and submits nothing.
    	Button attack_btn = (Button) findViewById(R.id.fight_attack);
    	attack_btn.setOnClickListener(this);
    	
    	// views scaled relative to the main container
    	List<ViewSpec> texts = new ArrayList<ViewSpec>();
    	texts.add(new ViewSpec(R.id.fightcontainer)); 
    	texts.add(new ViewSpec(2131230747)); 
	    texts.add(new ViewSpec(2131230767));
	    texts.add(new ViewSpec(2131230749));
	    texts.add(new ViewSpec(2131230750));
	    texts.add(new ViewSpec(R.id.fight_backgroundcontainer));
	    texts.add(new ViewSpec(2131230769));
	    texts.add(new ViewSpec(2131231222));
	    texts.add(new ViewSpec(2131231807));
	    texts.add(new ViewSpec(2131231808));
	    texts.add(new ViewSpec(2131231809));
	    texts.add(new ViewSpec(2131231810));
	    texts.add(new ViewSpec(2131231811));
	    texts.add(new ViewSpec(2131231812));
	    texts.add(new ViewSpec(2131231813));
	    texts.add(new ViewSpec(2131231814));
	    texts.add(new ViewSpec(2131231815));
	    texts.add(new ViewSpec(2131231224));
	    texts.add(new ViewSpec(2131231223));
	    texts.add(new ViewSpec(2131231816));
	    texts.add(new ViewSpec(2131230770));
	    texts.add(new ViewSpec(2131231015));
	    texts.add(new ViewSpec(2131231016));
	    texts.add(new ViewSpec(2131230771));
	    texts.add(new ViewSpec(2131230774));
	    texts.add(new ViewSpec(2131230773));
	    texts.add(new ViewSpec(2131230772));
	    texts.add(new ViewSpec(2131230777));
	    texts.add(new ViewSpec(2131230778));
	    texts.add(new ViewSpec(2131230791));
	    texts.add(new ViewSpec(2131230798));
	    texts.add(new ViewSpec(2131230799));
	    texts.add(new ViewSpec(2131230800));
	    texts.add(new ViewSpec(2131230801));
	    texts.add(new ViewSpec(R.id.fight_btnnpolice));
	    texts.add(new ViewSpec(2131230803));
	    texts.add(new ViewSpec(2131230804));
	    texts.add(new ViewSpec(2131230805));
	    texts.add(new ViewSpec(2131230806));
	    texts.add(new ViewSpec(R.id.fight_btngpolice));
	    texts.add(new ViewSpec(2131230808));
	    texts.add(new ViewSpec(2131230809));
	    texts.add(new ViewSpec(2131230810));
	    texts.add(new ViewSpec(2131230811));
	    texts.add(new ViewSpec(R.id.fight_btnscooter));
	    texts.add(new ViewSpec(2131230813));
	    texts.add(new ViewSpec(2131230814));
	    texts.add(new ViewSpec(2131230795));
	    texts.add(new ViewSpec(2131231009));
	    texts.add(new ViewSpec(R.id.fight_back));
	    texts.add(new ViewSpec(2131231011));
	    texts.add(new ViewSpec(R.id.fight_attack));
	    texts.add(new ViewSpec(2131231013));
	    texts.add(new ViewSpec(2131230796));
	    texts.add(new ViewSpec(2131230759));
	    texts.add(new ViewSpec(2131230760));
	    
	    // Scales every listed view relative to fightcontainer, which is also the first entry in
	    // the list.
	    this.screenScaler.scaleViews(R.id.fightcontainer, texts);
	    
	    this.helper = new ActivityHelper(this);
    	
        // Started here and stopped in onDestroy.
        this.helper.start();
        
        this.loader.load();
        
        this.tracker.trackPageView();
    	// Loads the selected adventure. handleAdventureMap must store adventureFields before
    	// onTaskFinished reads it for this task.
    	new AdventureTask(this, this.session, this.selectionStore.getSelectedAdventureId()).execute(new URL[0]);
    }
	@Override 
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads the profile on each return to this screen, including after a dialog closes.
		this.statusBar.loadProfile();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent
	        data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// the dialogs return no data when closed with the back key
		if (data == null || data.getExtras() == null) {
			return;
		}
		Bundle bun1 = data.getExtras();
		
		// The request codes match the startActivityForResult calls in onTaskFinished: 77008 for
		// AdventureResultDialog and 77009 for ItemDropDialog. A ReturnValue of "0" closes this
		// screen as well.
		switch (requestCode) {
	       	case 77008:
	       			// AdventureResultDialog's back button always returns String.valueOf(0), which
	       			// is "0". Leaving that dialog with its button therefore also finishes this
	       			// screen and goes back to the screen below.
	       			if(bun1.getString("ReturnValue").compareTo("0") == 0) {
	       				finish();
	       			}
	       		break;
	        case 77009:
	    			if(bun1.getString("ReturnValue").compareTo("0") == 0) {
	    				finish();
	    			}
	    		break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.tracker.stopTracking();
		this.helper.stop();
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
	   	 	// Starts AdventureList and finishes this screen, so this screen does not remain under
	   	 	// the list.
	   	 	case R.id.fight_back:
	   	 		Intent i=new Intent(this, AdventureList.class);
	   	 		startActivity(i);
	   	 		finish();
	   	 		break;
	   	 	case R.id.fight_attack:
	   	 		finish();
	   	 		break;
	   	 	case R.id.fight_btnnpolice:
	   	 		// Each choice starts its own SubmitAdventureTask. The result comes back through
	   	 		// handleAdventureExtras and then onTaskFinished.
	   	 		new SubmitAdventureTask(this, this.session, this.selectionStore.getSelectedAdventureId(), "A").execute(new URL[0]);
	   	 		break;
	   	 	case R.id.fight_btngpolice:
	   	 		new SubmitAdventureTask(this, this.session, this.selectionStore.getSelectedAdventureId(), "B").execute(new URL[0]);
	   	 		break;
	   	 	case R.id.fight_btnscooter:
	   	 		new SubmitAdventureTask(this, this.session, this.selectionStore.getSelectedAdventureId(), "c").execute(new URL[0]);	   	 		
	   	 		break;
		}	
	}
	
	@Override
	public final void onTaskStarted() { this.statusBar.setStatusColor("green");
  }

  @Override
  public final void onTaskFinished(Object result) {
    String avatarstatus;
    // Reset to black for every finished task, whatever its type or outcome.
    this.statusBar.setStatusColor("black");
    // Default background, used when the image id is not "0" but the type is neither "1" nor "2".
    int background=R.drawable.ballsblue;

    // Without a prior handleAdventureMap call adventureFields is null, so a finished AdventureTask
    // changes nothing on screen.
    if ((result instanceof AdventureTask) && this.adventureFields != null) {
      TextView adventuretxt = (TextView)findViewById(R.id.fight_adventuretext);

      adventuretxt.setText((CharSequence)this.adventureFields.get("AdventureText"));

      // A choice text of "0" means the choice does not exist, so the button keeps its layout
      // visibility.
      String ans=(String)this.adventureFields.get("ChoiceAText");
      if (!ans.equalsIgnoreCase("0"))
      {
        Button noabtn = (Button)findViewById(R.id.fight_btnnpolice);
        noabtn.setText(ans);
        noabtn.setVisibility(View.VISIBLE);
      }
      Button srbtn;
      ans=(String)this.adventureFields.get("ChoiceBText");
      if (!ans.equalsIgnoreCase("0"))
      {
        srbtn = (Button)findViewById(R.id.fight_btngpolice);
        srbtn.setText(ans);
        srbtn.setVisibility(View.VISIBLE);
      }
      ans=(String)this.adventureFields.get("ChoiceCText");
      if (!ans.equalsIgnoreCase("0"))
      {
        srbtn = (Button)findViewById(R.id.fight_btnscooter);
        srbtn.setText(ans);
        srbtn.setVisibility(View.VISIBLE);
      }
      // The type selects the image table and the image id selects the entry. A choice text or
      // image id of exactly "0" skips that part. The image id must parse as an integer after
      // trimming, or parseInt throws out of this method.
      String adtype =(String)this.adventureFields.get("AdventureTypeID");
      ans=(String)this.adventureFields.get("AdventureImageID");
      if (!ans.equalsIgnoreCase("0"))
      {
        // background image chosen by adventure type and image id
        TableLayout avatar=(TableLayout)findViewById(R.id.fight_backgroundcontainer);
        // Type "1" table: ids -1 to 15 each name a drawable, and any other number keeps ic_play.
        // For example "3" gives female_blue.
        if (adtype.compareTo("1")== 0)
          {
                	avatarstatus= String.valueOf(R.drawable.ic_play);
                	if (Integer.parseInt(ans.trim())==-1){avatarstatus=String.valueOf(R.drawable.ic_play);}
                	if (Integer.parseInt(ans.trim())==0){avatarstatus=String.valueOf(R.drawable.ballsblue);}
                	if (Integer.parseInt(ans.trim())==1){avatarstatus=String.valueOf(R.drawable.female_black);}
                	if (Integer.parseInt(ans.trim())==2){avatarstatus=String.valueOf(R.drawable.female_black_dreads);}
                	if (Integer.parseInt(ans.trim())==3){avatarstatus=String.valueOf(R.drawable.female_blue);}
                	if (Integer.parseInt(ans.trim())==4){avatarstatus=String.valueOf(R.drawable.female_blue2);}
                	if (Integer.parseInt(ans.trim())==5){avatarstatus=String.valueOf(R.drawable.female_brunette);}
                	if (Integer.parseInt(ans.trim())==6){avatarstatus=String.valueOf(R.drawable.female_brunette2);}
                	if (Integer.parseInt(ans.trim())==7){avatarstatus=String.valueOf(R.drawable.female_ginger);}
                	if (Integer.parseInt(ans.trim())==8){avatarstatus=String.valueOf(R.drawable.female_ginger2);}
                	if (Integer.parseInt(ans.trim())==9){avatarstatus=String.valueOf(R.drawable.female_medblue);}
                	if (Integer.parseInt(ans.trim())==10){avatarstatus=String.valueOf(R.drawable.female_orange);}
                	if (Integer.parseInt(ans.trim())==11){avatarstatus=String.valueOf(R.drawable.female_pink);}
                	if (Integer.parseInt(ans.trim())==12){avatarstatus=String.valueOf(R.drawable.female_pink_dreads);}
                	if (Integer.parseInt(ans.trim())==13){avatarstatus=String.valueOf(R.drawable.female_purple);}
                	if (Integer.parseInt(ans.trim())==14){avatarstatus=String.valueOf(R.drawable.female_purple2);}
                	if (Integer.parseInt(ans.trim())==15){avatarstatus=String.valueOf(R.drawable.female_ukoi_dec);}
                	
        		// avatarstatus holds the drawable id as a string, and it is parsed back to an int
        		// here.
        		background=Integer.parseInt(avatarstatus);
          }

        // Type "2" table: for example "10" gives ic_pic_bayone1 and "1" gives ic_pic_smile. Ids
        // outside -1 to 15 keep ic_play.
        if (adtype.compareTo("2")== 0)
          {
                	avatarstatus= String.valueOf(R.drawable.ic_play);
                	if (Integer.parseInt(ans.trim())==-1){avatarstatus=String.valueOf(R.drawable.ic_play);}
                	if (Integer.parseInt(ans.trim())==0){avatarstatus=String.valueOf(R.drawable.ballsblue);}
                	if (Integer.parseInt(ans.trim())==1){avatarstatus=String.valueOf(R.drawable.ic_pic_smile);}
                	if (Integer.parseInt(ans.trim())==2){avatarstatus=String.valueOf(R.drawable.ic_pic_wizard);}
                	if (Integer.parseInt(ans.trim())==3){avatarstatus=String.valueOf(R.drawable.ic_pic_officer_robertson);}
                	if (Integer.parseInt(ans.trim())==4){avatarstatus=String.valueOf(R.drawable.ic_pic_officer_edq);}
                	if (Integer.parseInt(ans.trim())==5){avatarstatus=String.valueOf(R.drawable.ic_pic_officer_fossier);}
                	if (Integer.parseInt(ans.trim())==6){avatarstatus=String.valueOf(R.drawable.ic_pic_officer_star);}
                	if (Integer.parseInt(ans.trim())==7){avatarstatus=String.valueOf(R.drawable.ic_terrorists);}
                	if (Integer.parseInt(ans.trim())==8){avatarstatus=String.valueOf(2130838472);}
                	if (Integer.parseInt(ans.trim())==9){avatarstatus=String.valueOf(2130838473);}
                	if (Integer.parseInt(ans.trim())==10){avatarstatus=String.valueOf(R.drawable.ic_pic_bayone1);}
                	if (Integer.parseInt(ans.trim())==11){avatarstatus=String.valueOf(R.drawable.ic_pic_bayone2);}
                	if (Integer.parseInt(ans.trim())==12){avatarstatus=String.valueOf(R.drawable.ic_pic_bayone3);}
                	if (Integer.parseInt(ans.trim())==13){avatarstatus=String.valueOf(R.drawable.ic_pic_bayone4);}
                	if (Integer.parseInt(ans.trim())==14){avatarstatus=String.valueOf(R.drawable.ic_pic_bayone5);}
                	if (Integer.parseInt(ans.trim())==15){avatarstatus=String.valueOf(R.drawable.ic_pic_bayone6);}
                	
          background=Integer.parseInt(avatarstatus);
          }
        // Applied for type "1", type "2" or the default, but only when the image id is not "0".
        avatar.setBackgroundResource(background);
        
      }
    }
    else if ((result instanceof AdventureResultTask) && this.resultFields != null)
    {
      // This dialog is opened with startActivity, not startActivityForResult, so closing it does
      // not reach onActivityResult.
      String extra = (String)this.resultFields.get("ResultText");
      
      Intent mIntent =new Intent(this, AdventureResultDialog.class);
      mIntent.putExtra("ResultText", extra);
      startActivity(mIntent);
    }
	 if ((result instanceof SubmitAdventureTask) && this.dropData != null)
	 {
	    	 // dropData comes from handleAdventureExtras; without it nothing opens. A drop is shown
	    	 // only when DropTitle is present and is not "NONE".
	    	 if ((this.dropData!=null)&&(this.dropData.get("DropTitle") != null)&&(!((String)this.dropData.get("DropTitle")).equals("NONE")))
	    		{
	        		// showing the item drop information
	        		Intent dropintent=new Intent(this, ItemDropDialog.class);
	    		    // The intent carries no extras. The drop values go only into DropDetails,
	    		    // which is built with this activity.
	    		    DropDetails idd=new DropDetails(this);
	    		    idd.setDropTitle((String)this.dropData.get("DropTitle"));
	    		    idd.setDropDescription((String)this.dropData.get("DropDescription"));
	    		    idd.setCashAward((String)this.dropData.get("CashAward"));
	    		    idd.setWeedBucksAward((String)this.dropData.get("WeedBucksAward"));
	    		    idd.setActionText((String)this.dropData.get("ActionText"));
	    		    idd.setOrganicImageId((String)this.dropData.get("OrganicImageID"));
	    		    idd.setOrganicTitle((String)this.dropData.get("OrganicTitle"));
	    		    idd.setOrganicAmount((String)this.dropData.get("OrganicAmount"));
	    		    idd.setUncommonImageId((String)this.dropData.get("UncommonImageID"));
	    		    idd.setUncommonTitle((String)this.dropData.get("UncommonTitle"));
	    		    idd.setUncommonAmount((String)this.dropData.get("UncommonAmount"));
	    		    idd.setRareImageId((String)this.dropData.get("RareImageID"));
	    		    idd.setRareTitle((String)this.dropData.get("RareTitle"));
	    		    idd.setRareAmount((String)this.dropData.get("RareAmount"));	    		    
    
	    			// Request code 77009 is handled in onActivityResult.
	    			startActivityForResult(dropintent, 77009);        		    			
	    		}
	    	 else
	    		{
	    	 // With no drop, DropDescription is shown as the result text. AdventureResultDialog
	    	 // blanks a DropTitle of "NONE" or a missing one, so for example a "NONE" drop shows
	    	 // only the description.
	    	 String extra = (String)this.dropData.get("DropDescription");
	    	 Intent mIntent =new Intent(this, AdventureResultDialog.class);
	    	 mIntent.putExtra("ResultText", extra);
	    	 mIntent.putExtra("DropTitle", (String)this.dropData.get("DropTitle"));
	    	 // Request code 77008 is handled in onActivityResult.
	    	 startActivityForResult(mIntent, 77008);
	    		}
	 }	 
	 
  }
	
	@Override
	public final void handleAdventureExtras(HashMap fields) {
    // Replaces any map from an earlier submit. The field is never reset, so onTaskFinished reads
    // whatever map was stored last.
    this.dropData=fields;
  }

  @Override
  public final void handleAdventureMap(HashMap fields) {
    // Stores the map for onTaskFinished's AdventureTask branch.
    this.adventureFields=fields;
  }

  @Override
  public final void handleAdventureDetails(HashMap fields) {
    // Stores the map for onTaskFinished's AdventureResultTask branch.
    this.resultFields=fields;
  }
}
