package com.android.items.images;

import com.jaldenor.android.weedfarmerfree.R;

/**
 * Image lookups for crafting items: each returns the drawable resource id, as a String,
 * of the picture for the server's image id.
 */
public final class ItemImages {

	// picture of a component
	public static final String compImageId(String imageId) {
		return String.valueOf(R.drawable.item_component);
	}

	// picture of a recipe
	public static final String recipeImageId(String imageId) {
		return String.valueOf(R.drawable.item_recipe);
	}
}
