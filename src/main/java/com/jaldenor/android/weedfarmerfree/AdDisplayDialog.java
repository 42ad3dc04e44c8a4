/*
 * Shows a single advertisement screen. onCreate scales the layout and starts an AdLoadTask, which
 * hands the ad's fields back through onAdLoaded. onAdLoaded fills in the title, image and text,
 * scales the ad's own views, and only then wires the two click handlers, so onClick always finds
 * adData set. Each click reports the ad ID with an AdClickTask tagged "C" or "M". The "M" path
 * also stores the target URL in the UserSession and opens WebViewer before the dialog closes.
 */
package com.jaldenor.android.weedfarmerfree;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldenor.android.account.UserSession;
import com.jaldenor.android.common.ScreenScaler;
import com.jaldenor.android.common.ViewSpec;
import com.jaldenor.android.net.AdClickTask;
import com.jaldenor.android.net.AdLoadTask;
import com.jaldenor.android.net.AdTaskListener;
import com.jaldenor.android.net.ClickTaskListener;
import com.jaldenor.android.net.TaskStatusListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

public class AdDisplayDialog extends Activity
	implements android.view.View.OnClickListener, TaskStatusListener, AdTaskListener, ClickTaskListener
{

	public AdDisplayDialog()
	{
		// Built in the constructor, so the scaler already exists when onCreate and onAdLoaded call
		// scaleViews.
		screenScaler = new ScreenScaler(this);
	}

	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		sessionManager = new UserSession(this);
		setContentView(0x7f030000);
		ArrayList arraylist = new ArrayList();
		arraylist.add(new ViewSpec(0x7f080000));
		arraylist.add(new ViewSpec(0x7f080006));
		arraylist.add(new ViewSpec(0x7f080007));
		arraylist.add(new ViewSpec(0x7f080008));
		arraylist.add(new ViewSpec(0x7f080009));
		arraylist.add(new ViewSpec(0x7f080013));
		arraylist.add(new ViewSpec(0x7f080014));
		arraylist.add(new ViewSpec(0x7f080015));
		arraylist.add(new ViewSpec(0x7f080016));
		arraylist.add(new ViewSpec(0x7f080017));
		arraylist.add(new ViewSpec(0x7f080018));
		screenScaler.scaleViews(0x7f080000, arraylist);
		(new AdLoadTask(this, sessionManager)).execute(new URL[0]);
	}

	public void onClick(View view)
	{
		switch(view.getId())
		{
		// Equal to 0x7f080014, one of the two views registered in onAdLoaded; the click is logged
		// and the dialog simply closes.
		case 2131230740: 
			(new AdClickTask(this, sessionManager, (String)adData.get("AdID"), "C")).execute(new URL[0]);
			finish();
			break;

		// Equal to 0x7f080016, which onAdLoaded enables only when TAFlag is "T", and a disabled
		// view gets no clicks. The target URL goes into the session before WebViewer starts
		// because the Intent carries only the class.
		case 2131230742: 
			(new AdClickTask(this, sessionManager, (String)adData.get("AdID"), "M")).execute(new URL[0]);
			sessionManager.setTargetUrl((String)adData.get("TargetURL"));
			startActivity(new Intent(this, WebViewer.class));
			finish();
			break;
		}
	}

	private Bitmap loadBitmap(String url)
	{
		Bitmap bitmap = null;
		try
		{
			// A null stream from a non-200 answer is passed on to decodeStream unchanged. Any
			// IOException, including a malformed URL, is printed and leaves the bitmap null.
			InputStream inputstream = openHttpStream(url);
			bitmap = BitmapFactory.decodeStream(inputstream);
			if(inputstream != null)
				inputstream.close();
		}
		catch(IOException ioexception)
		{
			ioexception.printStackTrace();
		}
		return bitmap;
	}

	// Returns null when the server does not answer with HTTP 200.
	private static InputStream openHttpStream(String url)
		throws IOException
	{
		// new URL throws MalformedURLException outside the try below, so it propagates as is. Only
		// failures while connecting or reading the status are replaced by a plain "Error
		// connecting" IOException, which drops the cause.
		URLConnection connection = (new URL(url)).openConnection();
		if(!(connection instanceof HttpURLConnection))
			throw new IOException("Not an HTTP connection");
		InputStream inputstream = null;
		try
		{
			HttpURLConnection httpurlconnection = (HttpURLConnection)connection;
			httpurlconnection.setAllowUserInteraction(false);
			httpurlconnection.setInstanceFollowRedirects(true);
			httpurlconnection.setRequestMethod("GET");
			httpurlconnection.connect();
			if(httpurlconnection.getResponseCode() == HttpURLConnection.HTTP_OK)
				inputstream = httpurlconnection.getInputStream();
		}
		catch(Exception exception)
		{
			throw new IOException("Error connecting");
		}
		return inputstream;
	}

	public final void onTaskStarted()
	{
	}

	public final void onTaskFinished(Object task)
	{
	}

	public final void onAdLoaded(HashMap hashmap)
	{
		// The map is kept because onClick later needs its AdID and TargetURL entries.
		adData = hashmap;
		String title = (String)adData.get("AdTitle");
		String imageUrl = (String)adData.get("ImageURL");
		String adText = (String)adData.get("AdText");
		String targetFlag = (String)adData.get("TAFlag");
		((TextView)findViewById(0x7f080004)).setText(title);
		setTitle(title);
		Bitmap bitmap = loadBitmap(imageUrl);
		((ImageView)findViewById(0x7f080007)).setImageBitmap(bitmap);
		((TextView)findViewById(0x7f08000f)).setText(adText);
		// compareTo is exact and case-sensitive, so "t" or "TRUE" leave the view disabled.
		if(targetFlag.compareTo("T") == 0)
			findViewById(0x7f080016).setEnabled(true);
		else
			findViewById(0x7f080016).setEnabled(false);
		ArrayList arraylist = new ArrayList();
		arraylist.add(new ViewSpec(0x7f08000b));
		arraylist.add(new ViewSpec(0x7f08000c));
		arraylist.add(new ViewSpec(0x7f08000d));
		arraylist.add(new ViewSpec(0x7f08000f));
		arraylist.add(new ViewSpec(0x7f080010));
		arraylist.add(new ViewSpec(0x7f080011));
		screenScaler.scaleViews(0x7f08000b, arraylist);
		// Registered last, after adData is stored, which is what keeps onClick from reading a null
		// map.
		findViewById(0x7f080014).setOnClickListener(this);
		findViewById(0x7f080016).setOnClickListener(this);
	}

	public final void onTaskProgress(int i)
	{
	}

	/**
	 * Null until onAdLoaded runs.
	 */
	private HashMap adData;
	private ScreenScaler screenScaler;
	private UserSession sessionManager;
}
