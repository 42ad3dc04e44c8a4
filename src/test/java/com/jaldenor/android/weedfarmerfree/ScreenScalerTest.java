/*
 * Checks how ScreenScaler resizes views laid out for a 480 x 854 design on screens of other
 * shapes. Each test builds a plain activity under a device qualifier and adds a 200 x 100 px view
 * with id 2 under a layout with id 1. It then runs the scaler and reads back the view's layout
 * params or text size. At mdpi one dp is one px, so the qualifier's numbers are the screen's
 * pixels.
 */
package com.jaldenor.android.weedfarmerfree;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jaldenor.android.common.ScreenScaler;
import com.jaldenor.android.common.ViewSpec;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ScreenScalerTest {
	/** Scales a 200 x 100 px view, laid out for the 480 x 854 design, to this test's screen. */
	private static LinearLayout.LayoutParams scaled() {
		return scaled(new ViewSpec(2));
	}

	private static LinearLayout.LayoutParams scaled(ViewSpec spec) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout base = new LinearLayout(activity);
		base.setId(1);
		View view = new View(activity);
		view.setId(2);
		base.addView(view, new LinearLayout.LayoutParams(200, 100));
		// The base becomes the content view before scaleViews is given its id 1.
		activity.setContentView(base);
		new ScreenScaler(activity).scaleViews(1, Arrays.asList(spec));
		return (LinearLayout.LayoutParams) view.getLayoutParams();
	}

	@Test
	@Config(qualifiers = "w720dp-h1280dp-mdpi")
	public void aScreenOfTheDesignShapeScalesByItsHeight() {
		LinearLayout.LayoutParams params = scaled();
		// floor(200 * 1280 / 854) and floor(100 * 1280 / 854)
		assertEquals(299, params.width);
		assertEquals(149, params.height);
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp-mdpi")
	public void aShorterScreenOfTheDesignWidthShrinksTheView() {
		LinearLayout.LayoutParams params = scaled();
		// floor(200 * 800 / 854) = 187 and floor(100 * 800 / 854) = 93.
		assertEquals(187, params.width);
		assertEquals(93, params.height);
		// a centered view, the default, gets no right margin
		assertEquals(0, params.rightMargin);
	}

	@Test
	@Config(qualifiers = "w854dp-h480dp-mdpi")
	public void aLandscapeScreenKeepsTheDesignSizes() {
		LinearLayout.LayoutParams params = scaled();
		assertEquals(200, params.width);
		assertEquals(100, params.height);
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp-mdpi")
	public void aSpecWithFlagsScalesItsOwnViewAsTold() {
		LinearLayout.LayoutParams params = scaled(new ViewSpec(2, false, false));
		assertEquals(187, params.width);
		// -1 is the unset gravity of LinearLayout.LayoutParams; the one-argument spec gives CENTER
		// instead.
		assertEquals(-1, params.gravity);
		assertEquals(Gravity.CENTER, scaled().gravity);
		// layout skipped: the view keeps its size
		assertEquals(200, scaled(new ViewSpec(2, true, true)).width);
	}

	/** Scales an EditText with 20 px text and gives back its text size. */
	private static float scaledText() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout base = new LinearLayout(activity);
		EditText field = new EditText(activity);
		field.setId(2);
		field.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
		base.addView(field, new LinearLayout.LayoutParams(200, 100));
		// scaleView takes the base itself, so here the base is never set as the content view.
		new ScreenScaler(activity).scaleView(base, new ViewSpec(2));
		return field.getTextSize();
	}

	@Test
	@Config(qualifiers = "w720dp-h1280dp-mdpi")
	public void aTextFieldsTextGrowsWithTheScreenWidth() {
		// 720 / 480 * 20 * 0.80
		assertEquals(24f, scaledText(), 0.01f);
	}

	@Test
	@Config(qualifiers = "w320dp-h426dp-ldpi")
	public void aTextFieldOnAScreenUnder480PxKeepsItsTextSize() {
		// At ldpi one dp is 0.75 px, so 320 dp is 240 px wide.
		assertEquals(20f, scaledText(), 0.01f);
	}
}
