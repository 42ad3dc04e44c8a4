/*
 * Only the emptiness of the key matters: null, "0" and "" give one fixed id, and every other key,
 * whatever its value, gives the plant_strain drawable's id.
 */
package com.jaldenor.android.weedfarmerfree;

/**
 * The picture of a plant's strain in PlantDetailDialog, as the drawable resource id String the
 * dialog parses: the strain picture for a plant's image key, the blank image for an empty cell
 * ("0").
 */
final class DrawableResolver {

	static final String getResourceIdString(String imageKey) {
		if (imageKey == null || imageKey.equals("0") || imageKey.length() == 0) {
			return String.valueOf(2130838343);
		}
		return String.valueOf(R.drawable.plant_strain);
	}
}
