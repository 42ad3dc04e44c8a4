package com.jaldenor.android.weedfarmerfree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jaldenor.android.account.UserSession;

/**
 * Shows a result text and a drop title. The back button returns ReturnValue "0", which makes
 * AdventurePick close too when it started this dialog for a result.
 */
public class AdventureResultDialog extends Activity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//Basic Screen initializers
		new UserSession(this);
		
		setContentView(R.layout.adventureresult);
		
		//Binding buttons
		Button btn2 = (Button) findViewById(R.id.adventure_result_back);
		btn2.setOnClickListener(this);
		
		//We read the message passed in the intent, then
		//we set the title and text of the dialog.
		TextView resultxt=(TextView)findViewById(R.id.adventure_result_text);
		String mResultH=getIntent().getExtras().getString("ResultText");
		String mResult;
		TextView dropTitle=(TextView)findViewById(R.id.adventure_result_droptext);
		
		// DropTitle is absent when the dialog is opened after an AdventureResultTask, and that
		// case shows an empty title.
		String mDropTitle = getIntent().getExtras().getString("DropTitle");
		// a missing title or "NONE" means nothing was dropped
		try{
        	if (mDropTitle != null){
        		int val = mDropTitle.compareTo("NONE");
        		if (val == 0) {//Found Nothing.
        			mDropTitle = "";
        		
        		}
        	}
			else mDropTitle="";
        	}
          	catch (Exception exe){
          		mDropTitle="";
          	}
		
		mResult=mResultH;
		
		//Populate the dialog
		resultxt.setText(mResult);
		dropTitle.setText(mDropTitle);
	}	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.adventure_result_back:
				Intent mIntent = new Intent();
				// AdventurePick compares this value with "0" in onActivityResult.
				mIntent.putExtra("ReturnValue", String.valueOf(0));
				setResult(RESULT_OK, mIntent);
				finish();
				break;
		}
		
		
	}
}
