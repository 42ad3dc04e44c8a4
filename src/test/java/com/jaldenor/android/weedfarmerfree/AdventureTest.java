/*
 * Drives the street adventure screens under Robolectric against the game server of GameTest. The
 * grow club hub opens the adventure list, and a picked row opens AdventurePick. A choice there
 * starts either AdventureResultDialog or ItemDropDialog, and the result that dialog hands back
 * finishes the pick screen. Each test first stores a nickname in UserSession, and openAdventure
 * also stores the adventure id in AdventurePrefs, because the screens read both when they start.
 * Effects are checked on the Player objects the server hands out, and failNextCall makes one named
 * service fail so the error paths can be watched.
 */
package com.jaldenor.android.weedfarmerfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldenor.android.account.AdventurePrefs;
import com.jaldenor.android.account.DropDetails;
import com.jaldenor.android.account.UserSession;
import com.jaldenor.android.net.adventure.SubmitAdventureTask;

import gameserver.Player;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class AdventureTest extends GameTest {
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/**
	 * Pops the next activity the screen started and fails unless it is of the given class. The
	 * intent is returned so the test can build that screen from it, as a real start would. If
	 * nothing was started, getComponent is called on null and the test fails there.
	 */
	private static Intent next(Activity activity, Class<?> screen) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	// the grow club's adventures button opens the list
	private static AdventureList openList(String nickname) {
		// The nickname is set before any screen is built, because the screens read it when they
		// load.
		new UserSession(RuntimeEnvironment.getApplication()).setNickname(nickname);
		Activity hub = Robolectric.buildActivity(GrowClubHub.class).setup().get();
		hub.findViewById(R.id.clubAdventuresButton).performClick();
		return Robolectric.buildActivity(AdventureList.class, next(hub, AdventureList.class)).setup().get();
	}

	private static AdventurePick openAdventure(String nickname, int adventureId) {
		new UserSession(RuntimeEnvironment.getApplication()).setNickname(nickname);
		// The id is written through the prefs of a throwaway Activity before AdventurePick is
		// built, so it is in place when the screen starts. The wait ends once the adventure text
		// has arrived and is no longer empty.
		new AdventurePrefs(Robolectric.buildActivity(Activity.class).get()).setSelectedAdventureId(adventureId);
		AdventurePick pick = Robolectric.buildActivity(AdventurePick.class).setup().get();
		waitFor(() -> text(pick, R.id.fight_adventuretext).length() > 0);
		return pick;
	}

	@Test
	public void theListShowsTheStatsAndAPickedAdventureOpens() {
		AdventureList list = openList("adv-lister");
		ListView adventures = (ListView) list.findViewById(R.id.adventure_list_adventure_list);
		// The adapter is set only when the load ends, so a non-null adapter is the sign that the
		// list has loaded.
		waitFor(() -> adventures.getAdapter() != null);
		assertEquals("Street Adventures", text(list, R.id.adventure_list_textview));
		assertEquals("Adventures today: 0", text(list, R.id.adventure_list_textview_003f));
		assertEquals("Daily limit: 5", text(list, R.id.adventure_list_textview1));
		assertEquals("Adventures played: 0", text(list, R.id.adventure_list_textview2));
		assertEquals(2, adventures.getAdapter().getCount());
		// Row 1 is the second adventure. getView with a null convertView builds a fresh row view,
		// so its texts can be read without laying the list out.
		View row = adventures.getAdapter().getView(1, null, adventures);
		assertEquals("The Wizard's Garden", text(row.findViewById(R.id.adventure_list_002a)));
		assertEquals("250", text(row.findViewById(R.id.adventure_list_002c)));

		// Clicking row 1 stores both the adventure id (2) and the row position (1) in
		// AdventurePrefs before starting AdventurePick, as the two asserts below check.
		adventures.performItemClick(row, 1, 1);
		next(list, AdventurePick.class);
		assertEquals(2, new AdventurePrefs(list).getSelectedAdventureId());
		assertEquals(1, new AdventurePrefs(list).getCurrentAdventurePosition());
	}

	@Test
	public void aPlayerAtTheDailyLimitIsNotEligibleAndGetsNoList() {
		// Dating the player's adventure day today with 5 played puts them at the daily limit of 5
		// that the list screen shows.
		Player player = server.player("adv-tired");
		player.adventureDay = LocalDate.now().toString();
		player.adventuresToday = 5;
		AdventureList list = openList("adv-tired");
		waitFor(() -> text(list, R.id.adventure_list_textview_003f).equals("Adventures today: 5"));
		// a list would come from the stand-in within this time
		long end = System.currentTimeMillis() + 1000;
		// The absence of a list cannot be waited for, so the test spends a fixed second in waitFor
		// and only then checks that the adapter is still unset.
		waitFor(() -> System.currentTimeMillis() > end);
		assertNull(((ListView) list.findViewById(R.id.adventure_list_adventure_list)).getAdapter());
	}

	@Test
	public void theCoOpButtonOpensCoOpAndClosesTheList() {
		AdventureList list = openList("adv-coop");
		// The button with this id starts CoOpMain and finishes the list, which isFinishing shows
		// right after the click.
		list.findViewById(R.id.weed_bus_main_btn_previous).performClick();
		Activity coop = Robolectric.buildActivity(CoOpMain.class, next(list, CoOpMain.class)).setup().get();
		assertTrue(list.isFinishing());
		// 5000 is the cash a new player starts with, the same figure the cash checks below start
		// from.
		waitFor(() -> text(coop, R.id.profileCash).equals("5000"));
	}

	@Test
	public void theAdventureShowsItsTextPictureAndChoicesAndAZeroChoiceStaysHidden() {
		AdventurePick pick = openAdventure("adv-reader", 1);
		assertEquals("Officer Robertson waves you over at a checkpoint. Your trunk smells of fresh buds.",
			text(pick, R.id.fight_adventuretext));
		// Buttons a, b and c hold the three choices. Adventure 1 has no third choice, so its
		// button must be GONE rather than an empty button.
		Button a = (Button) pick.findViewById(R.id.fight_btnnpolice);
		Button b = (Button) pick.findViewById(R.id.fight_btngpolice);
		Button c = (Button) pick.findViewById(R.id.fight_btnscooter);
		assertEquals(View.VISIBLE, a.getVisibility());
		assertEquals("Talk your way through", a.getText().toString());
		assertEquals("Step on the gas", b.getText().toString());
		assertEquals(View.GONE, c.getVisibility());
		View picture = pick.findViewById(R.id.fight_backgroundcontainer);
		// getCreatedFromResId tells which drawable resource the background was loaded from.
		assertEquals(R.drawable.ic_pic_officer_robertson, shadowOf(picture.getBackground()).getCreatedFromResId());
	}

	@Test
	public void aChoiceWithoutADropShowsTheResultAndClosingItEndsTheAdventure() {
		Player player = server.player("adv-runner");
		AdventurePick pick = openAdventure("adv-runner", 1);
		// Choice B of adventure 1 has no drop. It starts AdventureResultDialog for a result and
		// takes the player's cash from 5000 to 4900.
		pick.findViewById(R.id.fight_btngpolice).performClick();
		// The submit runs in the background, so the test waits until a start-for-result is queued
		// before popping it.
		waitFor(() -> shadowOf(pick).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult started = shadowOf(pick).getNextStartedActivityForResult();
		assertEquals(AdventureResultDialog.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(4900, player.cash);

		Activity result = Robolectric.buildActivity(AdventureResultDialog.class, started.intent).setup().get();
		assertEquals("You lose the patrol car in the hills and get home with nothing to show for it.",
			text(result, R.id.adventure_result_text));
		assertEquals("", text(result, R.id.adventure_result_droptext));
		result.findViewById(R.id.adventure_result_back).performClick();
		assertTrue(result.isFinishing());
		// The dialog's result is handed back to the pick screen by hand, since Robolectric does
		// not route it, and the pick screen finishes on receiving it.
		shadowOf(pick).receiveResult(started.intent, shadowOf(result).getResultCode(), shadowOf(result).getResultIntent());
		assertTrue(pick.isFinishing());
	}

	@Test
	public void aChoiceWithADropOpensTheDropAndThePlayerGetsIt() {
		Player player = server.player("adv-helper");
		AdventurePick pick = openAdventure("adv-helper", 2);
		// Choice A of adventure 2 carries a drop, so ItemDropDialog opens instead of the result
		// dialog.
		pick.findViewById(R.id.fight_btnnpolice).performClick();
		waitFor(() -> shadowOf(pick).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult started = shadowOf(pick).getNextStartedActivityForResult();
		assertEquals(ItemDropDialog.class.getName(), started.intent.getComponent().getClassName());
		// Cash starts at 5000, loses the 250 the list row showed for The Wizard's Garden and gains
		// 300, ending at 5050. Weed bucks go 50 - 1 + 2 = 51, and the drop adds the item amounts
		// counted below.
		assertEquals(5000 - 250 + 300, player.cash);
		assertEquals(50 - 1 + 2, player.weedBucks);
		assertEquals(3, player.amount(941));
		assertEquals(1, player.amount(940));

		Activity drop = Robolectric.buildActivity(ItemDropDialog.class, started.intent).setup().get();
		assertEquals("Wizard's Reward", new DropDetails(drop).getDropTitle());
		assertEquals("Pixie Dust", text(drop, R.id.item_drop_organic_title));
		assertEquals("Lucky Lighter", text(drop, R.id.item_drop_uncommon_title));
		drop.findViewById(R.id.item_drop_ok).performClick();
		shadowOf(pick).receiveResult(started.intent, shadowOf(drop).getResultCode(), shadowOf(drop).getResultIntent());
		assertTrue(pick.isFinishing());
	}

	@Test
	public void aSubmitThatBroughtNoDropDataOpensNothing() {
		AdventurePick pick = openAdventure("adv-nodata", 1);
		// The task is built but never run, so it holds no drop data, and finishing with it must
		// start no screen.
		pick.onTaskFinished(new SubmitAdventureTask(pick, new UserSession(pick), 1, "B"));
		assertNull(shadowOf(pick).getNextStartedActivity());
	}

	@Test
	public void aNicknameWithSpacesAndAnAmpersandListsAndPlaysAsThatPlayer() {
		// the night life adventures: one of them
		new AdventurePrefs(Robolectric.buildActivity(Activity.class).get()).setAdventureType(1);
		// The nickname has spaces and an ampersand. The list and the cash check at the end show
		// that the requests reached the player of exactly that name.
		ListView adventures = (ListView) openList("Adventure Bud & Co").findViewById(R.id.adventure_list_adventure_list);
		waitFor(() -> adventures.getAdapter() != null);
		assertEquals(1, adventures.getAdapter().getCount());
		// Right after the screen opens, the loop below pops every queued start, so the peek after
		// the click sees only what the choice starts.
		AdventurePick pick = openAdventure("Adventure Bud & Co", 1);
		while (shadowOf(pick).getNextStartedActivityForResult() != null);
		pick.findViewById(R.id.fight_btngpolice).performClick();
		waitFor(() -> shadowOf(pick).peekNextStartedActivityForResult() != null);
		assertEquals(4900, server.player("Adventure Bud & Co").cash);
	}

	@Test
	public void aServerErrorShowsNoListNoAdventureAndNoResult() {
		// Only the list service fails. Waiting for the stats line shows that this screen has
		// loaded before a second list opens for the same player.
		failNextCall("WS_GetAdventuresByNickname.aspx");
		AdventureList failedList = openList("adv-retry");
		waitFor(() -> text(failedList, R.id.adventure_list_textview_003f).equals("Adventures today: 0"));
		// the tasks run one after another, so a failed load has ended when the next load has
		ListView list = (ListView) openList("adv-retry").findViewById(R.id.adventure_list_adventure_list);
		waitFor(() -> list.getAdapter() != null);
		// The failed screen never gets an adapter, so an error shows no list rather than an empty
		// or stale one.
		assertNull(((ListView) failedList.findViewById(R.id.adventure_list_adventure_list)).getAdapter());

		// The load of this first pick screen fails. openAdventure then builds a second one for the
		// same id, and because tasks run in order, its successful load means the failed one has
		// ended, leaving that screen's text empty.
		failNextCall("WS_GetAdventureByAdventureID.aspx");
		new UserSession(RuntimeEnvironment.getApplication()).setNickname("adv-retry");
		new AdventurePrefs(Robolectric.buildActivity(Activity.class).get()).setSelectedAdventureId(1);
		AdventurePick failed = Robolectric.buildActivity(AdventurePick.class).setup().get();
		AdventurePick pick = openAdventure("adv-retry", 1);
		assertEquals("", text(failed, R.id.fight_adventuretext));

		while (shadowOf(pick).getNextStartedActivityForResult() != null);
		// The start queue was emptied just above. With the submit failing, nothing may be queued
		// once the tasks end, and the player keeps all 5000 cash.
		failNextCall("WS_SubmitAdventureV2.aspx");
		pick.findViewById(R.id.fight_btngpolice).performClick();
		waitFor(() -> tasksEnded(pick));
		assertNull(shadowOf(pick).peekNextStartedActivityForResult());
		assertEquals(5000, server.player("adv-retry").cash);
	}
}
