/*
 * Shows one component's details. onCreate sets the layout, wires the close button and starts a
 * ComponentInfoTask in player mode for the id stored in ComponentStore. onMapResult keeps the
 * returned map, and onTaskFinished fills the views from it. The close button only finishes the
 * activity.
 */
package com.jaldenor.android.weedfarmerfree;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;

import com.jaldenor.android.account.ComponentStore;
import com.jaldenor.android.account.UserSession;
import com.jaldenor.android.net2.ComponentInfoTask;
import com.jaldenor.android.net2.MapResultListener;

/**
 * Shows the component that ComponentListAdapter stored in ComponentStore, as the player owns it:
 * picture, name, description, crafting type, quality, tradeable flag, price and amount.
 */
public class ComponentInfoDialog extends Activity implements View.OnClickListener, MapResultListener
{

	private HashMap componentData;
	/**
	 * Made in the constructor and handed to ComponentInfoTask together with its stored component
	 * id.
	 */
	private ComponentStore componentStore;
	
	public ComponentInfoDialog(){
		componentStore = new ComponentStore(this);
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.component_info_dialog);

        Button b_close = (Button) findViewById(R.id.component_info_close);
		b_close.setOnClickListener(this);

		// any mode but "vender" reads the component as this nickname owns it
		new ComponentInfoTask(this, "player", new UserSession(this), componentStore, componentStore.getComponentId()).execute();
    }
	
	public void onClick(View selectedView){
	    switch (selectedView.getId()){
	    	// Any other view id is ignored.
	    	case R.id.component_info_close: finish(); 
	    		break;
	    }
	}

	/**
	 * Nothing is shown while the component loads.
	 */
	@Override
	public final void onTaskStarted() {
	}

	@Override
	public final void onTaskFinished(Object task) {
		// componentData is set only by onMapResult, and this method reads it. The image is set
		// only when ImageID is present, and then it must be a decimal drawable id.
		String strImageID = (String) componentData.get("ImageID");
		if (strImageID != null) {
			ImageView img = (ImageView) findViewById(R.id.component_info_image);
			img.setBackgroundResource(Integer.parseInt(strImageID));
		}

		((TextView) findViewById(R.id.component_info_name)).setText((String) componentData.get("ComponentName"));
		((TextView) findViewById(R.id.component_info_desc)).setText((String) componentData.get("ComponentDesc"));
		((TextView) findViewById(R.id.component_info_crafting_type)).setText((String) componentData.get("CraftingType"));
		((TextView) findViewById(R.id.component_info_quality)).setText((String) componentData.get("QualityLevel"));
		((TextView) findViewById(R.id.component_info_tradeable)).setText((String) componentData.get("TradeableFlag"));
		((TextView) findViewById(R.id.component_info_price)).setText("$" + componentData.get("BuyPrice"));
		((TextView) findViewById(R.id.component_info_amount)).setText((String) componentData.get("Amount"));
	}

	@Override
	public final void onMapResult(HashMap result) {
		componentData = result;
	}
	
}
