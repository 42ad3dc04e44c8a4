/*
 * Receives the list of recipe maps that RecipeTask builds from XML.
 */
package com.jaldenor.android.net2;

import com.jaldenor.android.net.TaskCallback;

import java.util.ArrayList;

public interface RecipeListListener extends TaskCallback {
	public void onRecipeList(ArrayList result);
}
