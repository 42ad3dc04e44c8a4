package com.jaldenor.android.weedfarmerfree;

/**
 * Image lookups used by the web service tasks and dialogs: each returns the drawable
 * resource id, as a String the callers parse, of the picture for the server's image id.
 */
public final class AppBootstrap {

	// picture of a seed
	public static final String seedImage(String imageId) {
		return String.valueOf(R.drawable.item_seed);
	}

	// picture of a weed (by its image id or base bud type)
	public static final String weedImage(String imageId) {
		return String.valueOf(R.drawable.item_weed);
	}

	// picture of a supply or any other item
	public static final String itemImage(String imageId) {
		return String.valueOf(R.drawable.item_supply);
	}

	// picture of a quality level
	public static final String qualityLevelImage(String level) {
		return String.valueOf(R.drawable.item_quality);
	}

	// the plant view's growth bar, from "0" (no plant) to "10" (ripe)
	public final String getTintDrawableId(String level) {
		int[] tints = { R.drawable.plant_tint_0, R.drawable.plant_tint_1, R.drawable.plant_tint_2,
				R.drawable.plant_tint_3, R.drawable.plant_tint_4, R.drawable.plant_tint_5,
				R.drawable.plant_tint_6, R.drawable.plant_tint_7, R.drawable.plant_tint_8,
				R.drawable.plant_tint_9, R.drawable.plant_tint_10 };
		return String.valueOf(tints[Integer.parseInt(level)]);
	}

	// the plant view's icon of the kind of consumable last used, "0" for none
	public final String getStageIconId(String kind) {
		int[] icons = { R.drawable.plant_icon_0, R.drawable.plant_icon_1, R.drawable.plant_icon_2,
				R.drawable.plant_icon_3, R.drawable.plant_icon_4, R.drawable.plant_icon_5,
				R.drawable.plant_icon_6, R.drawable.plant_icon_7, R.drawable.plant_icon_8 };
		return String.valueOf(icons[Integer.parseInt(kind)]);
	}

	// the plant view's action button: harvest a ripe plant, trash a growing one, none for an empty cell
	public final String getButtonBackgroundId(String state) {
		if (state.equals("HARVEST")) {
			return String.valueOf(R.drawable.plant_button_harvest);
		} else if (state.equals("TRASH")) {
			return String.valueOf(R.drawable.plant_button_trash);
		}
		return String.valueOf(R.drawable.plant_button_empty);
	}
}
