package com.jaldenor.android.weedfarmerfree;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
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
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout base = new LinearLayout(activity);
		base.setId(1);
		View view = new View(activity);
		view.setId(2);
		base.addView(view, new LinearLayout.LayoutParams(200, 100));
		activity.setContentView(base);
		new ScreenScaler(activity).scaleViews(1, Arrays.asList(new ViewSpec(2)));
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
}
