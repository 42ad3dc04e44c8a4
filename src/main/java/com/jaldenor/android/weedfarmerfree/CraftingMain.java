/*
 * Runs the crafting screen. It themes its buttons and tab images by the store's crafting type,
 * scales its views, and starts loading recipes. Background tasks report through the listener
 * callbacks, which only store their lists in fields. onTaskFinished then binds whichever list
 * matches the finished task to the single ListView, so each list must arrive before its task ends.
 * Picking a recipe through showRecipe fills five ingredient slots. The craft button submits that
 * recipe, onCount reports the outcome, and a finished submit refreshes the lists.
 */
package com.jaldenor.android.weedfarmerfree;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldenor.android.common.AnalyticsTracker;
import com.jaldenor.android.common.BackgroundManager;
import com.jaldenor.android.ui.DataLoader;
import com.jaldenor.android.common.ExpansionFileHelper;
import com.jaldenor.android.common.ScreenScaler;
import com.jaldenor.android.common.ViewSpec;
import com.jaldenor.android.account.ComponentStore;
import com.jaldenor.android.account.UserSession;
import com.jaldenor.android.net2.ComponentListListener;
import com.jaldenor.android.net2.CountListener;
import com.jaldenor.android.net2.CraftSubmitTask;
import com.jaldenor.android.net2.InventoryListListener;
import com.jaldenor.android.net2.InventoryTask;
import com.jaldenor.android.net2.RecipeListListener;
import com.jaldenor.android.net2.RecipeTask;
import com.jaldenor.android.net2.SupplyLoadTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CraftingMain extends Activity implements View.OnClickListener, ComponentListListener, RecipeListListener, InventoryListListener, CountListener {
	private int layoutId = 0;
	private ListView listView = null;
	UserSession session;
	private ProfileScreenController statusHelper = new ProfileScreenController(this);
	ComponentStore componentStore = new ComponentStore(this);
	/**
	 * Filled by the list callbacks and read by onTaskFinished; each stays null until its first
	 * delivery, and the matching adapter is not built while it is null.
	 */
	private ArrayList recipes, supplies, items;
	private ScreenScaler screenScaler = new ScreenScaler(this);
		
	/**
	 * Package-private so the row click listeners can reach the current adapter and mark the tapped
	 * row.
	 */
	RecipeListAdapter recipeAdapter; 
	ComponentListAdapter supplyAdapter;
	SupplyListAdapter3 itemAdapter;	
	private AnalyticsTracker tracker = new AnalyticsTracker(this, "CraftingMain");	
	
	/**
	 * Set only by showRecipe; while it is null the craft button does nothing.
	 */
	private HashMap selectedRecipe;
	LinearLayout craftedTab, componentTab, recipeTab;
	/**
	 * Assigned in onCreate according to the crafting type and used by the tab selection helpers.
	 */
	Drawable recipeTabOn, recipeTabOff, componentTabOff, craftedTabOn, craftedTabOff;
	private Drawable componentTabOn;
	/**
	 * Holds the bitmap from the most recent loadTabImage call.
	 */
	private Bitmap currentBitmap;
	private String title;
	private DataLoader dataLoader;
	private ExpansionFileHelper imageLoader;
	private String imageRoot;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);     
        
        dataLoader = new DataLoader(this);
		this.title = this.getString(R.string.expansionFile);
		this.imageLoader = new ExpansionFileHelper(this, title);
		// Must be set before the loadTabImage calls below, which prefix every tab file name with
		// it.
		imageRoot = "ziproot/craftingtabs/";

        BackgroundManager backgroundManager = new BackgroundManager(this);            

        session = new UserSession(this);         
        layoutId = R.layout.craftingmain;
        // The layout has to be inflated before the ids below can be scaled or looked up.
        this.setContentView(layoutId);
        
        List<ViewSpec> viewsToScale = new ArrayList<ViewSpec>();
        viewsToScale.add(new ViewSpec(R.id.buttonsLayout)); 
        viewsToScale.add(new ViewSpec(R.id.header));
        viewsToScale.add(new ViewSpec(R.id.statusBar));
        viewsToScale.add(new ViewSpec(R.id.profileButton));
        viewsToScale.add(new ViewSpec(R.id.wiButton));
        viewsToScale.add(new ViewSpec(R.id.statusInfoLayout));
        viewsToScale.add(new ViewSpec(R.id.statusItem1));
        viewsToScale.add(new ViewSpec(R.id.statusItem2));
        viewsToScale.add(new ViewSpec(R.id.statusItem3));
        viewsToScale.add(new ViewSpec(R.id.statusItem4));
        viewsToScale.add(new ViewSpec(R.id.statusItem5));
        viewsToScale.add(new ViewSpec(R.id.statusItem6));
        viewsToScale.add(new ViewSpec(R.id.statusItem7));
        viewsToScale.add(new ViewSpec(R.id.statusItem8));
        viewsToScale.add(new ViewSpec(R.id.statusItem9));
        viewsToScale.add(new ViewSpec(R.id.statusText2));
        viewsToScale.add(new ViewSpec(R.id.statusText1));
        viewsToScale.add(new ViewSpec(R.id.statusItem10));
        viewsToScale.add(new ViewSpec(R.id.craftingMainLayout));
        viewsToScale.add(new ViewSpec(R.id.craftingHeader));
        viewsToScale.add(new ViewSpec(R.id.craftingFooter));
        viewsToScale.add(new ViewSpec(R.id.craftingMainLayout));
        viewsToScale.add(new ViewSpec(R.id.craftingHeader));
        viewsToScale.add(new ViewSpec(R.id.craftingFooter));
        viewsToScale.add(new ViewSpec(R.id.ingredientLayout));
        viewsToScale.add(new ViewSpec(R.id.ingredientHeader));
        viewsToScale.add(new ViewSpec(R.id.slotsLayout));
        viewsToScale.add(new ViewSpec(R.id.Slot1Layout));
        viewsToScale.add(new ViewSpec(R.id.Slot2Layout));
        viewsToScale.add(new ViewSpec(R.id.Slot3Layout));
        viewsToScale.add(new ViewSpec(R.id.Slot4Layout));
        viewsToScale.add(new ViewSpec(R.id.Slot5Layout));
        viewsToScale.add(new ViewSpec(R.id.slotsSpacer));
        viewsToScale.add(new ViewSpec(R.id.Slot1Button));
        viewsToScale.add(new ViewSpec(R.id.Slot2Button));
        viewsToScale.add(new ViewSpec(R.id.Slot3Button));
        viewsToScale.add(new ViewSpec(R.id.Slot4Button));
        viewsToScale.add(new ViewSpec(R.id.Slot5Button));
        viewsToScale.add(new ViewSpec(R.id.breakdownLayout));
        viewsToScale.add(new ViewSpec(R.id.breakdownHeader));
        viewsToScale.add(new ViewSpec(R.id.qtyDivider));
        viewsToScale.add(new ViewSpec(R.id.qtyDivider));
        viewsToScale.add(new ViewSpec(R.id.qtyDivider));
        viewsToScale.add(new ViewSpec(R.id.qtyDivider));
        viewsToScale.add(new ViewSpec(R.id.qtyDivider));
        viewsToScale.add(new ViewSpec(R.id.qtyDivider));
        viewsToScale.add(new ViewSpec(R.id.Slot1Qty));
        viewsToScale.add(new ViewSpec(R.id.Slot2Qty));
        viewsToScale.add(new ViewSpec(R.id.Slot3Qty));
        viewsToScale.add(new ViewSpec(R.id.Slot4Qty));
        viewsToScale.add(new ViewSpec(R.id.Slot5Qty));
        viewsToScale.add(new ViewSpec(R.id.statsLayout));
        viewsToScale.add(new ViewSpec(R.id.turf));
        viewsToScale.add(new ViewSpec(R.id.bulkTurf));
        viewsToScale.add(new ViewSpec(R.id.time));
        viewsToScale.add(new ViewSpec(R.id.benefit));
        viewsToScale.add(new ViewSpec(R.id.recipeName));
        viewsToScale.add(new ViewSpec(R.id.imageBox));        
        viewsToScale.add(new ViewSpec(R.id.progressLayout));
        viewsToScale.add(new ViewSpec(R.id.progressImage));
        viewsToScale.add(new ViewSpec(R.id.craftLayout));
        viewsToScale.add(new ViewSpec(R.id.craftButton));
        viewsToScale.add(new ViewSpec(R.id.labelCraft));
        viewsToScale.add(new ViewSpec(R.id.tabLayout));
        viewsToScale.add(new ViewSpec(R.id.craftedTab));
        viewsToScale.add(new ViewSpec(R.id.componentTab));
        viewsToScale.add(new ViewSpec(R.id.recipeTab));
        viewsToScale.add(new ViewSpec(R.id.inventoryTab));
        viewsToScale.add(new ViewSpec(R.id.supplyTab));
        viewsToScale.add(new ViewSpec(R.id.tabBar));
        viewsToScale.add(new ViewSpec(R.id.recipeList));
        viewsToScale.add(new ViewSpec(R.id.listLayout));
        viewsToScale.add(new ViewSpec(R.id.listFrame));
        viewsToScale.add(new ViewSpec(R.id.calcButton));
        viewsToScale.add(new ViewSpec(R.id.exportButton));
        viewsToScale.add(new ViewSpec(R.id.submitButton));
        viewsToScale.add(new ViewSpec(R.id.closeLayout));
        viewsToScale.add(new ViewSpec(R.id.cancelLayout));
        viewsToScale.add(new ViewSpec(R.id.closeFrame));
        viewsToScale.add(new ViewSpec(R.id.close));
        viewsToScale.add(new ViewSpec(R.id.labelClose));
        viewsToScale.add(new ViewSpec(R.id.cancelButton));
        viewsToScale.add(new ViewSpec(R.id.labelCancel));
        viewsToScale.add(new ViewSpec(R.id.bottomBar));
        
        // Hands the collected view ids to the scaler along with buttonsLayout.
        screenScaler.scaleViews(R.id.buttonsLayout, viewsToScale);        
        
        listView = (ListView) findViewById(R.id.recipeList);
        craftedTab = (LinearLayout) findViewById(R.id.craftedTab);
        componentTab = (LinearLayout) findViewById(R.id.componentTab);
        recipeTab = (LinearLayout) findViewById(R.id.recipeTab);
        Button craftButton = (Button) findViewById(R.id.craftButton);
	    Button closeButton = (Button) findViewById(R.id.close);
	    Button cancelButton = (Button) findViewById(R.id.cancelButton);
	    
	    // Types 1, 2 and 3 pick the button and tab art for each theme. Any other value leaves the
	    // buttons with their layout backgrounds and the six tab drawables null.
	    if (componentStore.getCraftingType() == 1) {
	    	craftButton.setBackgroundResource(R.drawable.button_cooking_ok1);
	    	closeButton.setBackgroundResource(R.drawable.button_cooking_ok);
	    	cancelButton.setBackgroundResource(R.drawable.button_cooking_cancel);
	    	recipeTabOn = this.loadTabImage("tab_cooking_recipe_on.png");
			recipeTabOff = this.loadTabImage("tab_cooking_recipe_off.png");
			componentTabOn = this.loadTabImage("tab_cooking_comp_on.png");
			componentTabOff = this.loadTabImage("tab_cooking_comp_off.png");
			craftedTabOn =	this.loadTabImage("tab_cooking_crafted_on.png");
			craftedTabOff = this.loadTabImage("tab_cooking_crafted_off.png");
	    } else {
	    	if (componentStore.getCraftingType() == 2) {
		    	craftButton.setBackgroundResource(R.drawable.button_alchemy_ok1);
		    	closeButton.setBackgroundResource(R.drawable.button_alchemy_ok);
		    	cancelButton.setBackgroundResource(R.drawable.button_alchemy_cancel);
		    	recipeTabOn = this.loadTabImage("tab_alchemy_recipe_on.png");
				recipeTabOff = this.loadTabImage("tab_alchemy_recipe_off.png");
				componentTabOn = this.loadTabImage("tab_alchemy_comp_on.png");
				componentTabOff = this.loadTabImage("tab_alchemy_comp_off.png");
				craftedTabOn =	this.loadTabImage("tab_alchemy_crafted_on.png");
				craftedTabOff = this.loadTabImage("tab_alchemy_crafted_off.png");
		    } else {
		    	if (componentStore.getCraftingType() == 3) {
		    		craftButton.setBackgroundResource(R.drawable.button_engineering_ok1); 
		        	closeButton.setBackgroundResource(R.drawable.button_engineering_ok);
		        	cancelButton.setBackgroundResource(R.drawable.button_engineering_cancel);
		        	recipeTabOn = this.loadTabImage("tab_engineering_recipe_on.png");
					recipeTabOff = this.loadTabImage("tab_engineering_recipe_off.png");
					componentTabOn = this.loadTabImage("tab_engineering_comp_on.png");
					componentTabOff = this.loadTabImage("tab_engineering_comp_off.png");
					craftedTabOn =	this.loadTabImage("tab_engineering_crafted_on.png");
					craftedTabOff = this.loadTabImage("tab_engineering_crafted_off.png");
		    	}
		    } 	    	
	    }	  
		
		// Runs after the drawables are loaded so that all three tabs start in their off state.
		this.resetTabs();        
    	backgroundManager.applyBackground();
    	dataLoader.load();
    	tracker.trackPageView();	
    	     
        // The same variable is reused to wire three buttons, each with its own touch listener.
        Button calcButton = (Button) findViewById(R.id.calcButton);
        calcButton.setOnTouchListener(new CraftingTouchListener(this));
        calcButton = (Button) findViewById(R.id.exportButton);
        calcButton.setOnTouchListener(new CraftingMainPressListener(this));
        calcButton = (Button) findViewById(R.id.submitButton);
        calcButton.setOnTouchListener(new CraftingMainActionListener(this));
        craftButton.setOnClickListener(this);
    	closeButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);        
        
        // Started last so the listeners above are in place. Its list arrives through onRecipeList
        // and onTaskFinished.
        RecipeTask recipeTask = new RecipeTask(this, session, componentStore);
        recipeTask.execute();
    }
    
    public void onPause() {
        super.onPause();
    }
      
    public void onResume() {
        super.onResume();
        statusHelper.loadProfile();
    }
    
    /**
     * A returned intent whose "yes" extra equals "yes" redisplays the store's current recipe.
     * RecipeID values are strings, parsed for comparison. For example, a current id of 7 matches
     * the entry whose RecipeID is "7". If nothing matches, nothing is shown. This lookup reads the
     * recipes list delivered earlier.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (data != null) {
			Bundle extras = data.getExtras();	
		
			String yes = extras.getString("yes");	
			
			if (yes != null) {
				if (yes.equals("yes")) {
					int crId = componentStore.getCurrentRecipeId();
					
					for (int i = 0; i < recipes.size(); i++) {
						if (crId == Integer.parseInt((String)((HashMap)recipes.get(i)).get("RecipeID"))) {
							this.showRecipe((HashMap)recipes.get(i));
							break;
						}
					}
				}
			}
		}
		
	}
    
    @Override
	protected void onDestroy() {
		super.onDestroy();    
		tracker.stopTracking();    
	}	
    
    /**
     * The tab helpers each switch one tab on and the other two off. The release variants switch
     * all three off, matching resetTabs.
     */
    static void selectRecipeTab(CraftingMain main) {
    	main.recipeTab.setBackgroundDrawable(main.recipeTabOn);
        main.componentTab.setBackgroundDrawable(main.componentTabOff);
        main.craftedTab.setBackgroundDrawable(main.craftedTabOff);
    }
    
    final void resetTabs() {
    	this.recipeTab.setBackgroundDrawable(recipeTabOff);
        this.componentTab.setBackgroundDrawable(componentTabOff);
        this.craftedTab.setBackgroundDrawable(craftedTabOff);        
    }

    final void selectComponentTab() {
    	this.componentTab.setBackgroundDrawable(componentTabOn);
        this.recipeTab.setBackgroundDrawable(recipeTabOff);
        this.craftedTab.setBackgroundDrawable(craftedTabOff);
    }
    
    static void releaseComponentTab(CraftingMain main) {
    	main.componentTab.setBackgroundDrawable(main.componentTabOff);
        main.recipeTab.setBackgroundDrawable(main.recipeTabOff);
        main.craftedTab.setBackgroundDrawable(main.craftedTabOff);
    }
    
    static void selectCraftedTab(CraftingMain main) {
    	main.craftedTab.setBackgroundDrawable(main.craftedTabOn);
        main.componentTab.setBackgroundDrawable(main.componentTabOff);
        main.recipeTab.setBackgroundDrawable(main.recipeTabOff);
    }
    
    static void releaseCraftedTab(CraftingMain main) {
    	main.craftedTab.setBackgroundDrawable(main.craftedTabOff);
        main.componentTab.setBackgroundDrawable(main.componentTabOff);
        main.recipeTab.setBackgroundDrawable(main.recipeTabOff);
    }
    
    @Override
	public void onClick(View v) {
		// The close and cancel buttons both end the activity; only the craft button starts work.
		switch (v.getId()) {		
		case R.id.craftButton:
			// Crafting needs a recipe picked through showRecipe. The outcome comes back through
			// onCount and onTaskFinished.
			if (selectedRecipe != null) {
				CraftSubmitTask task = new CraftSubmitTask(this, session, this.selectedRecipe);
				task.execute();
			}
			break;
		case R.id.close:
			finish();
			break;
		case R.id.cancelButton:
			finish();
			break; 		
		}		
	}
	
	/**
	 * Reads imageRoot plus the file name through the expansion file helper and wraps the bitmap
	 * with this activity's resources.
	 */
	private Drawable loadTabImage(String name) {
		String filenameImage = imageRoot + name;
		currentBitmap = this.imageLoader.getBitmap(filenameImage);
        return new BitmapDrawable(getResources(),currentBitmap);
	}

	/**
	 * Starts an InventoryTask, whose list is shown by onTaskFinished when that task ends.
	 */
	final void reloadRecipes() {
		InventoryTask inventoryTask = new InventoryTask(this, session, componentStore);
        inventoryTask.execute();        
	}
	
	/**
	 * Remembers the recipe for the craft button, then shows its name and fills all five ingredient
	 * slots from keys numbered Slot1 to Slot5.
	 */
	private void showRecipe(HashMap recipe) {
		this.selectedRecipe = recipe;
		TextView txt = (TextView) findViewById(R.id.recipeName);
		
		txt.setText((CharSequence) selectedRecipe.get("RecipeName"));
		
		this.bindSlot(recipe, R.id.Slot1Button, R.id.Slot1Qty, "Slot1ComponentID", "Slot1ImageID", "Slot1Qty", "Slot1PlayerQty");
		this.bindSlot(recipe, R.id.Slot2Button, R.id.Slot2Qty, "Slot2ComponentID", "Slot2ImageID", "Slot2Qty", "Slot2PlayerQty");
		this.bindSlot(recipe, R.id.Slot3Button, R.id.Slot3Qty, "Slot3ComponentID", "Slot3ImageID", "Slot3Qty", "Slot3PlayerQty");
		this.bindSlot(recipe, R.id.Slot4Button, R.id.Slot4Qty, "Slot4ComponentID", "Slot4ImageID", "Slot4Qty", "Slot4PlayerQty");
		this.bindSlot(recipe, R.id.Slot5Button, R.id.Slot5Qty, "Slot5ComponentID", "Slot5ImageID", "Slot5Qty", "Slot5PlayerQty");
					
	}
	
	/**
	 * The image id is stored as a string and parsed, so a missing or non-numeric value throws.
	 * Only a positive id replaces the button background; 0 keeps the current one. The text reads
	 * required over owned, e.g. "3/1" for 3 needed and 1 held.
	 */
	private void bindSlot(HashMap recipe, int buttonId, int textviewId, String componentId, String componentImageId, String requiredValue, String playerValue) {
		Button button = (Button) findViewById(buttonId);
		recipe.get(componentId);
		int slotImage = Integer.parseInt((String)recipe.get(componentImageId));
		
		if (slotImage > 0) {			
			button.setBackgroundResource(slotImage);
		}		
		TextView qtyView = (TextView) findViewById(textviewId);
		
		qtyView.setText(recipe.get(requiredValue) + "/" + recipe.get(playerValue));
	}

	@Override
	public final void onTaskStarted() {		
		statusHelper.setStatusColor("green");
	}

	@Override
	public final void onTaskFinished(Object task) {
		statusHelper.setStatusColor("black");
		if (task instanceof RecipeTask && recipes != null) {
			String[] from = {"ItemImage", "SupplyName", "SupplyTypeCategory", "BuyPrice", "Amount"};
			
			// Every adapter gets the same row layout and the same five target views; only the
			// source keys and the data list differ.
			recipeAdapter = new RecipeListAdapter(this, this, recipes, R.layout.mylist2, from, new int[] {R.id.supplyImage, R.id.supplyDescription, R.id.supplyTypeCategory, R.id.supplyPrice, R.id.supplyAmount});
	        
	        listView.setAdapter(recipeAdapter);
	        listView.setOnItemClickListener(new RecipeItemClickListener(this));
	        
	        // After the recipes are bound, the store's current recipe is opened again if it is in
	        // the list, comparing ids as in onActivityResult.
	        int crId = this.componentStore.getCurrentRecipeId();
			
			for (int i = 0; i < recipes.size(); i++) {
				if (crId == Integer.parseInt((String)((HashMap)recipes.get(i)).get("RecipeID"))) {
					this.showRecipe((HashMap)recipes.get(i));
					break;
				}
			}
		} else if (task instanceof InventoryTask && supplies != null) {
			String[] from = {"ItemImage", "SupplyName", "SupplyTypeCategory", "BuyPrice", "Amount"};
	        
	        supplyAdapter = new ComponentListAdapter(this, this, supplies, R.layout.mylist2, from, new int[] {R.id.supplyImage, R.id.supplyDescription, R.id.supplyTypeCategory, R.id.supplyPrice, R.id.supplyAmount});
	        
	        listView.setAdapter(supplyAdapter);
	        listView.setOnItemClickListener(new SupplyItemClickListener(this));
		} else if (task instanceof SupplyLoadTask && items != null) {		
			String[] from = {"ImageID", "SupplyName", "SupplyTypeCategory", "BuyPrice", "Amount"};
	        
	        itemAdapter = new SupplyListAdapter3(this, this, items, R.layout.mylist2, from, new int[] {R.id.supplyImage, R.id.supplyDescription, R.id.supplyTypeCategory, R.id.supplyPrice, R.id.supplyAmount});
	        
	        listView.setAdapter(itemAdapter);	        
	        listView.setOnItemClickListener(new ItemImageClickListener(this));
		} else if (task instanceof CraftSubmitTask) {

			// After a craft, the component tab is highlighted and both an inventory load and a
			// recipe load start. Each sets the list adapter when it finishes, so whichever ends
			// last decides what the list shows.
			this.reloadRecipes();
			this.selectComponentTab();
			RecipeTask recipeTask = new RecipeTask(this, session, componentStore);
	        recipeTask.execute();	
		}				
	}

	@Override
	public final void onRecipeList(ArrayList result) {
		recipes = result;			
	}

	@Override
	public final void onListResult(ArrayList result) {
		supplies = result;		
	}
	
	@Override
	public final void onInventoryList(ArrayList result) {
		items = result;		
	}

	@Override
	public final void onCount(int count) {
		if (count == -2) {
			Toast.makeText(getBaseContext(), "You don't have enough component", Toast.LENGTH_SHORT).show();
		} else if (count < 0) {
			Toast.makeText(getBaseContext(), "Failed to Craft!", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getBaseContext(), "Craft Successfuly!", Toast.LENGTH_SHORT).show();
		}
	}
}
