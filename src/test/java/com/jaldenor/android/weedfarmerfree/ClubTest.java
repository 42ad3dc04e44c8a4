/*
 * Gathers the steps the grow club screen tests share. These are setting the session nickname,
 * building a screen from an intent, and idling the main looper so list rows exist. They also
 * include tapping and reading rows by position, and calling a club service over HTTP as another
 * player would. Rows are fetched with getChildAt, so a position is a child index and matches the
 * adapter position only while the list shows its first row at the top.
 */
package com.jaldenor.android.weedfarmerfree;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldenor.android.account.UserSession;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the grow club tests: playing as a nickname, tapping list rows, asking the stand-in. */
public abstract class ClubTest extends GameTest {
	protected static void playAs(String nickname) {
		new UserSession(RuntimeEnvironment.getApplication()).setNickname(nickname);
	}

	protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Lays the screen out, so that the lists bind their rows. */
	protected static void layout() {
		// Running the main looper for 100 ms lets queued layout passes and posted work happen,
		// which is when a ListView creates its child rows.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Taps a list row the way the finger does, then lets the list redraw. */
	protected static void tap(ListView list, int position) {
		// Laying out first makes getChildAt return the row, which would be null before layout.
		// Laying out after lets the click's redraw happen before the test looks.
		layout();
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		layout();
	}

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The text of a view in a list row. */
	protected static String rowText(ListView list, int position, int id) {
		layout();
		return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
	}

	protected static Intent next(Activity screen, Class<?> expected) {
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Calls a club service of the stand-in as a player, the way a player's other phone would. */
	protected static String call(String service, String query) throws Exception {
		InputStream in = new URL("http://www.service-host.example/clubservices/" + service + "?" + query).openStream();
		// The \\A delimiter makes the whole stream one token, so next() returns the full reply,
		// and an empty reply has no token and gives "". Closing the scanner also closes the
		// stream. The query goes into the URL as given, so callers must encode it themselves, as
		// with Got+seeds%3F.
		try (Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
			return scanner.hasNext() ? scanner.next() : "";
		}
	}
}
