/*
 * Shows the state of one planting cell and lets the player apply a consumable to it by tapping the
 * plant image. onCreate inflates and scales the layout, clears the selection state held in
 * GameSettings and UserSession, paints placeholder visuals and starts an inventory request built
 * from the session's key, nickname, farm type, tray and cell. The painting helpers take this
 * activity as an argument and are static or package-private, so other classes in the package can
 * call them. A tap reads the session's consumable status, tints the display and either refreshes
 * or runs a UseConsumableTask. The ResultMapListener callbacks then reload details and either open
 * a drop dialog from the stored result map or reload the inventory.
 */
package com.jaldenor.android.weedfarmerfree;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldenor.android.common.ActivityHelper;
import com.jaldenor.android.common.ScreenScaler;
import com.jaldenor.android.common.ViewSpec;
import com.jaldenor.android.account.DropDetails;
import com.jaldenor.android.account.FarmInfo;
import com.jaldenor.android.account.GameSettings;
import com.jaldenor.android.account.UserSession;
import com.jaldenor.android.net.adventure.ResultMapListener;
import com.jaldenor.android.net.adventure.UseConsumableTask;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click listener for the four registered views and as the ResultMapListener for
 * the tasks it starts, so all callbacks arrive on this one instance.
 */
public class PlantDetail extends Activity implements View.OnClickListener, ResultMapListener {
    GameSettings gameSettings;
    /**
     * Holds the map last passed to handleResultMap and stays null until one arrives;
     * onTaskFinished reads it to decide whether to open the drop dialog.
     */
    private HashMap dropData;
    private UserSession playerStats;
    private FarmInfo farmPreferences;
    ActivityHelper progressIndicator;
    IconLoader iconLoader;

    /**
     * The overlay and base drawables last stored by showPlantImage; applyStatusTint tints each
     * layer only while its field is non-null, and the two static clear helpers null them.
     */
    Drawable cropDrawable; 
    Drawable backgroundDrawable;

    private int layoutRes = 0;
    /**
     * Blocks further plant-image taps while true; onClick sets it and refreshStatus releases it.
     */
    private boolean busy = false;
    /**
     * Set to the parsed stage in showPlantImage and passed back as the stage argument to
     * applyStatusTint on each tap.
     */
    int currentTray = 0;

    ListView plantList = null;

    /**
     * Returns drawable ids as strings keyed by small numeric strings; callers turn them into ints
     * with Integer.parseInt.
     */
    ImageLookup resourceLookup;

    Activity activity;

    private ScreenScaler screenScaler;
    
    /**
     * All three fields are filled at construction, before onCreate; the ScreenScaler is given the
     * activity before its layout exists.
     */
    public PlantDetail() {
        resourceLookup = new ImageLookup();
        activity = this;
        screenScaler = new ScreenScaler(this);
    }

    /**
     * Forgets the stored overlay so that applyStatusTint stops tinting the image layer until
     * showPlantImage stores another; the drawable argument is not read.
     */
    static void clearCropDrawable(PlantDetail detail, Drawable drawable) {
        detail.cropDrawable = null;
    }

    /**
     * Forgets the stored base drawable, so applyStatusTint leaves the background layer alone until
     * showPlantImage stores a new one.
     */
    static void clearBackgroundDrawable(PlantDetail detail, Drawable drawable) {
        detail.backgroundDrawable = null;
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        progressIndicator = new ActivityHelper(this);
        // The loader is built with a string resource of this activity, and showPlantImage later
        // asks it for base and overlay drawables.
        iconLoader = new IconLoader(this, this.getString(2131034149));
        playerStats = new UserSession(this);
        farmPreferences = new FarmInfo(this);
        gameSettings = new GameSettings(this);

        layoutRes = 2130903095;
        // The layout must be set before any findViewById call below; each lookup would return null
        // without it.
        setContentView(layoutRes);

        // Every id here is handed to the scaler together with the root id below; a view left off
        // this list keeps its unscaled layout size.
        List<ViewSpec> allScalableViews = new ArrayList<ViewSpec>();

        allScalableViews.add(new ViewSpec(2131230934));
        allScalableViews.add(new ViewSpec(2131230747));
        allScalableViews.add(new ViewSpec(2131230748));
        allScalableViews.add(new ViewSpec(2131230768));
        allScalableViews.add(new ViewSpec(2131230935));
        allScalableViews.add(new ViewSpec(2131230753));
        allScalableViews.add(new ViewSpec(2131231222));
        allScalableViews.add(new ViewSpec(2131231807));
        allScalableViews.add(new ViewSpec(2131231808));
        allScalableViews.add(new ViewSpec(2131231809));
        allScalableViews.add(new ViewSpec(2131231810));
        allScalableViews.add(new ViewSpec(2131231811));
        allScalableViews.add(new ViewSpec(2131231812));
        allScalableViews.add(new ViewSpec(2131231813));
        allScalableViews.add(new ViewSpec(2131231814));
        allScalableViews.add(new ViewSpec(2131231815));
        allScalableViews.add(new ViewSpec(2131231224));
        allScalableViews.add(new ViewSpec(2131231223));
        allScalableViews.add(new ViewSpec(2131231816));
        allScalableViews.add(new ViewSpec(2131230770));
        allScalableViews.add(new ViewSpec(2131231015));
        allScalableViews.add(new ViewSpec(2131231016));
        allScalableViews.add(new ViewSpec(2131230936));
        allScalableViews.add(new ViewSpec(2131230770));
        allScalableViews.add(new ViewSpec(2131231015));
        allScalableViews.add(new ViewSpec(2131231016));
        allScalableViews.add(new ViewSpec(2131231457));
        allScalableViews.add(new ViewSpec(2131231458));
        allScalableViews.add(new ViewSpec(2131231459));
        allScalableViews.add(new ViewSpec(2131231460));
        allScalableViews.add(new ViewSpec(2131231026));
        allScalableViews.add(new ViewSpec(2131231046));
        allScalableViews.add(new ViewSpec(2131231028));
        allScalableViews.add(new ViewSpec(2131231461));
        allScalableViews.add(new ViewSpec(2131231462));
        allScalableViews.add(new ViewSpec(2131231463));
        allScalableViews.add(new ViewSpec(2131231464));
        allScalableViews.add(new ViewSpec(2131231465));
        allScalableViews.add(new ViewSpec(2131231466));
        allScalableViews.add(new ViewSpec(2131231467));
        allScalableViews.add(new ViewSpec(2131231468));
        allScalableViews.add(new ViewSpec(2131231469));
        allScalableViews.add(new ViewSpec(2131231470));
        allScalableViews.add(new ViewSpec(2131231471));
        allScalableViews.add(new ViewSpec(2131231472));
        allScalableViews.add(new ViewSpec(2131231473));
        allScalableViews.add(new ViewSpec(2131231474));
        allScalableViews.add(new ViewSpec(2131231475));
        allScalableViews.add(new ViewSpec(2131231476));
        allScalableViews.add(new ViewSpec(2131231477));
        allScalableViews.add(new ViewSpec(2131231478));
        allScalableViews.add(new ViewSpec(2131231480));
        allScalableViews.add(new ViewSpec(2131231481));
        allScalableViews.add(new ViewSpec(2131231479));
        allScalableViews.add(new ViewSpec(2131231483));
        allScalableViews.add(new ViewSpec(2131231484));
        allScalableViews.add(new ViewSpec(2131231482));
        allScalableViews.add(new ViewSpec(2131231486));
        allScalableViews.add(new ViewSpec(2131231487));
        allScalableViews.add(new ViewSpec(2131231485));
        allScalableViews.add(new ViewSpec(2131231489));
        allScalableViews.add(new ViewSpec(2131231488));
        allScalableViews.add(new ViewSpec(2131231490));
        allScalableViews.add(new ViewSpec(2131231491));
        allScalableViews.add(new ViewSpec(2131231492));
        allScalableViews.add(new ViewSpec(2131231493));
        allScalableViews.add(new ViewSpec(2131231494));
        allScalableViews.add(new ViewSpec(2131231495));
        allScalableViews.add(new ViewSpec(2131231496));
        allScalableViews.add(new ViewSpec(2131231497));
        allScalableViews.add(new ViewSpec(2131231498));
        allScalableViews.add(new ViewSpec(2131230951));
        allScalableViews.add(new ViewSpec(2131230959));
        allScalableViews.add(new ViewSpec(2131230960));
        allScalableViews.add(new ViewSpec(2131231009));
        allScalableViews.add(new ViewSpec(2131231012));
        allScalableViews.add(new ViewSpec(2131231011));
        allScalableViews.add(new ViewSpec(2131231014));
        allScalableViews.add(new ViewSpec(2131231013));
        allScalableViews.add(new ViewSpec(2131230961));

        screenScaler.scaleViews(2131230934, allScalableViews);

        // Both selections start at -1 each time this screen is created, so no earlier selection
        // carries over into it.
        gameSettings.setSelectedIndex(-1);
        playerStats.setSelectedSupplyId(-1);

        plantList = (ListView) findViewById(2131231046);

        
        // The inventory request is started before the click listeners are registered; its result
        // comes back through the task, not as a return value.
        loadInventory();

        // Only these four ids get this listener; onClick dispatches on exactly these ids and
        // ignores every other id.
        findViewById(2131231465).setOnClickListener(this);
        findViewById(2131231498).setOnClickListener(this);
        findViewById(2131231012).setOnClickListener(this);
        findViewById(2131231014).setOnClickListener(this);

        // Placeholder image, zero percentages and an unknown soil name ("CLEAR" falls to the
        // placeholder background) are shown until data arrives.
        resetPlantImage();
        setPercentages("0", "0", "0");
        setSoilBackground("CLEAR");
        // The indicator is cleaned up and then started, with the session anchor reset to 0 in
        // between.
        progressIndicator.cleanUp();

        playerStats.setAnchor(0);

        progressIndicator.start();

    } // eof onCreate

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();     
        // Each resume clears the indicator again, so any state it showed while the screen was
        // hidden is reset.
        progressIndicator.cleanUp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The indicator is stopped after the superclass is torn down, which ends its work together
        // with this screen.
        progressIndicator.stop();

        System.gc();
    }

    /**
     * Runs for every returning activity, whatever the request code: both 99000 (drop dialog) and
     * 99001 (detail dialog) lead to a reset display and a fresh inventory request.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        resetPlantImage();
        setPercentages("0", "0", "0");
        setSoilBackground("CLEAR");
        loadInventory();
    }

    /**
     * Always tints with stage 100, which maps to tint key "0", so the stage argument has no effect
     * on the drawable chosen.
     */
    static void applyIdleTint(PlantDetail detail, int stage, String temp_flag) {
        detail.applyStatusTint(100, temp_flag);
    }

    /**
     * Picks a colour from the flag and a row drawable from the stage, then applies both with
     * SRC_IN, which keeps each drawable's alpha and replaces its colour. Colours: "RED" gives
     * rgb(255,25,25), "GREEN" gives (25,255,25), "NONE" gives (255,255,255), and any other flag
     * such as "YELLOW" keeps (255,255,100). Stages 10 to 17 map to tint keys "2" to "9", stages 18
     * to 25 and 99 map to "10", and 100 maps to "0".
     */
    final void applyStatusTint(int stage, String temp_flag) {
        int redRGB = 255;
        int greenRGB = 255;
        int blueRGB = 100;

        // Used when no stage case matches, for example stage 5; it stays a string because every
        // branch yields a string that is parsed below.
        String tintDrawable  = String.valueOf(2130838343); // default tint drawable

        /* red */
        if (temp_flag.compareTo("RED") == 0) {
            greenRGB = 25;
            blueRGB = 25;
            /* green */ } else if (temp_flag.compareTo("GREEN") == 0) {
                redRGB = 25;
                blueRGB = 25;
            /* none */ } else if (temp_flag.compareTo("NONE") == 0) {
                blueRGB = 255;
            }

        /* pick the stage drawable */
        switch (stage) {
        case 99:
            tintDrawable = resourceLookup.getTintDrawableId("10");
            break;

        case 100:
            tintDrawable = resourceLookup.getTintDrawableId("0");
            break;

        case 10:
            tintDrawable = resourceLookup.getTintDrawableId("2");
            break;

        case 11:
            tintDrawable = resourceLookup.getTintDrawableId("3");
            break;

        case 12:
            tintDrawable = resourceLookup.getTintDrawableId("4");
            break;

        case 13:
            tintDrawable = resourceLookup.getTintDrawableId("5");
            break;

        case 14:
            tintDrawable = resourceLookup.getTintDrawableId("6");
            break;

        case 15:
            tintDrawable = resourceLookup.getTintDrawableId("7");
            break;

        case 16:
            tintDrawable = resourceLookup.getTintDrawableId("8");
            break;

        case 17:
            tintDrawable = resourceLookup.getTintDrawableId("9");
            break;

        case 18:
            tintDrawable = resourceLookup.getTintDrawableId("10");
            break;

        case 19:
            tintDrawable = resourceLookup.getTintDrawableId("10");
            break;

        case 20:
            tintDrawable = resourceLookup.getTintDrawableId("10");
            break;

        case 21:
            tintDrawable = resourceLookup.getTintDrawableId("10");
            break;

        case 22:
            tintDrawable = resourceLookup.getTintDrawableId("10");
            break;
        case 23:
            tintDrawable = resourceLookup.getTintDrawableId("10");
            break;
        case 24:
            tintDrawable = resourceLookup.getTintDrawableId("10");
            break;

        case 25:
            tintDrawable = resourceLookup.getTintDrawableId("10");
            break;

        default:
            // do nothing
            break;
        }

        /* apply tint color to stageicon */
        TableRow topDrawableRow = (TableRow) findViewById(2131231462);

        // Integer.parseInt throws NumberFormatException if the lookup returns a non-numeric
        // string.
        Drawable tempDrawable = getResources().getDrawable(Integer.parseInt(tintDrawable));
        tempDrawable.setColorFilter(Color.rgb(redRGB,
                greenRGB, blueRGB), PorterDuff.Mode.SRC_IN);

        topDrawableRow.setBackgroundDrawable(tempDrawable);

        /* apply tint to plant image */
        ImageView plantImage = (ImageView) findViewById(2131231465);

        // With "NONE" only the row background gets the white tint; both plant image layers keep
        // their current colours.
        if (temp_flag.compareTo("NONE") != 0) {
            if (backgroundDrawable != null) {
                // The tint goes onto what the view currently shows: the stored field is replaced
                // with the view's own background before the filter is set.
                backgroundDrawable = (BitmapDrawable) plantImage.getBackground();
                backgroundDrawable.setColorFilter(Color.rgb(redRGB,
                        greenRGB, blueRGB), PorterDuff.Mode.SRC_IN);
            }
            
            if (cropDrawable != null) {
                // Same rule for the overlay layer: the field is refreshed from the view's current
                // image drawable and then tinted.
                cropDrawable = plantImage.getDrawable();
                cropDrawable.setColorFilter(Color.rgb(redRGB,
                        greenRGB, blueRGB), PorterDuff.Mode.SRC_IN);
            }
        }

    }

    /**
     * Restores the fixed soil background and puts the placeholder on both image layers; the stored
     * drawable fields are left as they were.
     */
    final void resetPlantImage() {
        ((TableLayout) findViewById(2131231461)).setBackgroundResource(2130838181);
        ImageView plantImage = (ImageView) findViewById(2131231465);
        plantImage.setImageResource(2130838343);
        plantImage.setBackgroundResource(2130838343);
    }

    /**
     * Puts the placeholder on fifteen icons: the fourteen that showWarningIcons sets, plus
     * 2131231487, which showWarningIcons never sets.
     */
    static void resetWarningIcons(PlantDetail detail) {
        ((ImageView) detail.findViewById(2131231478)).setImageResource(2130838343);
        ((ImageView) detail.findViewById(2131231481)).setImageResource(2130838343);
        ((ImageView) detail.findViewById(2131231477)).setImageResource(2130838343);
        ((ImageView) detail.findViewById(2131231480)).setImageResource(2130838343);
        ((ImageView) detail.findViewById(2131231483)).setImageResource(2130838343);
        ((ImageView) detail.findViewById(2131231484)).setImageResource(2130838343);
        ((ImageView) detail.findViewById(2131231486)).setImageResource(2130838343);
        ((ImageView) detail.findViewById(2131231487)).setImageResource(2130838343);
        ((ImageView) detail.findViewById(2131231496)).setImageResource(2130838343);
        ((ImageView) detail.findViewById(2131231497)).setImageResource(2130838343);
        ((ImageView) detail.findViewById(2131231494)).setImageResource(2130838343);
        ((ImageView) detail.findViewById(2131231490)).setImageResource(2130838343);
        ((ImageView) detail.findViewById(2131231491)).setImageResource(2130838343);
        ((ImageView) detail.findViewById(2131231492)).setImageResource(2130838343);
        ((ImageView) detail.findViewById(2131231493)).setImageResource(2130838343);
    }

    /* request the details of the selected cell */
    final void loadPlantDetails() {

        // Tray number depends on farm type: "IN" uses the indoor tray, "OUT" the outdoor tray, and
        // any other type keeps "1". Only the nickname is URI-encoded; the key, farm, tray and cell
        // are appended as they are. Example: farm "OUT", outdoor tray 3, cell 7 ends the query
        // with "&farm=OUT&traynum=3&cellnum=7".
        final String nickname = playerStats.getNickname();
        final String wf_key = playerStats.getWfKey();
        final String cell_num = String.valueOf(playerStats.getCellNum());
        final String farm_type = farmPreferences.getFarmType();
        String tray_num = "1";

        if (farm_type.compareTo("IN") == 0) {
            tray_num = String.valueOf(playerStats.getIndoorTrayNum());
        } else if (farm_type.compareTo("OUT") == 0) {
            tray_num = String.valueOf(playerStats.getOutdoorTrayNum());
        }

        String myurl = "http://www.grow-server.example/plantingservices/WS_GetPlantDetailInfoV5.aspx?";
        myurl = myurl + "wfkey=" + wf_key;
        myurl = myurl + "&nickname=" + Uri.encode(nickname);
        myurl = myurl + "&farm=" + farm_type;
        myurl = myurl + "&traynum=" + tray_num;
        myurl = myurl + "&cellnum=" + cell_num;

        URL url; 

        try {
            // Only a malformed URL fails here and shows the toast; a network error or a bad reply
            // is left to PlantDetailTask.
            url = new URL(myurl);

            new PlantDetailTask(PlantDetail.this).execute(url);

        } catch (MalformedURLException e) { 
            Toast.makeText(getBaseContext(),"Failed to Load XML",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Maps a status code to a stage icon key: 29 to 31 give "1", 32 gives "2", 47 and 122 give
     * "3", 38 gives "4", 33 gives "5", 37 gives "6", 39 gives "7", 36 gives "8", and anything
     * else, including the "10" passed from onClick, gives "0". A non-numeric stage throws
     * NumberFormatException at the switch.
     */
    private void setStageIcon(String stage) {
        String stageDrawable;
        int stageDrawableId;

        switch (Integer.parseInt(stage)) {
        case 29:
            stageDrawable = resourceLookup.getStageIconId("1");
            break;
        case 30:
            stageDrawable = resourceLookup.getStageIconId("1");
            break;
        case 31:
            stageDrawable = resourceLookup.getStageIconId("1");
            break;
        case 32:
            stageDrawable = resourceLookup.getStageIconId("2");
            break;
        case 33:
            stageDrawable = resourceLookup.getStageIconId("5");
            break;
        case 36:
            stageDrawable = resourceLookup.getStageIconId("8");
            break;

        case 37:
            stageDrawable = resourceLookup.getStageIconId("6");
            break;
        case 38:
            stageDrawable = resourceLookup.getStageIconId("4");
            break;
        case 39:
            stageDrawable = resourceLookup.getStageIconId("7");
            break;
        case 47:
            stageDrawable = resourceLookup.getStageIconId("3");
            break;
        case 122:
            stageDrawable = resourceLookup.getStageIconId("3");
            break;

        default:
            stageDrawable = resourceLookup.getStageIconId("0");
            break;
        }

        stageDrawableId = Integer.parseInt(stageDrawable);
        ((ImageView) findViewById(2131231468)).setImageResource(stageDrawableId);
    }

    /**
     * Stage picks the frames: 99 loads base frame "12" and overlay frame "12"; any other stage of
     * 12 or more loads base "12" with overlay frame stage minus 12 (stage 15 gives "3"); below 12
     * only a base with frame equal to the stage is loaded and the overlay stays null. The 99 test
     * must come before the 12 test, or stage 99 would ask for overlay frame "87". Stage also
     * becomes currentTray.
     */
    static void showPlantImage(PlantDetail detail, String name, String stageText, String baseText,
            String overlayText, String buttonState) {
        Drawable overlayDrawable = null;
        int stage = Integer.parseInt(stageText);
        int baseId = Integer.parseInt(baseText);
        int overlayId = Integer.parseInt(overlayText);
        detail.currentTray = stage;

        Button actionButton = (Button) detail.findViewById(2131231498);
        // The button background comes from the lookup keyed by the raw buttonState string; the
        // returned id string must parse as an int.
        actionButton.setBackgroundResource(Integer.parseInt(detail.resourceLookup.getButtonBackgroundId(buttonState)));

        Drawable baseDrawable;
        if (stage == 99) {
            baseDrawable = detail.iconLoader.loadBaseDrawable(String.valueOf(baseId), "12");
            overlayDrawable = detail.iconLoader.loadOverlayDrawable(String.valueOf(baseId),
                    String.valueOf(overlayId), "12");
        } else if (stage >= 12) {
            baseDrawable = detail.iconLoader.loadBaseDrawable(String.valueOf(baseId), "12");
            overlayDrawable = detail.iconLoader.loadOverlayDrawable(String.valueOf(baseId),
                    String.valueOf(overlayId), String.valueOf(stage - 12));
        } else {
            baseDrawable = detail.iconLoader.loadBaseDrawable(String.valueOf(baseId), String.valueOf(stage));
        }

        ImageView plantImage = (ImageView) detail.findViewById(2131231465);
        // When no base drawable loads, the placeholder is shown and backgroundDrawable keeps its
        // previous value.
        if (baseDrawable == null) {
            plantImage.setBackgroundResource(2130838343);
        } else {
            detail.backgroundDrawable = baseDrawable;
            plantImage.setBackgroundDrawable(baseDrawable);
        }

        // The placeholder is used only when there is no new overlay and none is stored. If a new
        // overlay is null but one was stored, the else branch runs: cropDrawable becomes null and
        // the image drawable is set to null.
        if (overlayDrawable == null && detail.cropDrawable == null) {
            plantImage.setImageResource(2130838343);
        } else {
            detail.cropDrawable = overlayDrawable;
            plantImage.setImageDrawable(overlayDrawable);
        }
    }

    /* each icon shows its drawable when the matching value is positive */
    static void showWarningIcons(PlantDetail detail, String value1, String value2, String value3,
            String value4, String value5, String value6, String value7, String value8, String value9,
            String value10, String value11, String value12, String value13, String value14) {
        // Each value is parsed, and a count above 0 shows that icon's drawable; zero or negative
        // shows the placeholder. The values are not in view order: value11 goes to 2131231490,
        // value13 to 2131231491, value14 to 2131231492 and value12 to 2131231493. Any non-numeric
        // value throws before the remaining icons are set.
        ImageView icon = (ImageView) detail.findViewById(2131231478);
        if (Integer.parseInt(value1) > 0) {
            icon.setImageResource(2130837704);
        } else {
            icon.setImageResource(2130838343);
        }

        icon = (ImageView) detail.findViewById(2131231481);
        if (Integer.parseInt(value2) > 0) {
            icon.setImageResource(2130837714);
        } else {
            icon.setImageResource(2130838343);
        }

        icon = (ImageView) detail.findViewById(2131231477);
        if (Integer.parseInt(value3) > 0) {
            icon.setImageResource(2130837710);
        } else {
            icon.setImageResource(2130838343);
        }

        icon = (ImageView) detail.findViewById(2131231480);
        if (Integer.parseInt(value4) > 0) {
            icon.setImageResource(2130837721);
        } else {
            icon.setImageResource(2130838343);
        }

        icon = (ImageView) detail.findViewById(2131231483);
        if (Integer.parseInt(value5) > 0) {
            icon.setImageResource(2130837715);
        } else {
            icon.setImageResource(2130838343);
        }

        icon = (ImageView) detail.findViewById(2131231484);
        if (Integer.parseInt(value6) > 0) {
            icon.setImageResource(2130837699);
        } else {
            icon.setImageResource(2130838343);
        }

        icon = (ImageView) detail.findViewById(2131231486);
        if (Integer.parseInt(value7) > 0) {
            icon.setImageResource(2130837719);
        } else {
            icon.setImageResource(2130838343);
        }

        icon = (ImageView) detail.findViewById(2131231496);
        if (Integer.parseInt(value8) > 0) {
            icon.setImageResource(2130838027);
        } else {
            icon.setImageResource(2130838343);
        }

        icon = (ImageView) detail.findViewById(2131231497);
        if (Integer.parseInt(value9) > 0) {
            icon.setImageResource(2130838028);
        } else {
            icon.setImageResource(2130838343);
        }

        icon = (ImageView) detail.findViewById(2131231494);
        if (Integer.parseInt(value10) > 0) {
            icon.setImageResource(2130838029);
        } else {
            icon.setImageResource(2130838343);
        }

        icon = (ImageView) detail.findViewById(2131231490);
        if (Integer.parseInt(value11) > 0) {
            icon.setImageResource(2130837887);
        } else {
            icon.setImageResource(2130838343);
        }

        icon = (ImageView) detail.findViewById(2131231491);
        if (Integer.parseInt(value13) > 0) {
            icon.setImageResource(2130837993);
        } else {
            icon.setImageResource(2130838343);
        }

        icon = (ImageView) detail.findViewById(2131231492);
        if (Integer.parseInt(value14) > 0) {
            icon.setImageResource(2130837903);
        } else {
            icon.setImageResource(2130838343);
        }

        icon = (ImageView) detail.findViewById(2131231493);
        if (Integer.parseInt(value12) > 0) {
            icon.setImageResource(2130838171);
        } else {
            icon.setImageResource(2130838343);
        }
    }

    /**
     * Any value of 0 or less shows as "0%", so "-5" displays "0%" and "42" displays "42%". The
     * watered value goes to the first view, 2131231469.
     */
    final void setPercentages(String watered_percent,
            String nutes_percent, String fertilizer_percent) {

        TextView nutePercent = (TextView) findViewById(2131231469);
        if (Integer.parseInt(watered_percent) > 0) {
            nutePercent.setText(watered_percent + "%");
        } else {
            nutePercent.setText("0%");
        }

        TextView nute2Percent = (TextView) findViewById(2131231473);
        if (Integer.parseInt(nutes_percent) > 0) {
            nute2Percent.setText(nutes_percent + "%");
        } else {
            nute2Percent.setText("0%");
        }

        TextView fertilizerPercent = (TextView) findViewById(2131231471);
        if (Integer.parseInt(fertilizer_percent) > 0) {
            fertilizerPercent.setText(fertilizer_percent + "%");
        } else {
            fertilizerPercent.setText("0%");
        }
    }

    /**
     * Names are matched exactly and case-sensitively through compareTo; any other name, including
     * "CLEAR" from onCreate and onActivityResult, gets the placeholder. A null name throws
     * NullPointerException.
     */
    final void setSoilBackground(String medium_name) {
        int mediumDrawableId;

        if (medium_name.compareTo("POTSOIL") == 0) {
            mediumDrawableId = 2130838183;
        } else if (medium_name.compareTo("PERLITE") == 0) {
            mediumDrawableId = 2130838180;
        } else if (medium_name.compareTo("ROCKWOOL") == 0) {
            mediumDrawableId = 2130838184;
        } else if (medium_name.compareTo("SACK") == 0) {
            mediumDrawableId = 2130838181;
        } else if (medium_name.compareTo("COCOSUB") == 0) {
            mediumDrawableId = 2130838182;
        } else if (medium_name.compareTo("GELGROW") == 0) {
            mediumDrawableId = 2130838179;
        } else if (medium_name.compareTo("VERMICU") == 0) {
            mediumDrawableId = 2130838185;
        } else {
            mediumDrawableId = 2130838343;
        }

        ((TableLayout) findViewById(2131231461))
                .setBackgroundResource(mediumDrawableId);
    }

    // Start Refresh

    public final void refreshStatus() {
        // Queues an UpdateTask with the single argument 1; busy is cleared as soon as execute
        // returns, not when the task completes.
        new UpdateTask(PlantDetail.this)
                .execute(new Integer[] { Integer.valueOf(1) });

        busy = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Closes this screen with no result set.
        case 2131231014:
            finish();
            break;

        case 2131231012:

            // Farm type "IN" opens PlotMain and any other type opens PlotMainOutdoor; this screen
            // then finishes in both cases.
            if (farmPreferences.getFarmType().equals("IN")) { startActivity(new Intent(this, PlotMain.class)); } else { startActivity(new Intent(this, PlotMainOutdoor.class)); } finish();
            break;

        case 2131231465:

            // Taps are ignored while busy. In the negative and zero branches refreshStatus
            // releases busy at once; in the positive branch busy stays true until onTaskFinished
            // calls refreshStatus after the UseConsumableTask.
            if (!busy) {
                busy = true;

                int temp_status = playerStats.getConsumableStatus();
                if (temp_status < 0) {
                    applyStatusTint(currentTray, "RED");
                    setStageIcon("10");
                    refreshStatus();
                } else if (temp_status == 0) {
                    // "YELLOW" has no branch of its own in applyStatusTint, so it gets the default
                    // colour rgb(255,255,100).
                    applyStatusTint(currentTray, "YELLOW");
                    setStageIcon("10");
                    refreshStatus();
                } else {                                    
                    applyStatusTint(currentTray, "GREEN");
                    // Only a positive status reaches setStageIcon as itself; the other two
                    // branches pass "10", which maps to stage icon key "0".
                    setStageIcon(String.valueOf(temp_status));

                    new UseConsumableTask(this, this.playerStats, this.farmPreferences).execute(new URL[0]);
                }
            }
            break;

        case 2131231498:
            // Request code 99001; onActivityResult resets the display and reloads the inventory
            // when the dialog returns.
            startActivityForResult(new Intent(this, PlantDetailDialog.class), 99001);
            break;

        default:
            break;
        }
    }

    private void loadInventory() {
        // Builds the query the same way as loadPlantDetails (tray from farm type, "1" otherwise,
        // only the nickname encoded), but sends the farm type under the "farmtype" parameter
        // instead of "farm".
        final String wf_key = this.playerStats.getWfKey();
        final String nickname = this.playerStats.getNickname();
        final String farm_type = this.farmPreferences.getFarmType();

        String myurl = "http://www.grow-server.example/profileservices/WS_GetConsumableSupplyInventoryByNicknameV5.aspx?";
        String tray_num = "1";

        if (farm_type.compareTo("IN") == 0) {
            tray_num = String.valueOf(this.playerStats.getIndoorTrayNum());
        } else if (farm_type.compareTo("OUT") == 0) {
            tray_num = String.valueOf(this.playerStats.getOutdoorTrayNum());
        }

        String cell_num = String.valueOf(this.playerStats.getCellNum());

        myurl = myurl + "wfkey=" + wf_key;
        myurl = myurl + "&nickname=" + Uri.encode(nickname);
        myurl = myurl + "&farmtype=" + farm_type;
        myurl = myurl + "&traynum=" + tray_num;
        myurl = myurl + "&cellnum=" + cell_num;

        URL url; 

        try {
            url = new URL(myurl);
            // The fetched inventory is handled by InventoryFetchTask; this method only starts it
            // or shows the toast for a malformed URL.
            new InventoryFetchTask(PlantDetail.this).execute(url);

        } catch (MalformedURLException e) { 
            Toast.makeText(getBaseContext(),"Failed to Load XML",Toast.LENGTH_SHORT).show();
        }
    }
    
    @Override
    public final void onTaskStarted() {
        progressIndicator.showMessage("green");
    }

    @Override
    public final void onTaskFinished(Object job) {
        progressIndicator.showMessage("black");
        
        // Only a finished UseConsumableTask triggers the reload; other jobs just reset the
        // indicator message.
        if (job instanceof UseConsumableTask) {
            loadPlantDetails();
            // Besides queuing an update, this is the call that releases the busy flag set by the
            // plant-image tap.
            refreshStatus();
            
            // The dialog opens only when a map is stored, has a DropTitle, and that title is not
            // "NONE". Each value is cast to String, and a missing key passes null to its setter.
            if (dropData != null && dropData.get("DropTitle") != null && !((String)dropData.get("DropTitle")).equals("NONE")) {
                DropDetails dropDetails = new DropDetails(this);

                dropDetails.setDropTitle((String)dropData.get("DropTitle"));
                dropDetails.setDropDescription((String)dropData.get("DropDescription"));
                dropDetails.setCashAward((String)dropData.get("CashAward"));
                dropDetails.setWeedBucksAward((String)dropData.get("WeedBucksAward"));
                dropDetails.setActionText((String)dropData.get("ActionText"));
                dropDetails.setOrganicImageId((String)dropData.get("OrganicImageID"));
                dropDetails.setOrganicTitle((String)dropData.get("OrganicTitle"));
                dropDetails.setOrganicAmount((String)dropData.get("OrganicAmount"));
                dropDetails.setUncommonImageId((String)dropData.get("UncommonImageID"));
                dropDetails.setUncommonTitle((String)dropData.get("UncommonTitle"));
                dropDetails.setUncommonAmount((String)dropData.get("UncommonAmount"));
                dropDetails.setRareImageId((String)dropData.get("RareImageID"));
                dropDetails.setRareTitle((String)dropData.get("RareTitle"));
                dropDetails.setRareAmount((String)dropData.get("RareAmount"));

                // Request code 99000; the inventory reload happens in onActivityResult when the
                // dialog returns, so the else branch reloads at once only when no dialog is shown.
                startActivityForResult(new Intent(this, ItemDropDialog.class), 99000);
            }else{                           
                loadInventory();
            }
        }
    }

    @Override
    public final void handleResultMap(HashMap resultMap) {
        // Keeps a reference to the map until the next call replaces it; onTaskFinished reads
        // whichever map was stored last.
        this.dropData = resultMap;
    }
}
