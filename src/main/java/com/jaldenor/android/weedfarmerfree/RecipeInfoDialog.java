/*
 * Shows one recipe's details and lets the player confirm crafting it. onCreate reads the selected
 * recipe id from ComponentStore and starts RecipeLoadTask, passing this activity as its
 * DetailMapListener. The callbacks must run in order: onDetailMap stores the map first, and then
 * onTaskFinished reads every field from recipeData to fill the image, five component slots and the
 * text views. Confirming marks the recipe state as -1 and returns "yes"; cancel just closes.
 */
package com.jaldenor.android.weedfarmerfree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;

import com.jaldenor.android.account.ComponentStore;
import com.jaldenor.android.account.UserSession;
import com.jaldenor.android.net2.DetailMapListener;
import com.jaldenor.android.net2.RecipeLoadTask;

public class RecipeInfoDialog extends Activity implements View.OnClickListener, DetailMapListener
{

	private UserSession gameData;
	/**
	 * A raw map from field names to String values. It stays null until onDetailMap runs, and
	 * onTaskFinished needs it to be set.
	 */
	private HashMap recipeData;
	private ComponentStore recipeManager;
	
	/**
	 * Built in the constructor, so recipeManager already exists when onCreate reads the selected
	 * id.
	 */
	public RecipeInfoDialog(){
		recipeManager = new ComponentStore(this);
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        gameData = new UserSession(this);

        setContentView(R.layout.recipe_dialog);

        Button b_craft = (Button) findViewById(R.id.ok_button);
		Button b_cancel = (Button) findViewById(R.id.cancel_button);
		b_craft.setOnClickListener(this);
		b_cancel.setOnClickListener(this);		

        int recipeID = recipeManager.getSelectedId();
 
		// The task reports back through onDetailMap and onTaskFinished on this activity.
		new RecipeLoadTask(this, recipeManager, recipeID).execute();

    }
	
	public void onClick(View selectedView){
	    Intent data = new Intent();
	    
	    switch (selectedView.getId()){
	    	case R.id.ok_button:
	    		// Only the craft button sets a result. Cancel leaves the default, so the caller
	    		// then sees RESULT_CANCELED.
	    		gameData.setRecipeState(-1);
	    		data.putExtra("yes", "yes");
	    		setResult(RESULT_OK, data);
	    		// falls through to close the dialog
	    	case R.id.cancel_button: finish(); 
	    		break;
	    }
	}
	
    private void bindSlot(int buttonID, int textID, String compIDTag, String imageIDTag, String qtyTag){
  
      	Button btn = (Button) findViewById(buttonID);
      	TextView tv = (TextView) findViewById(textID);
      	
       	// Each slot's component id must be a numeric string. A missing key makes parseInt receive
       	// null and throw NumberFormatException.
       	int compID = Integer.parseInt((String) recipeData.get(compIDTag));
      	    	
      	// For example, Slot3ComponentID "0" hides the dirt button and its text, while "12" shows
      	// Slot3ImageID as the background and Slot3Qty as the text.
      	if (compID > 0) {

        	// The image value from the map is used directly as a drawable resource id.
        	int resourceID = Integer.parseInt((String)recipeData.get(imageIDTag));
        	String qty = (String) recipeData.get(qtyTag);
        	
        	btn.setBackgroundResource(resourceID);
        	tv.setText(qty);
        }	
      	else {
      		// hide the button and textbox because it's not used
      		btn.setVisibility(View.GONE);
      		// GONE rather than INVISIBLE, so an unused slot takes no space in the layout.
      		tv.setVisibility(View.GONE);
      	}
    }
    
	@Override
	public final void onTaskStarted() {
		
		
	}

	@Override
	public final void onTaskFinished(Object obj) {
		// Display the map
		String strImageID = (String) recipeData.get(("ImageID"));

		ImageView img = (ImageView) findViewById(R.id.map);
		// ImageID must be a numeric resource id, or parseInt throws before any slot is drawn.
		img.setBackgroundResource(Integer.parseInt(strImageID));
		
		// The five slots are fixed, and each view id is paired with its SlotN keys.
		bindSlot(R.id.oneofone, R.id.oneofonetxtv, "Slot1ComponentID", "Slot1ImageID", "Slot1Qty");
		bindSlot(R.id.liveseed, R.id.liveseedtxtv, "Slot2ComponentID", "Slot2ImageID", "Slot2Qty");
		bindSlot(R.id.dirt, R.id.dirttxtv, "Slot3ComponentID", "Slot3ImageID", "Slot3Qty");
		bindSlot(R.id.spraybottle, R.id.spraybottletxtv, "Slot4ComponentID", "Slot4ImageID", "Slot4Qty");
		bindSlot(R.id.transistorradio, R.id.transistorradiotxtv, "Slot5ComponentID", "Slot5ImageID", "Slot5Qty");

		String strRecipeName = (String) recipeData.get(("RecipeName"));
		String strRecipeDescription= (String) recipeData.get(("RecipeDescription"));
		String strRecipeType= (String) recipeData.get(("RecipeTypeDescription"));
		String strRecipeDifficulty= (String) recipeData.get(("DifficultyLevel"));
		String strCraftingType= (String) recipeData.get(("CraftingTypeDescription"));
		String strResultName= (String) recipeData.get(("ResultName"));
		String strResultType= (String) recipeData.get(("ResultTypeDescription"));
		
	
		TextView tv = (TextView) findViewById(R.id.recipenametxtv);
		tv.setText(strRecipeName);	
		
		tv = (TextView) findViewById(R.id.descriptiontxtv);
		tv.setText(strRecipeDescription);

		tv = (TextView) findViewById(R.id.recipetypetxtv);
		tv.setText(strRecipeType);
		
		tv = (TextView) findViewById(R.id.difficultytxtv);
		tv.setText(strRecipeDifficulty);
		
		tv = (TextView) findViewById(R.id.craftingtypetxtv);
		tv.setText(strCraftingType);
		
		tv = (TextView) findViewById(R.id.resulttxtv);
		tv.setText(strResultName);
		
		tv = (TextView) findViewById(R.id.resulttypetxtv);
		tv.setText(strResultType);
		
	}

	@Override
	public final void onDetailMap(HashMap details) {

		// This only stores the map; nothing is drawn until onTaskFinished.
		recipeData = details;
		
	}
	
}
