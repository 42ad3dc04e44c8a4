/*
 * Maps a server image id to a drawable resource and returns it as the decimal text of the R id, so
 * the result can be stored as a String and parsed back to an int. Both methods trim the id, match
 * it against one fixed case per picture and fall back to a plain picture.
 */
package com.android.items.images;

import com.jaldenor.android.weedfarmerfree.R;

/**
 * Image lookups for crafting items: each returns the drawable resource id, as a String,
 * of the picture for the server's image id; an id without its own picture gets the plain one.
 */
public final class ItemImages {

	// picture of a component
	public static final String compImageId(String imageId) {
		// String.valueOf turns null into "null" and trim drops surrounding spaces. So " 941 "
		// matches its own case, while null or "942" get item_component.
		switch (String.valueOf(imageId).trim()) {
		case "600": return String.valueOf(R.drawable.component_600);
		case "601": return String.valueOf(R.drawable.component_601);
		case "602": return String.valueOf(R.drawable.component_602);
		case "603": return String.valueOf(R.drawable.component_603);
		case "604": return String.valueOf(R.drawable.component_604);
		case "605": return String.valueOf(R.drawable.component_605);
		case "606": return String.valueOf(R.drawable.component_606);
		case "607": return String.valueOf(R.drawable.component_607);
		case "608": return String.valueOf(R.drawable.component_608);
		case "941": return String.valueOf(R.drawable.component_941);
		default: return String.valueOf(R.drawable.item_component);
		}
	}

	// picture of a recipe
	public static final String recipeImageId(String imageId) {
		// Only 650 through 653 have pictures; every other recipe id, null included, gets
		// item_recipe.
		switch (String.valueOf(imageId).trim()) {
		case "650": return String.valueOf(R.drawable.recipe_650);
		case "651": return String.valueOf(R.drawable.recipe_651);
		case "652": return String.valueOf(R.drawable.recipe_652);
		case "653": return String.valueOf(R.drawable.recipe_653);
		default: return String.valueOf(R.drawable.item_recipe);
		}
	}
}
