/*
 * Lists the gear that can go into one farm gear slot and returns the player's choice to
 * FarmGearMain. onCreate first resets the stored selection. It then titles the screen from the
 * slot number that FarmGearMain saved in UserSession and starts GearTypeTask to load the FARMGEAR
 * type of gear for the player. The close button returns supply ID "0" with RESULT_OK.
 */
package com.jaldenor.android.weedfarmerfree;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.jaldenor.android.account.UserSession;

import java.net.MalformedURLException;
import java.net.URL;

public class FarmGearSelectorDialog extends Activity implements OnClickListener
{
	private UserSession settings;
    private int slot = 0;
    ListView listView = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        settings = new UserSession(this);

        setContentView(R.layout.gear_selector_layout);

        // Position -1 and supply ID 0 mean that nothing is selected yet, so a choice from an
        // earlier opening is not reused.
        settings.setSelectedFarmGearPosition(-1);
        settings.setSelectedFarmGearSupplyId(0);

        listView = (ListView) findViewById(R.id.dlgGearSelectorListView);

        Button btnClose = (Button) findViewById(R.id.dlgGearButton);
        btnClose.setOnClickListener(this);

        slot = settings.getFarmSlot();
		// A slot number outside 1 to 4 leaves the default title.
		switch (slot)
		{
			case 1: setTitle("Farm Gear Selector - Slot One"); 	break;
			case 2: setTitle("Farm Gear Selector - Slot Two"); 	break;
			case 3: setTitle("Farm Gear Selector - Slot Three");break;
			case 4: setTitle("Farm Gear Selector - Slot Four"); break;
		}

        String nickname = settings.getNickname();

    	String url = "http://www.farm-services.example/profileservices/WS_GetGearByTypeNickname.aspx?";
    	url += "&nickname=" + Uri.encode(nickname);
    	url += "&geartype=" + "FARMGEAR";

    	try
		{
    		new GearTypeTask(this).execute(new URL(url));
		}
		catch (MalformedURLException e)
		{
			Toast.makeText(getBaseContext(), "Failed to Load XML", Toast.LENGTH_SHORT).show();
		}
    }

    public void onClick(View view)
    {
        Intent intent = new Intent();

        switch (view.getId())
        {
        	case R.id.dlgGearButton:
        		// Closing counts as choosing supply "0"; because RESULT_OK comes with an intent,
        		// FarmGearMain goes on to send that value for the slot.
        		intent.putExtra("SupplyID", "0");
        		settings.setSelectedSupplyId(0);
        		setResult(RESULT_OK, intent);
        		finish();
        		break;
        }
    }
}
