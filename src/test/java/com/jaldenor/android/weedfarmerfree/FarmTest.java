/*
 * Walks the farm from the launcher or from the hub into the indoor and outdoor plot screens and
 * the plant detail view, checking what each screen shows and what consumables, harvest and trash
 * do to the player's record on `server`. plot() opens a plot screen and waits for its two rows of
 * cells, cell() maps a cell number starting at 1 onto a grid three buttons wide, and plant() taps
 * a cell and waits until the plant view matches the server plant's water. use() picks a consumable
 * row and then taps the plant with it. Tapping a cell finishes the plot screen, so every new plant
 * needs the plot opened again.
 */
package com.jaldenor.android.weedfarmerfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.jaldenor.android.account.DropDetails;
import com.jaldenor.android.account.FarmInfo;
import com.jaldenor.android.account.UserSession;

import gameserver.Player;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The farm hub, the plot screens and the plant view, from the launcher, against the stand-in. */
public class FarmTest extends GameTest {
	// PlantDetail's views
	private static final int PLANT = 2131231465, ACTION = 2131231498, BACK = 2131231012, LIST = 2131231046,
		STAGE_ROW = 2131231462, STAGE_ICON = 2131231468, WATER = 2131231469, FERTILIZER = 2131231471,
		NUTES = 2131231473, MEDIUM = 2131231461, DRY_ICON = 2131231478, PESTS_ICON = 2131231484;
	/**
	 * Consumable item ids, used both with add() when seeding and with amount() when checking.
	 */
	private static final int PLANT_WATER = 29, BASIC_NUTRIENTS = 30, PEST_KILLER = 39, POTTING_SOIL = 47;

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// A null intent builds the screen as if it had been started with no extras.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static Intent next(Activity screen, Class<?> expected) {
		// Takes the next started activity off the queue, so each call checks a new start; if
		// nothing was started, intent is null and the test fails there.
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static void layout() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static int resId(Drawable drawable) {
		// The resource id Robolectric recorded when the drawable was created, which lets pictures
		// be compared as resource ids.
		return shadowOf(drawable).getCreatedFromResId();
	}

	/** Plays as a new player and opens the farm hub. */
	private static MyFarmMain farm(String nickname) {
		new UserSession(RuntimeEnvironment.getApplication()).setNickname(nickname);
		return open(MyFarmMain.class, null);
	}

	/** Plays as a new player and opens the farm hub from the launcher: menu, street, farm button. */
	private static MyFarmMain fromLauncher(String nickname) {
		new UserSession(RuntimeEnvironment.getApplication()).setNickname(nickname);
		MainMenu menu = open(MainMenu.class, null);
		menu.findViewById(R.id.streetButton).performClick();
		StreetMain street = open(StreetMain.class, next(menu, StreetMain.class));
		// Waits until that street button has a click listener, since a click made earlier would
		// start nothing.
		waitFor(() -> street.findViewById(2131231748).hasOnClickListeners());
		street.findViewById(2131231748).performClick();
		return open(MyFarmMain.class, next(street, MyFarmMain.class));
	}

	/** Opens a plot from the hub and waits for its cells. */
	private static PlotScreen plot(MyFarmMain farm, boolean outdoor) {
		farm.findViewById(outdoor ? R.id.myfarm_outdoor_plots : R.id.myfarm_indoor_plots).performClick();
		Class<? extends PlotScreen> screen = outdoor ? PlotMainOutdoor.class : PlotMain.class;
		PlotScreen plot = open(screen, next(farm, screen));
		TableLayout cells = (TableLayout) plot.findViewById(R.id.plot_cells);
		// A plot holds two table rows of cells, filled once its data has loaded.
		waitFor(() -> cells.getChildCount() == 2);
		return plot;
	}

	private static Button cell(PlotScreen plot, int cell) {
		TableLayout cells = (TableLayout) plot.findViewById(R.id.plot_cells);
		// Cells are numbered from 1 and laid out three to a row: cell 5 gives row (5-1)/3 = 1 and
		// column (5-1)%3 = 1, the middle button of the second row.
		return (Button) ((TableRow) cells.getChildAt((cell - 1) / 3)).getChildAt((cell - 1) % 3);
	}

	/** Taps a cell and waits until the plant view shows the stand-in's water percentage. */
	private static PlantDetail plant(PlotScreen plot, int cell, String nickname, String farmType) {
		cell(plot, cell).performClick();
		assertTrue(plot.isFinishing());
		PlantDetail detail = open(PlantDetail.class, next(plot, PlantDetail.class));
		Player player = server.player(nickname);
		// Server plants are keyed "farmType:1:cell", for example "IN:1:3"; the view is ready once
		// its water label equals that plant's water plus "%" and its consumable list has an
		// adapter.
		waitFor(() -> text(detail, WATER).equals(player.plants.get(farmType + ":1:" + cell).water + "%")
			&& ((ListView) detail.findViewById(LIST)).getAdapter() != null);
		layout();
		return detail;
	}

	private static void pick(PlantDetail detail, int position) {
		ListView list = (ListView) detail.findViewById(LIST);
		// The position is passed as the row id too.
		list.performItemClick(list.getChildAt(position), position, position);
		layout();
	}

	/** Picks the consumable and taps the plant with it. */
	private static void use(PlantDetail detail, int position) {
		pick(detail, position);
		// Tapping the plant picture applies the consumable that was picked.
		detail.findViewById(PLANT).performClick();
	}

	@Test
	public void aNewIndoorFarmerOpensAPlantFromTheLauncherAndWatersIt() {
		server.player("farm-in").add(PLANT_WATER, 1);
		PlotScreen plot = plot(fromLauncher("farm-in"), false);
		assertEquals("Tray 1 of 1", text(plot, R.id.plot_tray_label));
		// A planted cell's label has three lines: the cell number, the strain and the stage.
		assertEquals("Cell 1\nBlasterz\nVegetative", cell(plot, 1).getText().toString());
		PlantDetail detail = plant(plot, 1, "farm-in", "IN");
		assertEquals("40%", text(detail, NUTES));
		assertEquals(1, ((ListView) detail.findViewById(LIST)).getAdapter().getCount());

		// the last bottle is used up: the water rises and the list empties
		use(detail, 0);
		waitFor(() -> server.player("farm-in").amount(PLANT_WATER) == 0);
		waitFor(() -> text(detail, WATER).equals("100%") && ((ListView) detail.findViewById(LIST)).getAdapter().getCount() == 0);
		assertEquals("40%", text(detail, NUTES));

		detail.findViewById(BACK).performClick();
		// Back starts the indoor plot screen again.
		next(detail, PlotMain.class);
	}

	@Test
	public void aNewOutdoorFarmerOpensAPlantFromTheLauncherAndFeedsIt() {
		server.player("farm-out").add(BASIC_NUTRIENTS, 2);
		PlotScreen plot = plot(fromLauncher("farm-out"), true);
		assertEquals("OUT", new FarmInfo(plot).getFarmType());
		PlantDetail detail = plant(plot, 1, "farm-out", "OUT");
		assertEquals("30%", text(detail, NUTES));

		use(detail, 0);
		// One basic nutrient raises nutrients from 30% to 60% and leaves 1 of the 2, while water
		// stays at 30%.
		waitFor(() -> text(detail, NUTES).equals("60%"));
		assertEquals(1, server.player("farm-out").amount(BASIC_NUTRIENTS));
		assertEquals("30%", text(detail, WATER));

		detail.findViewById(BACK).performClick();
		// From an outdoor plant, back returns to the outdoor plot screen rather than the indoor
		// one.
		next(detail, PlotMainOutdoor.class);
	}

	@Test
	public void theHubOpensEachFarmScreen() {
		MyFarmMain farm = farm("farm-hub");
		int[] buttons = { R.id.myfarm_indoor_plots, R.id.myfarm_outdoor_plots, R.id.myfarm_control_room,
			R.id.myfarm_farm_gear, R.id.myfarm_outdoor_upgrades };
		Class<?>[] screens = { PlotMain.class, PlotMainOutdoor.class, ControlRoomMain.class, FarmGearMain.class,
			OutdoorFarmForest.class };
		for (int i = 0; i < buttons.length; i++) {
			// Each button's start is taken off the queue before the next button is clicked, so
			// every check sees only its own screen.
			farm.findViewById(buttons[i]).performClick();
			next(farm, screens[i]);
		}
	}

	@Test
	public void thePlotWalksItsTraysAndACellStoresItsTrayAndCell() {
		MyFarmMain farm = farm("farm-trays");
		// The tray count is raised after the hub opens but before the plot loads, so the plot
		// shows two trays.
		server.player("farm-trays").indoorTrays = 2;
		PlotScreen plot = plot(farm, false);
		assertEquals("Cell 5\nempty", cell(plot, 5).getText().toString());
		plot.findViewById(R.id.plot_next_tray).performClick();
		waitFor(() -> text(plot, R.id.plot_tray_label).equals("Tray 2 of 2"));
		assertEquals("Cell 1\nempty", cell(plot, 1).getText().toString());

		// Tapping cell 6 on tray 2 stores both numbers in UserSession, which the plant view reads
		// when it opens.
		cell(plot, 6).performClick();
		UserSession session = new UserSession(plot);
		assertEquals(2, session.getIndoorTrayNumber());
		assertEquals(6, session.getCellNumber());
		next(plot, PlantDetail.class);
	}

	/** Saves the stand-in's expansion file where the download screen puts it. */
	private static void downloadExpansion() throws Exception {
		// The expansion archive is saved as the .obb file under external storage, where the
		// screens look for it.
		File obb = new File(Environment.getExternalStorageDirectory(), "weedfarmerfree/studio_wffree_expansion_01.obb");
		obb.getParentFile().mkdirs();
		try (InputStream in = new URL("http://www.farm-services.example/dl/studio_wffree_expansion_01.zip").openStream()) {
			Files.copy(in, obb.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	@Test
	public void thePlantViewShowsPicturesMediumWarningsAndTheActionForTheStage() throws Exception {
		downloadExpansion();
		PlotScreen plot = plot(farm("farm-view"), false);
		PlantDetail ripe = plant(plot, 3, "farm-view", "IN");
		// ripe: the flowering plant with its buds, out of the expansion file
		ImageView picture = (ImageView) ripe.findViewById(PLANT);
		// The ripe plant (cell 3) has a background and a foreground picture, and neither is
		// common_0347.
		assertNotEquals(R.drawable.common_0347, resId(picture.getBackground()));
		assertNotEquals(R.drawable.common_0347, resId(picture.getDrawable()));
		assertEquals(R.drawable.plant_detail_02a6, resId(ripe.findViewById(MEDIUM).getBackground()));
		assertEquals(R.drawable.plant_button_harvest, resId(ripe.findViewById(ACTION).getBackground()));
		assertEquals("50%", text(ripe, FERTILIZER));

		// The plot is opened again because tapping a cell finished the previous plot screen.
		plot = plot(farm("farm-view"), false);
		PlantDetail pests = plant(plot, 4, "farm-view", "IN");
		// The plant in cell 4 gets the trash action and the plant_detail_00c3 pests icon, while
		// its dry icon stays common_0347.
		assertEquals(R.drawable.plant_button_trash, resId(pests.findViewById(ACTION).getBackground()));
		assertEquals(R.drawable.plant_detail_00c3, resId(((ImageView) pests.findViewById(PESTS_ICON)).getDrawable()));
		assertEquals(R.drawable.common_0347, resId(((ImageView) pests.findViewById(DRY_ICON)).getDrawable()));

		// growing: the plant alone
		plot = plot(farm("farm-view"), false);
		PlantDetail growing = plant(plot, 1, "farm-view", "IN");
		picture = (ImageView) growing.findViewById(PLANT);
		assertNotEquals(R.drawable.common_0347, resId(picture.getBackground()));
		// The growing plant in cell 1 has its own background, but its foreground stays
		// common_0347.
		assertEquals(R.drawable.common_0347, resId(picture.getDrawable()));
	}

	@Test
	public void aTapTintsTheStageRowByStageAndOnlyAGreenPickIsUsedShowingItsIcon() {
		server.player("farm-tint").add(PEST_KILLER, 1);
		server.player("farm-tint").add(POTTING_SOIL, 1);
		PlotScreen plot = plot(farm("farm-tint"), false);
		PlantDetail detail = plant(plot, 2, "farm-tint", "IN");
		// each consumable shows its own picture
		ListView list = (ListView) detail.findViewById(LIST);
		// Row 0 is the pest killer and row 1 the potting soil, each with its own item picture.
		assertEquals(R.drawable.item_39, resId(list.getChildAt(0).findViewById(R.id.ItemImage).getBackground()));
		assertEquals(R.drawable.item_47, resId(list.getChildAt(1).findViewById(R.id.ItemImage).getBackground()));
		// no pick: red flash with the stage 11 tint, then back to the idle tint
		detail.findViewById(PLANT).performClick();
		assertEquals(R.drawable.plant_tint_3, resId(detail.findViewById(STAGE_ROW).getBackground()));
		assertEquals(R.drawable.plant_icon_0, resId(((ImageView) detail.findViewById(STAGE_ICON)).getDrawable()));
		// The flash ends by itself, so the test waits for the idle tint instead of reading it at
		// once.
		waitFor(() -> resId(detail.findViewById(STAGE_ROW).getBackground()) == R.drawable.plant_tint_0);

		// the pest killer does nothing for a plant without pests (yellow): nothing is used
		pick(detail, 0);
		// Picking the pest killer leaves consumable status 0, and tapping the plant then spends
		// nothing and keeps the plant_icon_0 stage icon.
		assertEquals(0, new UserSession(detail).getConsumableStatus());
		detail.findViewById(PLANT).performClick();
		waitFor(() -> resId(detail.findViewById(STAGE_ROW).getBackground()) == R.drawable.plant_tint_0);
		assertEquals(1, server.player("farm-tint").amount(PEST_KILLER));
		assertEquals(R.drawable.plant_icon_0, resId(((ImageView) detail.findViewById(STAGE_ICON)).getDrawable()));

		// potting soil for the rockwool plant (green): used, with the soil kind's stage icon
		use(detail, 1);
		// The plant_icon_3 icon shows right after the tap, before the server call ends, and is
		// still there once the soil count reaches 0.
		assertEquals(R.drawable.plant_icon_3, resId(((ImageView) detail.findViewById(STAGE_ICON)).getDrawable()));
		waitFor(() -> server.player("farm-tint").amount(POTTING_SOIL) == 0);
		assertEquals(R.drawable.plant_icon_3, resId(((ImageView) detail.findViewById(STAGE_ICON)).getDrawable()));
	}

	@Test
	public void aPlantOpenedWithNothingPickedUsesNoneOfThePickGivenToTheLastPlant() {
		Player player = server.player("farm-pick");
		player.add(PLANT_WATER, 2);
		MyFarmMain farm = farm("farm-pick");
		PlantDetail first = plant(plot(farm, true), 1, "farm-pick", "OUT");
		use(first, 0);
		// the water still helps this plant, so the reloaded list keeps it picked
		waitFor(() -> player.amount(PLANT_WATER) == 1 && ((ListView) first.findViewById(LIST)).getAdapter().getCount() == 1);
		layout();

		PlantDetail second = plant(plot(farm, true), 2, "farm-pick", "OUT");
		// The second plant view opened with nothing picked, so a tap only gives the no-pick flash,
		// and the water count stays at 1.
		second.findViewById(PLANT).performClick();
		assertEquals(R.drawable.plant_icon_0, resId(((ImageView) second.findViewById(STAGE_ICON)).getDrawable()));
		waitFor(() -> resId(second.findViewById(STAGE_ROW).getBackground()) == R.drawable.plant_tint_0);
		assertEquals(1, player.amount(PLANT_WATER));
	}

	@Test
	public void floweringDropsARewardThroughTheDropDialog() {
		server.player("farm-drop").add(PLANT_WATER, 2);
		PlotScreen plot = plot(farm("farm-drop"), false);
		PlantDetail detail = plant(plot, 2, "farm-drop", "IN");
		while (shadowOf(detail).getNextStartedActivityForResult() != null);
		use(detail, 0);
		// peek leaves the start in the queue, so it can then be taken with its request code.
		waitFor(() -> shadowOf(detail).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult drop = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(ItemDropDialog.class.getName(), drop.intent.getComponent().getClassName());
		assertEquals(99000, drop.requestCode);
		// The drop's details are saved in DropDetails for the dialog to read, and the player's
		// cash, water count and the plant's stage of 12 are checked as they stand after the drop.
		assertEquals("Your plant is flowering!", new DropDetails(detail).getDropTitle());
		assertEquals(5025, server.player("farm-drop").cash);
		assertEquals(2, server.player("farm-drop").amount(PLANT_WATER));
		assertEquals(12, server.player("farm-drop").plants.get("IN:1:2").stage);
	}

	@Test
	public void theActionDialogHarvestsARipePlantAndTrashesAGrowingOne() {
		Player player = server.player("farm-harvest");
		PlotScreen plot = plot(farm("farm-harvest"), true);
		PlantDetail ripe = plant(plot, 3, "farm-harvest", "OUT");
		ripe.findViewById(ACTION).performClick();
		// The ripe plant's action dialog is started for a result with request code 99001.
		ShadowActivity.IntentForResult started = shadowOf(ripe).getNextStartedActivityForResult();
		assertEquals(99001, started.requestCode);
		PlantDetailDialog dialog = open(PlantDetailDialog.class, started.intent);
		waitFor(() -> text(dialog, 2131231500).equals("Bubbleshock"));
		assertEquals("Yes", text(dialog, 2131231542));
		assertEquals("Outdoor Farm / 1 / 3", text(dialog, 2131231560));

		// The same trash button harvests the ripe plant: the dialog returns "0" as ReturnValue,
		// the player holds 18 of item 102 and the plant leaves the plants map.
		dialog.findViewById(R.id.trashPlantButton).performClick();
		waitFor(dialog::isFinishing);
		assertEquals("0", shadowOf(dialog).getResultIntent().getStringExtra("ReturnValue"));
		assertEquals(18, player.amount(102));
		assertNull(player.plants.get("OUT:1:3"));

		plot = plot(farm("farm-harvest"), true);
		PlantDetail growing = plant(plot, 2, "farm-harvest", "OUT");
		growing.findViewById(ACTION).performClick();
		// The growing plant's dialog is taken from the plain started queue; trashing it removes
		// the plant and adds no item 101.
		PlantDetailDialog trash = open(PlantDetailDialog.class, shadowOf(growing).getNextStartedActivity());
		waitFor(() -> text(trash, 2131231500).equals("Blasterz"));
		trash.findViewById(R.id.trashPlantButton).performClick();
		waitFor(trash::isFinishing);
		assertNull(player.plants.get("OUT:1:2"));
		assertFalse(player.owned.containsKey(101));
	}

	@Test
	public void aNicknameWithSpacesAndAnAmpersandSeesAndTrashesItsOwnPlant() {
		// The nickname holds spaces, an ampersand and an equals sign; the list and the trash must
		// still act on this Player's plants.
		String nickname = "Big Bud & Co=farm";
		Player player = server.player(nickname);
		player.add(PLANT_WATER, 1);
		PlantDetail growing = plant(plot(farm(nickname), true), 2, nickname, "OUT");
		assertEquals(1, ((ListView) growing.findViewById(LIST)).getAdapter().getCount());
		growing.findViewById(ACTION).performClick();
		PlantDetailDialog trash = open(PlantDetailDialog.class, shadowOf(growing).getNextStartedActivity());
		waitFor(() -> text(trash, 2131231500).equals("Blasterz"));
		trash.findViewById(R.id.trashPlantButton).performClick();
		waitFor(trash::isFinishing);
		assertNull(player.plants.get("OUT:1:2"));
	}

	@Test
	public void anAnswerCutOffAfterTheDropOpensNoDropDialogAndReloadsThePlant() {
		server.player("farm-cut").add(PLANT_WATER, 2);
		PlantDetail detail = plant(plot(farm("farm-cut"), false), 2, "farm-cut", "IN");
		while (shadowOf(detail).getNextStartedActivityForResult() != null);
		String name = "WS_UseConsumableOnPlantV6.aspx";
		gameserver.GameServer.Service service = server.service(name);
		// Swaps in a handler for a single call: it puts the real service back first and then
		// returns that service's answer with its last character cut off, so only the next
		// consumable use gets a truncated answer.
		server.on(name, request -> {
			server.on(name, service);
			String answer = service.answer(request);
			return answer.substring(0, answer.length() - 1);
		});
		ListView list = (ListView) detail.findViewById(LIST);
		// The current adapter is kept so that a reload shows up as a new adapter object.
		Object inventory = list.getAdapter();
		use(detail, 0);
		// Waits for whichever comes first, a reloaded list or a queued drop dialog; the assertion
		// then requires that no drop dialog was queued.
		waitFor(() -> list.getAdapter() != inventory || shadowOf(detail).peekNextStartedActivityForResult() != null);
		assertNull(shadowOf(detail).peekNextStartedActivityForResult());
	}
}
