/*
 * Drives the crafting screen through Robolectric as a freshly named player on the game server that
 * GameTest holds in `server`, checking the recipe, component and crafted tabs, the craft button,
 * the info dialogs and the tab skins. playAs() saves the nickname in UserSession and returns that
 * player's server record, so it must run before any screen is built. Lists load in the background,
 * so open() and every check poll with waitFor instead of reading views at once. pick() makes a
 * recipe current through the two-tap, dialog and result round trip, and craft() has to follow it:
 * it clicks craft and then waits until both adapters have been replaced. Each test then compares
 * the UI against the Player's amounts.
 */
package com.jaldenor.android.weedfarmerfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldenor.android.account.ComponentStore;
import com.jaldenor.android.account.UserSession;

import gameserver.Player;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Crafting against the stand-in, as a new player: the starter kit holds the cooking recipes Pot
 * Brownies (2 flour, 1 butter, 1 cocoa) and Space Cake (3 flour, 2 butter, 2 sugar), with 4 flour,
 * 2 butter, 1 cocoa and no sugar: one brownie can be crafted, the cake is short of components.
 */
public class CraftingMainTest extends GameTest {
	/** SupplyInfoDialog's name and amount labels. */
	private static final int SUPPLY_NAME = 2131231782, SUPPLY_AMOUNT = 2131231471;

	/**
	 * Screens read the nickname from UserSession, so this runs before any activity is built; the
	 * returned Player is the server-side record the test seeds with add() or reads with amount().
	 */
	private static Player playAs(String nickname) {
		new UserSession(RuntimeEnvironment.getApplication()).setNickname(nickname);
		return server.player(nickname);
	}

	/**
	 * A ComponentStore on the application context; calling setRecipeId on it before a screen opens
	 * chooses the recipe that fills the slots or the merchant dialog.
	 */
	private static ComponentStore store() {
		return new ComponentStore(RuntimeEnvironment.getApplication());
	}

	private static CraftingMain open() {
		// setup() runs create, start and resume, but the recipe list arrives later, so the screen
		// only counts as ready once recipeAdapter is non-null.
		CraftingMain main = Robolectric.buildActivity(CraftingMain.class).setup().get();
		waitFor(() -> main.recipeAdapter != null);
		return main;
	}

	private static void layout() {
		// Runs the main-looper work due in the next 100 ms, which lets a ListView lay out its
		// rows; getChildAt returns null until that has happened.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Presses and lifts a finger on a tab. */
	private static void touch(Activity screen, int id) {
		View tab = screen.findViewById(id);
		// Sends a raw down and then an up at (1,1) rather than performClick, because the tabs
		// change their pictures on the touch events themselves (a lone ACTION_DOWN already shows a
		// tab's on picture).
		tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** One tap on a list row; a second tap on the same row opens its info dialog. */
	private static void tap(ListView list, int position) {
		// Laying out first makes getChildAt(position) return a real row view, and laying out
		// afterwards lets work posted by the click run before the next tap or assertion.
		layout();
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		layout();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String rowText(ListView list, int position, int id) {
		layout();
		// position is a child index, so it names the same row as the adapter position only while
		// the list is scrolled to the top, which holds for these short lists.
		return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
	}

	private static ListView list(Activity screen) {
		return (ListView) screen.findViewById(R.id.recipeList);
	}

	private static int position(ListView list, String key, String value) {
		// Rows are HashMaps; calling equals on value means a row missing the key never matches,
		// and the first matching row wins if names repeat.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (value.equals(((HashMap) list.getAdapter().getItem(i)).get(key))) return i;
		// Fails the test with the missing name rather than going on with an index of -1.
		throw new AssertionError(value + " is not listed");
	}

	/** Taps the recipe twice and confirms its info dialog, which makes it the current recipe. */
	private static void pick(CraftingMain main, String recipeName) {
		ListView list = list(main);
		int at = position(list, "RecipeName", recipeName);
		// The first tap only selects the row; the second tap on the same row opens its
		// RecipeInfoDialog.
		tap(list, at);
		tap(list, at);
		// The dialog is started for a result, so it is taken from the for-result queue; taking it
		// also removes it, which leaves later queue checks unaffected.
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(RecipeInfoDialog.class.getName(), intent.getComponent().getClassName());
		RecipeInfoDialog dialog = Robolectric.buildActivity(RecipeInfoDialog.class, intent).setup().get();
		waitFor(() -> text(dialog, R.id.recipenametxtv).length() > 0);
		assertEquals(recipeName, text(dialog, R.id.recipenametxtv));
		// OK finishes the dialog with its result, which Robolectric does not deliver on its own,
		// so receiveResult passes the dialog's code and data to CraftingMain by hand before the
		// recipe label is checked.
		dialog.findViewById(R.id.ok_button).performClick();
		assertTrue(dialog.isFinishing());
		shadowOf(main).receiveResult(intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		assertEquals(recipeName, text(main, R.id.recipeName));
	}

	/** Crafts the current recipe and waits until both lists have reloaded. */
	private static void craft(CraftingMain main) {
		// The old adapters are kept because a reload swaps in new adapter objects; comparing
		// identity detects a reload even when the row count stays the same.
		RecipeListAdapter recipes = main.recipeAdapter;
		ComponentListAdapter components = main.supplyAdapter;
		main.findViewById(R.id.craftButton).performClick();
		waitFor(() -> main.recipeAdapter != recipes && main.supplyAdapter != components);
	}

	/**
	 * Follows the launcher path: each button starts the next screen, the first two are built from
	 * their intents, and the last intent is kept so CraftingMain starts exactly as the Grow Club
	 * hub would start it.
	 */
	@Test
	public void fromTheLauncherCraftingShowsTheRecipesAndTheStoredRecipeInTheSlots() {
		playAs("crafter-recipes");
		// The stored recipe id whose components fill the four slots; the slots below show Pot
		// Brownies for it.
		store().setRecipeId(650);
		Intent intent = null;
		Activity screen = Robolectric.buildActivity(MainMenu.class).setup().get();
		int[] buttons = { R.id.streetButton, R.id.street_main_but_grow_club, R.id.clubCraftingButton };
		Class<?>[] screens = { StreetMain.class, GrowClubHub.class, CraftingMain.class };
		for (int i = 0; i < buttons.length; i++) {
			screen.findViewById(buttons[i]).performClick();
			intent = shadowOf(screen).getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			// Only the menu and the street screen are built here; CraftingMain is built after the
			// loop from the last intent, so that its adapter can be awaited.
			if (i < 2) screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup().get();
		}
		CraftingMain main = Robolectric.buildActivity(CraftingMain.class, intent).setup().get();
		waitFor(() -> main.recipeAdapter != null);

		ListView list = list(main);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Pot Brownies", rowText(list, 0, R.id.supplyDescription));
		assertEquals("Difficulty Level:1", rowText(list, 0, R.id.supplyTypeCategory));
		assertEquals("Space Cake", rowText(list, 1, R.id.supplyDescription));
		assertEquals("Pot Brownies", text(main, R.id.recipeName));
		// needed / owned
		assertEquals("2/4", text(main, R.id.Slot1Qty));
		assertEquals("1/2", text(main, R.id.Slot2Qty));
		assertEquals("1/1", text(main, R.id.Slot3Qty));
		assertEquals("0/0", text(main, R.id.Slot4Qty));
		// each component shows its own picture: flour, butter, cocoa
		int[] pictures = { R.drawable.component_600, R.drawable.component_601, R.drawable.component_603 };
		int[] slots = { R.id.Slot1Button, R.id.Slot2Button, R.id.Slot3Button };
		// getCreatedFromResId gives the drawable resource a slot's background was inflated from,
		// so each slot is matched to its component's picture by resource id.
		for (int i = 0; i < slots.length; i++)
			assertEquals(pictures[i], shadowOf(main.findViewById(slots[i]).getBackground()).getCreatedFromResId());
	}

	@Test
	public void theComponentsTabListsTheComponentsAndARowOpensItsInfo() {
		playAs("crafter-components");
		CraftingMain main = open();
		// exportButton opens the components tab, and its adapter is created by that first switch,
		// so the test waits for supplyAdapter to appear.
		touch(main, R.id.exportButton);
		waitFor(() -> main.supplyAdapter != null);

		ListView list = list(main);
		// The tab swaps the single ListView's adapter instead of showing a second list, so the
		// list must hold the exact supplyAdapter object.
		assertSame(main.supplyAdapter, list.getAdapter());
		// The starter kit holds three components: flour, butter and cocoa.
		assertEquals(3, list.getAdapter().getCount());
		int flour = position(list, "ComponentName", "Flour");
		assertEquals("4", rowText(list, flour, R.id.supplyAmount));

		tap(list, flour);
		tap(list, flour);
		// ComponentInfoDialog is started plainly, not for a result, so it is read from the
		// ordinary started-activity queue.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ComponentInfoDialog.class.getName(), intent.getComponent().getClassName());
		ComponentInfoDialog dialog = Robolectric.buildActivity(ComponentInfoDialog.class, intent).setup().get();
		// The dialog fills its labels after loading, so the test waits for a non-empty name before
		// comparing the name, the crafting type and the amount.
		waitFor(() -> text(dialog, R.id.component_info_name).length() > 0);
		assertEquals("Flour", text(dialog, R.id.component_info_name));
		assertEquals("Cooking", text(dialog, R.id.component_info_crafting_type));
		assertEquals("4", text(dialog, R.id.component_info_amount));
	}

	@Test
	public void craftingUsesUpComponentsAddsTheCraftedItemAndReloadsBothLists() {
		Player player = playAs("crafter-brownie");
		CraftingMain main = open();
		pick(main, "Pot Brownies");
		craft(main);

		assertEquals("Craft Successfuly!", ShadowToast.getTextOfLatestToast());
		// One brownie uses 2 flour, 1 butter and 1 cocoa: 4-2=2, 2-1=1 and 1-1=0, and item 680
		// goes from 0 to 1.
		assertEquals(2, player.amount(600));
		assertEquals(1, player.amount(601));
		assertEquals(0, player.amount(603));
		assertEquals(1, player.amount(680));
		// the recipe list, reloaded, shows what is owned now
		waitFor(() -> "2/2".equals(text(main, R.id.Slot1Qty)));
		// The cocoa slot now reads 1/0: one still needed, none owned.
		assertEquals("1/0", text(main, R.id.Slot3Qty));

		// the cocoa is used up: a second brownie is short of components and uses nothing
		craft(main);
		assertEquals("You don't have enough component", ShadowToast.getTextOfLatestToast());
		assertEquals(2, player.amount(600));
		assertEquals(1, player.amount(680));
	}

	@Test
	public void aRecipeShortOfComponentsCraftsNothing() {
		Player player = playAs("crafter-cake");
		CraftingMain main = open();
		pick(main, "Space Cake");
		// Space Cake needs 2 sugar and the starter kit holds none, so the craft is refused before
		// anything is spent: flour stays at 4 and butter at 2.
		craft(main);

		assertEquals("You don't have enough component", ShadowToast.getTextOfLatestToast());
		assertEquals(4, player.amount(600));
		assertEquals(2, player.amount(601));
		assertEquals(0, player.amount(681));
	}

	@Test
	public void theCraftedTabListsCraftedItemsAndARowOpensTheSupplyInfo() {
		playAs("crafter-crafted");
		CraftingMain main = open();
		pick(main, "Pot Brownies");
		// A brownie is crafted first so that the crafted tab, opened by submitButton, has one row
		// to show.
		craft(main);
		touch(main, R.id.submitButton);
		waitFor(() -> main.itemAdapter != null);

		ListView list = list(main);
		assertSame(main.itemAdapter, list.getAdapter());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Pot Brownie", rowText(list, 0, R.id.supplyDescription));
		assertEquals("Cooking", rowText(list, 0, R.id.supplyTypeCategory));
		assertEquals("1", rowText(list, 0, R.id.supplyAmount));

		tap(list, 0);
		tap(list, 0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(SupplyInfoDialog.class.getName(), intent.getComponent().getClassName());
		// the dialog reads the supply picked in the list
		assertEquals(680, new UserSession(main).getSupplyId());
		SupplyInfoDialog info = Robolectric.buildActivity(SupplyInfoDialog.class, intent).setup().get();
		// The dialog's labels are only found by their numeric ids, which are declared at the top
		// of the class.
		waitFor(() -> text(info, SUPPLY_NAME).length() > 0);
		assertEquals("Pot Brownie", text(info, SUPPLY_NAME));
		assertEquals("1", text(info, SUPPLY_AMOUNT));
	}

	@Test
	public void theRecipeMerchantDialogShowsTheStoredRecipe() {
		playAs("crafter-merchant");
		// Stores recipe 651 before the merchant dialog opens; the dialog loads it and shows it as
		// Space Cake of the Cooking type.
		store().setRecipeId(651);
		RecipeMerchantDialog dialog = Robolectric.buildActivity(RecipeMerchantDialog.class).setup().get();
		waitFor(() -> text(dialog, R.id.recipenametxtv).length() > 0);
		assertEquals("Space Cake", text(dialog, R.id.recipenametxtv));
		assertEquals("Cooking", text(dialog, R.id.craftingtypetxtv));
		assertEquals("3", text(dialog, R.id.oneofonetxtv));
	}

	@Test
	public void theCraftResultCodeChoosesTheToast() {
		playAs("crafter-codes");
		CraftingMain main = open();
		// onCount is called directly, without a craft, so only the mapping from result code to
		// toast is checked: -2 gives the shortage toast, -1 and -5 give the failure toast, and 0
		// and 3 give the success toast.
		int[] codes = { -2, -1, -5, 0, 3 };
		String[] toasts = { "You don't have enough component", "Failed to Craft!", "Failed to Craft!",
			"Craft Successfuly!", "Craft Successfuly!" };
		for (int i = 0; i < codes.length; i++) {
			main.onCount(codes[i]);
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}
	}

	/** Types 1, 2 and 3 skin the buttons and load their tabs from the expansion file; others leave both bare. */
	@Test
	public void theCraftingTypePicksTheSkin() throws Exception {
		playAs("crafter-skins");
		// The expansion file is saved to external storage, where the screen looks for it; the tab
		// pictures checked below are read from this file.
		File expansion = new File(Environment.getExternalStorageDirectory(), "weedfarmerfree/studio_wffree_expansion_01.obb");
		expansion.getParentFile().mkdirs();
		try (InputStream in = new URL("http://www.farm-services.example/dl/studio_wffree_expansion_01.zip").openStream()) {
			Files.copy(in, expansion.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		// ok[type - 1] is the craft button's picture for each crafting type: 1 is cooking, 2
		// alchemy and 3 engineering.
		int[] ok = { R.drawable.button_cooking_ok1, R.drawable.button_alchemy_ok1, R.drawable.button_engineering_ok1 };
		for (int type = 1; type <= 3; type++) {
			// The type is written before open(), so CraftingMain reads it when it is created; each
			// pass builds a fresh screen.
			setCraftingType(type);
			CraftingMain main = open();
			assertEquals(ok[type - 1], shadowOf(main.findViewById(R.id.craftButton).getBackground()).getCreatedFromResId());
			assertNotNull(((BitmapDrawable) main.recipeTabOff).getBitmap());
			assertSame(main.recipeTabOff, main.recipeTab.getBackground());
			// Only ACTION_DOWN is sent to calcButton (the recipe tab), which switches that tab to
			// its on picture without waiting for an up.
			main.findViewById(R.id.calcButton).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
			assertSame(main.recipeTabOn, main.recipeTab.getBackground());
		}

		// Type 4 is outside 1..3: no tab picture is loaded, the recipe tab has no background and
		// the recipe list is empty.
		setCraftingType(4);
		CraftingMain main = open();
		assertNull(main.recipeTabOff);
		assertNull(main.recipeTab.getBackground());
		assertEquals(0, main.recipeAdapter.getCount());
	}

	private static void setCraftingType(int type) {
		// commit() writes the value before it returns, so the screen built next reads the new
		// crafting type.
		RuntimeEnvironment.getApplication().getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE).edit()
			.putInt("CraftingType", type).commit();
	}

	/** One tap, a redraw of the list, then a second tap: only the second tap opens the row's dialog. */
	private static void tapRedrawTap(CraftingMain main, Class<?> dialog) {
		ListView list = list(main);
		tap(list, 0);
		// invalidateViews rebuilds every row view; the next assertion shows that the first tap's
		// selection survives the redraw, so the following tap counts as the second one.
		list.invalidateViews();
		layout();
		// No activity was started after a single tap, even with the rows redrawn in between.
		assertNull(shadowOf(main).getNextStartedActivity());
		tap(list, 0);
		assertEquals(dialog.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void rowsRedrawnAfterOneTapOpenTheirDialogOnlyOnTheSecondTap() {
		// One item 680 is added so that the crafted tab has a row 0, letting all three tabs run
		// the same tap, redraw, tap check.
		playAs("crafter-redraw").add(680, 1);
		CraftingMain main = open();
		tapRedrawTap(main, RecipeInfoDialog.class);
		touch(main, R.id.exportButton);
		waitFor(() -> main.supplyAdapter != null);
		tapRedrawTap(main, ComponentInfoDialog.class);
		touch(main, R.id.submitButton);
		waitFor(() -> main.itemAdapter != null);
		tapRedrawTap(main, SupplyInfoDialog.class);
	}

	@Test
	public void aPressedTabShowsItsOwnOnPictureAndReleasedTabsTheirOffPictures() throws Exception {
		playAs("crafter-tabs");
		File expansion = new File(Environment.getExternalStorageDirectory(), "weedfarmerfree/studio_wffree_expansion_01.obb");
		expansion.getParentFile().mkdirs();
		try (InputStream in = new URL("http://www.farm-services.example/dl/studio_wffree_expansion_01.zip").openStream()) {
			Files.copy(in, expansion.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		setCraftingType(1);
		CraftingMain main = open();
		// The three arrays share an index: tab t is expected to show off[t] whenever it is not
		// pressed.
		View[] tabs = { main.recipeTab, main.componentTab, main.craftedTab };
		Object[] off = { main.recipeTabOff, main.componentTabOff, main.craftedTabOff };
		// the component tab, then the crafted tab: pressed it shows its on picture, released all are off
		int[] buttons = { R.id.exportButton, R.id.submitButton };
		// componentTabOn is read by name through ReflectionHelpers, while the other pictures are
		// read as fields directly.
		Object[] on = { ReflectionHelpers.getField(main, "componentTabOn"), main.craftedTabOn };
		for (int i = 0; i < buttons.length; i++) {
			View button = main.findViewById(buttons[i]);
			button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
			// While a button is held, only tab i + 1 (the component tab for exportButton, the
			// crafted tab for submitButton) shows its on picture; the recipe tab at index 0 stays
			// off.
			for (int t = 0; t < tabs.length; t++) assertSame(t == i + 1 ? on[i] : off[t], tabs[t].getBackground());
			button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
			// Once the finger lifts, every tab is back to its off picture, including the one just
			// pressed.
			for (int t = 0; t < tabs.length; t++) assertSame(off[t], tabs[t].getBackground());
		}
	}

	@Test
	public void aNicknameWithSpacesAndAnAmpersandCraftsAsThatPlayer() {
		// The nickname holds spaces and an ampersand; the assertions check that the craft and
		// every reload happen for this same Player.
		Player player = playAs("Craft Bud & Co");
		CraftingMain main = open();
		pick(main, "Pot Brownies");
		craft(main);
		assertEquals(1, player.amount(680));
		// the lists and the component's info show what this player owns now
		waitFor(() -> "2/2".equals(text(main, R.id.Slot1Qty)));
		// The supply adapter from before the craft is kept, so the wait below only passes once the
		// components tab has loaded fresh counts.
		ComponentListAdapter components = main.supplyAdapter;
		touch(main, R.id.exportButton);
		waitFor(() -> main.supplyAdapter != components);
		ListView list = list(main);
		int flour = position(list, "ComponentName", "Flour");
		// The flour row reads 2 after the brownie used 2 of 4, and the info dialog opened from
		// that row shows the same amount.
		assertEquals("2", rowText(list, flour, R.id.supplyAmount));
		tap(list, flour);
		tap(list, flour);
		ComponentInfoDialog dialog = Robolectric.buildActivity(ComponentInfoDialog.class, shadowOf(main).getNextStartedActivity()).setup().get();
		waitFor(() -> text(dialog, R.id.component_info_amount).length() > 0);
		assertEquals("2", text(dialog, R.id.component_info_amount));
		touch(main, R.id.submitButton);
		waitFor(() -> main.itemAdapter != null);
		// The crafted tab then lists one row, the brownie just made.
		assertEquals(1, main.itemAdapter.getCount());
	}

	@Test
	public void aServerErrorLeavesTheListAsItWasAndFailsTheCraft() {
		Player player = playAs("crafter-errors");
		CraftingMain main = open();
		// recipes, components, crafted items: a failed load of any of them leaves the recipes shown
		String[] services = { "WS_GetCraftingRecipesByNickname.aspx", "WS_GetComponentInventoryByNickname.aspx",
			"WS_GetSupplyInventoryByNicknameV3.aspx" };
		// Each pass makes the tab's load service fail once, touches the tab and waits for the
		// screen's tasks to end; the list still holds the 2 recipe rows afterwards, so a failed
		// load never swaps the adapter.
		int[] tabs = { R.id.calcButton, R.id.exportButton, R.id.submitButton };
		for (int i = 0; i < tabs.length; i++) {
			failNextCall(services[i]);
			touch(main, tabs[i]);
			waitFor(() -> tasksEnded(main));
			assertEquals(2, list(main).getAdapter().getCount());
		}
		pick(main, "Pot Brownies");
		// Here the craft call itself fails: the failure toast shows and no item 680 is added.
		failNextCall("WS_SubmitRecipeForCrafting.aspx");
		craft(main);
		assertEquals("Failed to Craft!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, player.amount(680));
	}
}
