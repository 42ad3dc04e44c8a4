/*
 * Binds recipe rows from string maps and turns taps into a two-step choice. The first tap on a row
 * highlights it and saves its position in ComponentStore; a second tap on the same row opens
 * RecipeInfoDialog. setSelectedPosition marks a tap as pending and redraws the list. getView uses
 * up that tap on the next bind of the selected row, so later redraws only repaint the highlight.
 */
package com.jaldenor.android.weedfarmerfree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jaldenor.android.account.ComponentStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RecipeListAdapter extends SimpleAdapter
{
	private int highlightColor;
	private Context context;
	private int[] viewIds;
	private Activity activity;
	private int selectedPosition = -1;
	// Set by a tap. Only the next bind of the selected row counts it; later binds only redraw.
	private boolean tapPending = false;
	private ComponentStore recipeStore;

	public RecipeListAdapter(Activity activity, Context context, List<HashMap<String, String>> items, int resource, String[] from, int[] to)
	{
		super(context, items, R.layout.recipe_list_row, from, to);

		this.context = context;
		// getView reads the first five IDs of this array as image, name, difficulty, price and
		// count, so it must hold at least five entries.
		this.viewIds = to;
		this.activity = activity;
		this.recipeStore = new ComponentStore(activity);
	}

	public final void setSelectedPosition(int pos)
	{
		selectedPosition = pos;
		tapPending = true;
		notifyDataSetChanged();
	}

	public final View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = inflater.inflate(R.layout.recipe_list_row, null);
		}

		ImageView recipeImage = (ImageView) convertView.findViewById(viewIds[0]);
		TextView recipeName = (TextView) convertView.findViewById(viewIds[1]);
		TextView difficultyLevel = (TextView) convertView.findViewById(viewIds[2]);
		TextView buyPrice = (TextView) convertView.findViewById(viewIds[3]);
		TextView recipeCount = (TextView) convertView.findViewById(viewIds[4]);

		LinearLayout mainLayout = (LinearLayout) convertView.findViewById(R.id.recipeListRowMain);

		Map<String, String> map = new HashMap<String, String>();
		map = (HashMap<String, String>) getItem(position);

		// ImageID must hold a number, used as a drawable resource ID; a missing or non-numeric
		// value makes parseInt throw NumberFormatException.
		recipeImage.setBackgroundResource(Integer.parseInt(map.get("ImageID")));
		recipeName.setText(map.get("RecipeName"));
		difficultyLevel.setText("Difficulty Level:" + map.get("DifficultyLevel"));
		buyPrice.setText(map.get("BuyPrice"));
		recipeCount.setText(map.get("RecipeCount"));

		if (selectedPosition == position)
		{
			// selected is the row saved by the previous tap; RecipeID is stored on every bind of
			// the selected row, whether or not a tap is pending.
			int selected = recipeStore.getSelectedPosition();
			recipeStore.setRecipeId(Integer.parseInt(map.get("RecipeID")));

			// Example: tapping row 3 highlights it and saves 3; tapping row 3 again finds 3 saved,
			// resets the store to -1 and opens the info dialog with request code 1234.
			if (tapPending && selected == selectedPosition)
			{
				recipeStore.setSelectedPosition(-1);
				Intent intent = new Intent(activity, RecipeInfoDialog.class);
				activity.startActivityForResult(intent, 1234);
			}
			else
			{
				highlightColor = Color.parseColor("#929292");
				mainLayout.setBackgroundColor(highlightColor);
				if (tapPending) recipeStore.setSelectedPosition(selectedPosition);
			}
			// Cleared here so that redraws after this one do not count the same tap again.
			tapPending = false;
		}
		else
		{
			// Other rows get a transparent background, which also removes a highlight left on a
			// recycled view.
			highlightColor = Color.parseColor("#00000000");
			mainLayout.setBackgroundColor(highlightColor);
		}

		return convertView;
	}
}
