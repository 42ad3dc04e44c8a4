/*
 * Builds a path inside the expansion file from the picture set id, the bud id and the stage, and
 * loads it through ExpansionFileHelper. The bitmap is then wrapped in a BitmapDrawable with this
 * context's resources. The ids go into the path as given, so callers pass them in the file's
 * naming.
 */
package com.jaldenor.android.weedfarmerfree;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.jaldenor.android.common.ExpansionFileHelper;

/**
 * Loads the plant pictures out of the expansion file: the plant of a strain's picture set at a
 * growth stage, and the buds laid over it while it flowers. A picture that is not there gives null.
 */
final class IconLoader {
	private Context context;
	private ExpansionFileHelper expansionFile;

	IconLoader(Context context, String fileName) {
		this.context = context;
		// One ExpansionFileHelper per loader, opened on the given file name and used for every
		// picture.
		this.expansionFile = new ExpansionFileHelper(context, fileName);
	}

	// the plant, e.g. ziproot/plants/base_1_4.png for picture set 1 at stage 4
	final Drawable loadBaseDrawable(String baseId, String stage) {
		return load("ziproot/plants/base_" + baseId + "_" + stage + ".png");
	}

	// the buds, e.g. ziproot/plants/bud_1_2_3.png for picture set 1, buds 2, flowering stage 3
	final Drawable loadOverlayDrawable(String baseId, String overlayId, String stage) {
		return load("ziproot/plants/bud_" + baseId + "_" + overlayId + "_" + stage + ".png");
	}

	private Drawable load(String path) {
		Bitmap bitmap = this.expansionFile.loadBitmap(path);
		if (bitmap == null) {
			return null;
		}
		return new BitmapDrawable(this.context.getResources(), bitmap);
	}
}
