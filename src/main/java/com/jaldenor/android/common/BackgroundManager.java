/*
 * Picks a background image for the current screen by testing which activity class it is, loads it
 * as a bitmap from the asset file through the expansion file helper, and sets it on the screen's
 * background TableLayout. applyBackground keeps the loaded bitmap in a field so that
 * recycleBackground can free it later. The farm info is consulted only for the plant detail
 * screen, where the image depends on the farm type.
 */
package com.jaldenor.android.common;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TableLayout;

import com.jaldenor.android.account.FarmInfo;
import com.jaldenor.android.weedfarmerfree.AdventureList;
import com.jaldenor.android.weedfarmerfree.AdventurePick;
import com.jaldenor.android.weedfarmerfree.ChatRoom;
import com.jaldenor.android.weedfarmerfree.ChatRoomList;
import com.jaldenor.android.weedfarmerfree.CoOpMain;
import com.jaldenor.android.weedfarmerfree.ContactsList;
import com.jaldenor.android.weedfarmerfree.ControlRoomMain;
import com.jaldenor.android.weedfarmerfree.ConversionList;
import com.jaldenor.android.weedfarmerfree.CraftingMain;
import com.jaldenor.android.weedfarmerfree.FarmGearMain;
import com.jaldenor.android.weedfarmerfree.GerminationTrayMain;
import com.jaldenor.android.weedfarmerfree.GrowClubHub;
import com.jaldenor.android.weedfarmerfree.GrowStoreMain;
import com.jaldenor.android.weedfarmerfree.HardwareStoreMain;
import com.jaldenor.android.weedfarmerfree.LeaderBoardList;
import com.jaldenor.android.weedfarmerfree.LeaderBoardViewer;
import com.jaldenor.android.weedfarmerfree.LogAndStumpMain;
import com.jaldenor.android.weedfarmerfree.MainMenu;
import com.jaldenor.android.weedfarmerfree.MyAccountMain;
import com.jaldenor.android.weedfarmerfree.MyFarmMain;
import com.jaldenor.android.weedfarmerfree.NickNameHome;
import com.jaldenor.android.weedfarmerfree.OptionsMain;
import com.jaldenor.android.weedfarmerfree.OutdoorFarmForest;
import com.jaldenor.android.weedfarmerfree.PlantDetail;
import com.jaldenor.android.weedfarmerfree.PlotMain;
import com.jaldenor.android.weedfarmerfree.PlotMainOutdoor;
import com.jaldenor.android.weedfarmerfree.PrivateMessage;
import com.jaldenor.android.weedfarmerfree.PromoCodes;
import com.jaldenor.android.weedfarmerfree.R;
import com.jaldenor.android.weedfarmerfree.RealestateMain;
import com.jaldenor.android.weedfarmerfree.Referral;
import com.jaldenor.android.weedfarmerfree.SeedBankMain;
import com.jaldenor.android.weedfarmerfree.SeedExchangeMain;
import com.jaldenor.android.weedfarmerfree.SeedlingTrayMain;
import com.jaldenor.android.weedfarmerfree.SmartMain;
import com.jaldenor.android.weedfarmerfree.StreetMain;
import com.jaldenor.android.weedfarmerfree.SupplyStorageMain;
import com.jaldenor.android.weedfarmerfree.TradeManagement;
import com.jaldenor.android.weedfarmerfree.Upgrades;
import com.jaldenor.android.weedfarmerfree.WeedBuckPurchase;
import com.jaldenor.android.weedfarmerfree.WeedBusMain;
import com.jaldenor.android.weedfarmerfree.WeedMarketMain;
import com.jaldenor.android.weedfarmerfree.WeedStorageMain;

public final class BackgroundManager {
  private Activity			activity;
  /**
   * Read only for PlantDetail, to choose between the indoor and outdoor plant view.
   */
  private FarmInfo			farmInfo;
  private ExpansionFileHelper		bitmapLoader;
  private String			basePath;
  private String			resourceName;

  public BackgroundManager(Activity activity) {
    this.activity = activity;
    this.farmInfo = new FarmInfo(this.activity);
    this.resourceName = this.activity.getString(R.string.app_asset_resource_name);
    this.bitmapLoader = new ExpansionFileHelper(activity, this.resourceName);
    // Image names are appended to this prefix, for example ziproot/background/bg_store.jpg, and
    // looked up through the loader built from the string resource name.
    this.basePath = "ziproot/background/";
  }

  // also mounts the asset file right away; the flag itself is not read
  public BackgroundManager(Activity activity, boolean mount) {
    this(activity);
    this.bitmapLoader.mount();
  }

  /**
   * Last bitmap loaded by applyBackground; it stays null until the first apply, which is what
   * recycleBackground checks.
   */
  private Bitmap	background;

  public final void applyBackground() {
    // The activity's content view must already hold a TableLayout with this id, since the result
    // is used further down with no null check.
    TableLayout backgroundLayout = (TableLayout) this.activity.findViewById(R.id.backgroundTableLayout);
    String backgroundImage = "";

    // The first matching branch wins, so a class extending an earlier listed one would get that
    // earlier image; an activity matching no branch keeps the empty name, as the germination tray
    // does.
    if ((this.activity instanceof AdventureList)) {
      // bg_store.jpg is shared by five screens (adventure list, control room, grow store, log and
      // stump, weed bus), so replacing the file changes all of them.
      backgroundImage = "bg_store.jpg";
    } else if ((this.activity instanceof AdventurePick)) {
      backgroundImage = "screen_street.jpg";
    } else if ((this.activity instanceof ChatRoomList)) {
      backgroundImage = "bg_chatroom_list.jpg";
    } else if ((this.activity instanceof ChatRoom)) {
      // bg_livechat.jpg is also used by PrivateMessage.
      backgroundImage = "bg_livechat.jpg";
    } else if ((this.activity instanceof ContactsList)) {
      // bg_longskinnylist.jpg also serves the conversion list and trade management screens.
      backgroundImage = "bg_longskinnylist.jpg";
    } else if ((this.activity instanceof ControlRoomMain)) {
      backgroundImage = "bg_store.jpg";
    } else if ((this.activity instanceof ConversionList)) {
      backgroundImage = "bg_longskinnylist.jpg";
    } else if ((this.activity instanceof CoOpMain)) {
      backgroundImage = "bg_coop_main.jpg";
    } else if ((this.activity instanceof CraftingMain)) {
    	backgroundImage = "bg_crafting_alchemy.jpg";
    } else if ((this.activity instanceof FarmGearMain)) {
      backgroundImage = "bg_farmgear_ui.jpg";
    } else if ((this.activity instanceof GrowClubHub)) {
      // GrowClubHub shares bg_myfarm.jpg with MyFarmMain.
      backgroundImage = "bg_myfarm.jpg";
    } else if ((this.activity instanceof GrowStoreMain)) {
      backgroundImage = "bg_store.jpg";
    } else if ((this.activity instanceof GerminationTrayMain)) {
      // the germination tray keeps the empty image name
    } else if ((this.activity instanceof HardwareStoreMain)) {
      // Names are matched exactly: screen_growstore.jpg here, bg_store.jpg for GrowStoreMain and
      // bg_grow_store.jpg for SmartMain are three separate files.
      backgroundImage = "screen_growstore.jpg";
    } else if ((this.activity instanceof LeaderBoardList)) {
      backgroundImage = "bg_leaderboardlist.jpg";
    } else if ((this.activity instanceof LeaderBoardViewer)) {
      backgroundImage = "bg_leaderboard.jpg";
    } else if ((this.activity instanceof LogAndStumpMain)) {
      backgroundImage = "bg_store.jpg";
    } else if ((this.activity instanceof MyAccountMain)) {
      // bg_blank_style_two.jpg also backs the buck purchase, referral, options and promo code
      // screens.
      backgroundImage = "bg_blank_style_two.jpg";
    } else if ((this.activity instanceof WeedBuckPurchase)) {
    	backgroundImage = "bg_blank_style_two.jpg";
    } else if ((this.activity instanceof Referral)) {
    	backgroundImage = "bg_blank_style_two.jpg";
    } else if ((this.activity instanceof MainMenu)) {
      // MainMenu and NickNameHome share bg_common_logo.jpg.
      backgroundImage = "bg_common_logo.jpg";
    } else if ((this.activity instanceof MyFarmMain)) {
    	backgroundImage = "bg_myfarm.jpg";
    } else if ((this.activity instanceof NickNameHome)) {
      backgroundImage = "bg_common_logo.jpg";
    } else if ((this.activity instanceof OptionsMain)) {
      backgroundImage = "bg_blank_style_two.jpg";
    } else if ((this.activity instanceof OutdoorFarmForest)) {
      backgroundImage = "bg_outdoorfarm_ui.jpg";
    } else if ((this.activity instanceof PlantDetail)) {
      // Only the exact farm type "IN" gets the indoor plant view; any other value, including
      // lowercase "in", takes the outdoor image.
      if(this.farmInfo.getFarmType().equals("IN"))
      {
          backgroundImage = "bg_plantview_main.jpg";
      }
      else
      {
	      backgroundImage = "bg_outdoorfarm_plantview_ui.jpg";
      }
    } else if ((this.activity instanceof PlotMain)) {
      backgroundImage = "bg_growroom.jpg";
    } else if ((this.activity instanceof PlotMainOutdoor)) {
      backgroundImage = "bg_outdoorplot_ui.jpg";
    } else if ((this.activity instanceof PrivateMessage)) {
      backgroundImage = "bg_livechat.jpg";
    } else if ((this.activity instanceof PromoCodes)) {
      backgroundImage = "bg_blank_style_two.jpg";
    } else if ((this.activity instanceof RealestateMain)) {
      backgroundImage = "bg_realestate_ui.jpg";
    } else if ((this.activity instanceof SeedBankMain)) {
      backgroundImage = "bg_seedbank_ui.jpg";
    } else if ((this.activity instanceof SeedlingTrayMain)) {
      backgroundImage = "bg_seedlingtray.jpg";
    } else if ((this.activity instanceof SmartMain)) {
      backgroundImage = "bg_grow_store.jpg";
    } else if ((this.activity instanceof StreetMain)) {
      backgroundImage = "bg_thestreet_main.jpg";
    } else if ((this.activity instanceof SupplyStorageMain)) {
      backgroundImage = "bg_supplystorage_ui.jpg";
    } else if ((this.activity instanceof SeedExchangeMain)) {
      backgroundImage = "bg_seed_exchange.jpg";
    } else if ((this.activity instanceof TradeManagement)) {
    	backgroundImage = "bg_longskinnylist.jpg";
    } else if ((this.activity instanceof WeedMarketMain)) {
    	// WeedMarketMain and Upgrades share bg_weedmarket.jpg.
    	backgroundImage = "bg_weedmarket.jpg";
    } else if ((this.activity instanceof Upgrades)) {
    	backgroundImage = "bg_weedmarket.jpg";
    } else if ((this.activity instanceof WeedBusMain)) {
      backgroundImage = "bg_store.jpg";
    } else if ((this.activity instanceof WeedStorageMain)) {
      backgroundImage = "bg_weedstorage_ui.jpg";
    }

    // load the background:
    this.background = this.bitmapLoader.loadBitmap(this.basePath + backgroundImage);
    
    // set the background:
    Resources res = this.activity.getResources();
    // Passing the Resources lets the BitmapDrawable take the display density rather than the
    // default one, and the drawable replaces whatever background the layout had.
    backgroundLayout.setBackgroundDrawable(new BitmapDrawable(res, this.background));
  }

  /**
   * A recycled bitmap can no longer be drawn, so this belongs after the screen stops showing it,
   * as ActivityHelper.stop does after start.
   */
  public final void recycleBackground() {
    if (this.background != null) {
      this.background.recycle();
    }
  }
}
