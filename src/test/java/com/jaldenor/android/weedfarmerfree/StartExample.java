/*
 * Launches MainMenu, waits until its message-of-the-day text is filled, and prints the text of
 * every visible TextView to standard output.
 */
package com.jaldenor.android.weedfarmerfree;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start: does the host's part and no more. It starts the server stand-in, points the proxy
 * setting at it, launches MainMenu under Robolectric and prints what the screen shows.
 * Run it with: mvn test -Dtest=StartExample
 */
public class StartExample extends GameTest {
	@Test
	public void start() {
		Activity menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		waitFor(() -> ((TextView) menu.findViewById(R.id.motdText)).length() > 0);
		print(menu.getWindow().getDecorView());
	}

	private static void print(View view) {
		// Only the view's own visibility is checked, so a visible TextView inside a hidden parent
		// still prints. Buttons and EditTexts print too, since they extend TextView.
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
		}
	}
}
