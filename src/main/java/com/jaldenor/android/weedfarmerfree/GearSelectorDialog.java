/*
 * Lists the gear that can be placed on one gizmo, plot light, plot pump or reservoir spot and
 * returns the player's choice. onCreate first clears the stored selection. It then titles the
 * screen from the gizmo slot name saved in UserSession and starts GearListTask with the player's
 * nickname, the stored gear type and the farm type from FarmInfo. The close button returns supply
 * ID "0" with RESULT_OK.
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

import com.jaldenor.android.account.FarmInfo;
import com.jaldenor.android.account.UserSession;

import java.net.MalformedURLException;
import java.net.URL;

public class GearSelectorDialog extends Activity implements OnClickListener
{
	private UserSession settings;
	private FarmInfo farmTypeProvider;
    private String gizmoId = "";

    ListView listView = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        settings = new UserSession(this);

        farmTypeProvider = new FarmInfo(this);

        setContentView(R.layout.gear_selector_layout);

        // Position -1 and supply ID 0 clear any earlier selection before the list loads.
        settings.setSelectedGearPosition(-1);
        settings.setSelectedSupplyId(0);

        listView = (ListView) findViewById(R.id.dlgGearSelectorListView);

        Button btnClose = (Button) findViewById(R.id.dlgGearButton);
        btnClose.setOnClickListener(this);

        // equals is called on this value, so getGizmoSlot must not return null here; a name that
        // matches none of the cases keeps the default title.
        gizmoId = settings.getGizmoSlot();

		if (gizmoId.equals("GIZMO_ONE"))
		{
			setTitle("Gear Selector - Gizmo One");
		}
		else if (gizmoId.equals("GIZMO_TWO"))
		{
			setTitle("Gear Selector - Gizmo Two");
		}
		else if (gizmoId.equals("GIZMO_THREE"))
		{
			setTitle("Gear Selector - Gizmo Three");
		}
		else if (gizmoId.equals("GIZMO_LIGHT"))
		{
			setTitle("Gear Selector - Plot Light");
		}
		else if (gizmoId.equals("GIZMO_PUMP"))
		{
			setTitle("Gear Selector - Plot Pump");
		}
		else if (gizmoId.equals("GIZMO_RESERVIOR"))
		{
			setTitle("Gear Selector - Plot Reservoir");
		}

        String nickname = settings.getNickname();
        String gearType = settings.getGearType();
        String farmType = farmTypeProvider.getFarmType();

    	String url = "http://www.farm-services.example/profileservices/WS_GetGearByTypeNicknameV2.aspx?";
    	// Only the nickname is URL-encoded; the gear type and the farm type are appended as they
    	// are.
    	url += "&nickname=" + Uri.encode(nickname);
    	url += "&geartype=" + gearType;
    	url += "&farmtype=" + farmType;

    	try
		{
    		new GearListTask(this).execute(new URL(url));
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
        		// Closing returns supply "0" as the choice and also stores 0 in UserSession.
        		intent.putExtra("SupplyID", "0");
        		settings.setSelectedSupplyId(0);
        		setResult(RESULT_OK, intent);
        		finish();
        		break;

        }
    }
}
