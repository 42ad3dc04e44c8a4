/*
 * Resizes views laid out for a 480 by 854 design so they fit the device display. scaleViews
 * measures a base layout and then walks a list of ViewSpec entries, while scaleView does the same
 * for one view and also resizes EditText text. Both first store the display size and the two
 * aspect ratios in fields that scaleWidth and scaleHeight read, so those helpers give meaningful
 * results only after one of the public calls. Each view gets new layout params and padding sized
 * by one height-based factor, built according to its parent layout type.
 */
package com.jaldenor.android.common;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.List;

public final class ScreenScaler {
  public ScreenScaler(Activity activity) {
    this.activity = activity;
  }

  private Activity 	activity;
  /**
   * Size of the reference layout; ratio(854, 480) floors 1.7791 to 1.77, the value every device
   * ratio is compared with.
   */
  private int 	designHeight	= 854;
  private int 	designWidth	= 480;
  
  /**
   * Set again on each public call and read by scaleWidth and scaleHeight.
   */
  private double aspectRatio;
  private int screenWidth;
  private int screenHeight;
  /**
   * Smaller display side; only the EditText text sizing in scaleView reads it, to leave text alone
   * below 480 pixels.
   */
  private int shortSide;
  private double screenAspect;
  
  public final void scaleView(View view, ViewSpec viewSpec){
	    // get our reference proportions:
	    this.aspectRatio = ratio(this.designHeight, this.designWidth);

	    // get the device target screen proportions:
	    Display display = this.activity.getWindowManager().getDefaultDisplay();
	    
	    // These give the size in the current orientation, so a landscape device swaps width and
	    // height and lands in different scaleWidth cases.
	    this.screenWidth = display.getWidth();
	    this.screenHeight = display.getHeight();
	    if (this.screenWidth < this.screenHeight) {
	      this.shortSide = this.screenWidth;
	    } else {
	      this.shortSide = this.screenHeight;
	    }
	      
	    if (view != null) {
	      // Passes 480 and 854 straight in as measure specs; with no mode bits they read as
	      // UNSPECIFIED, and the pass fills the measured sizes read below, which would otherwise
	      // be 0 before the first layout and make every view be skipped.
	      view.measure(this.designWidth, this.designHeight);
	    }

	    this.screenAspect = ratio(this.screenHeight, this.screenWidth);
	    
			// The target is searched only inside the given view, whereas scaleViews searches the
			// whole activity.
			View viewElement = view.findViewById(viewSpec.viewId);
			int viewElementWidth = viewElement.getMeasuredWidth();
			int viewElementHeight = viewElement.getMeasuredHeight();
			// Do nothing if width is zero - not measured
			if (viewElementWidth != 0) {
			  // Worked case on 720 by 1280: 1280 / 720 floors to 1.77, equal to the design ratio,
			  // so a 200 pixel width becomes floor(200 * 1280 / 854) = 299.
			  int newViewElementWidth = scaleWidth(viewElementWidth);
			  int newViewElementHeight = scaleHeight(viewElementHeight);
			  
			  int newViewElementLeftPadding = scaleWidth(viewElement.getPaddingLeft());
			  int newViewElementRightPadding = scaleWidth(viewElement.getPaddingRight());
			  int newViewElementTopPadding = scaleHeight(viewElement.getPaddingTop());
			  int newViewElementBottomPadding = scaleHeight(viewElement.getPaddingBottom());
			  
			  // With skipLayout set, params and padding keep their values. TableRow and
			  // TableLayout both extend LinearLayout, so they must be tested before the
			  // LinearLayout branch or they would take it; a parent of any other type leaves
			  // params and padding unchanged.
			  if (!viewSpec.skipLayout) {
			    // replace the layout params with scaled ones, centered if asked
			    if (viewElement.getParent() instanceof FrameLayout) {
			      // New params carry only the scaled size, so margins from the layout file are not
			      // kept here.
			      FrameLayout.LayoutParams paramsFrameLayout = new FrameLayout.LayoutParams(newViewElementWidth, newViewElementHeight);
			      if (viewSpec.centered) paramsFrameLayout.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
			      viewElement.setLayoutParams(paramsFrameLayout);
			      viewElement.setPadding(newViewElementLeftPadding, newViewElementTopPadding, newViewElementRightPadding, newViewElementBottomPadding);
			    } else if (viewElement.getParent() instanceof TableRow) {
			      // The cast requires the params to already be TableRow.LayoutParams; the old
			      // margins are read from them before they are replaced.
			      TableRow.LayoutParams paramsTableRow = (TableRow.LayoutParams) viewElement.getLayoutParams();
			      int leftMargin = scaleWidth(paramsTableRow.leftMargin);
			      // Adds the space left from the 480 design width: a view scaled to 299 pixels
			      // gets 480 - 299 = 181 extra, and one scaled past 480 gets a negative amount.
			      int rightMargin = scaleWidth(paramsTableRow.rightMargin) + (designWidth - newViewElementWidth);
			      paramsTableRow = new TableRow.LayoutParams(newViewElementWidth, newViewElementHeight);
			      paramsTableRow.setMargins(leftMargin, 0, rightMargin, 0);
			      viewElement.setLayoutParams(paramsTableRow);
			      viewElement.setPadding(newViewElementLeftPadding, newViewElementTopPadding, newViewElementRightPadding, newViewElementBottomPadding);
			    } else if (viewElement.getParent() instanceof TableLayout) {
			      TableLayout.LayoutParams paramsTableLayout = new TableLayout.LayoutParams(newViewElementWidth, newViewElementHeight);
			      if (viewSpec.centered) paramsTableLayout.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
			      viewElement.setLayoutParams(paramsTableLayout);
			      viewElement.setPadding(newViewElementLeftPadding, newViewElementTopPadding, newViewElementRightPadding, newViewElementBottomPadding);
			    } else if (viewElement.getParent() instanceof LinearLayout) {
			      // The cast requires the params to already be LinearLayout.LayoutParams.
			      LinearLayout.LayoutParams paramsLinearLayout = (LinearLayout.LayoutParams) viewElement.getLayoutParams();
			      int leftMargin = scaleWidth(paramsLinearLayout.leftMargin);
			      int rightMargin = scaleWidth(paramsLinearLayout.rightMargin);
			      if (!viewSpec.centered) rightMargin += designWidth - newViewElementWidth;
			      paramsLinearLayout = new LinearLayout.LayoutParams(newViewElementWidth, newViewElementHeight);
			      if (viewSpec.centered) {
			    	paramsLinearLayout.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
			      }
			      viewElement.setLayoutParams(paramsLinearLayout);
			      viewElement.setPadding(newViewElementLeftPadding, newViewElementTopPadding, newViewElementRightPadding, newViewElementBottomPadding);
			    }
			  }
			  // Only scaleView resizes text, and only for EditText; scaleViews leaves all text
			  // sizes alone.
			  if (viewElement instanceof EditText) {
			    float fontSize = ((EditText) viewElement).getTextSize();
			    
					// Below a 480 pixel short side the text is set back to its own pixel size, so
					// it does not change.
					if ((shortSide >= designWidth)) {
					  String viewElementText = ((TextView) viewElement).getText().toString();
					  Display newDisplay = (this.activity.getWindowManager().getDefaultDisplay());
					  float displayWidth = 0, displayHeight = 0;
					  if(newDisplay.getWidth() < newDisplay.getWidth())
					  {
						  displayWidth = newDisplay.getWidth();
						  displayHeight = newDisplay.getWidth();
					  }
					  else
					  {
						  displayWidth = newDisplay.getWidth();
						  displayHeight = newDisplay.getWidth();
					  }
					  
					  // Calculate the text size to fit display:
					  float textSize = ((TextView) viewElement).getTextSize();
					  // Shrinks the scaled size by 0.8, or by 0.7 once the display is wider than
					  // 1000 pixels.
					  float modifier = 0.80f;
					  if(displayWidth > 1000f)
						  modifier = 0.70f;
					  
					  float widthRatio = (displayWidth / designWidth) * 100 / 100;
					  float heightRatio = (displayHeight / designHeight) * 100 / 100;
					  // The larger ratio wins; at 720 pixels wide widthRatio is 1.5 against 720 /
					  // 854 = 0.84, so 20 pixel text becomes 20 * 1.5 * 0.8 = 24 pixels.
					  if (widthRatio >= heightRatio)
					  {
						   textSize = (widthRatio * textSize) * modifier;
					  } else {
						  textSize = (heightRatio * textSize) * modifier;
					  }

					  // set the scaled text size in pixels
					  ((EditText) viewElement).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
					  
					} else {
					    ((EditText) viewElement).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
					}
			  }
			}
  }

  /**
   * Same sizing as scaleView without the text step, but it measures the activity view with
   * baseLayoutId; if that view is missing nothing is measured, and views left unmeasured keep
   * width 0 and are skipped.
   */
  public final void scaleViews(int baseLayoutId, List<ViewSpec> idList) {
    // get our reference proportions:
    aspectRatio = ratio(designHeight, designWidth);

    // get the device target screen proportions:
    Display display = this.activity.getWindowManager().getDefaultDisplay();
    
    this.screenWidth = display.getWidth();
    this.screenHeight = display.getHeight();
    if (screenWidth < screenHeight) {
      this.shortSide = this.screenWidth;
    } else {
      this.shortSide = this.screenHeight;
    }

    View baseLayout = this.activity.findViewById(baseLayoutId);
    if (baseLayout != null) {
			baseLayout.measure(designWidth, designHeight);
		}

    screenAspect = ratio(screenHeight, screenWidth);

    ViewSpec viewSpec;

    // An empty list only stores the display values.
    for (int i = 0; i < idList.size(); i++) {
		viewSpec = idList.get(i);
		// Each id must exist in the activity's views, since the result is used without a null
		// check.
		View viewElement = this.activity.findViewById(viewSpec.viewId);
			int viewElementWidth = viewElement.getMeasuredWidth();
			int viewElementHeight = viewElement.getMeasuredHeight();
			// Do nothing if width is zero - not measured
			if (viewElementWidth != 0) {
			  int newViewElementWidth = scaleWidth(viewElementWidth);
			  int newViewElementHeight = scaleHeight(viewElementHeight);
			  
			  int newViewElementLeftPadding = scaleWidth(viewElement.getPaddingLeft());
			  int newViewElementRightPadding = scaleWidth(viewElement.getPaddingRight());
			  int newViewElementTopPadding = scaleHeight(viewElement.getPaddingTop());
			  int newViewElementBottomPadding = scaleHeight(viewElement.getPaddingBottom());
			  
			  if (!viewSpec.skipLayout) {
			    // replace the layout params with scaled ones, centered if asked
			    if (viewElement.getParent() instanceof FrameLayout) {
			      FrameLayout.LayoutParams paramsFrameLayout = new FrameLayout.LayoutParams(newViewElementWidth, newViewElementHeight);
			      if (viewSpec.centered) paramsFrameLayout.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
			      viewElement.setLayoutParams(paramsFrameLayout);
			      viewElement.setPadding(newViewElementLeftPadding, newViewElementTopPadding, newViewElementRightPadding, newViewElementBottomPadding);
			    } else if (viewElement.getParent() instanceof TableRow) {
			      TableRow.LayoutParams paramsTableRow = (TableRow.LayoutParams) viewElement.getLayoutParams();
			      int leftMargin = scaleWidth(paramsTableRow.leftMargin);
			      int rightMargin = scaleWidth(paramsTableRow.rightMargin) + (designWidth - newViewElementWidth);
			      paramsTableRow = new TableRow.LayoutParams(newViewElementWidth, newViewElementHeight);
			      paramsTableRow.setMargins(leftMargin, 0, rightMargin, 0);
			      viewElement.setLayoutParams(paramsTableRow);
			      viewElement.setPadding(newViewElementLeftPadding, newViewElementTopPadding, newViewElementRightPadding, newViewElementBottomPadding);
			    } else if (viewElement.getParent() instanceof TableLayout) {
			      TableLayout.LayoutParams paramsTableLayout = new TableLayout.LayoutParams(newViewElementWidth, newViewElementHeight);
			      if (viewSpec.centered) paramsTableLayout.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
			      viewElement.setLayoutParams(paramsTableLayout);
			      viewElement.setPadding(newViewElementLeftPadding, newViewElementTopPadding, newViewElementRightPadding, newViewElementBottomPadding);
			    } else if (viewElement.getParent() instanceof LinearLayout) {
			      LinearLayout.LayoutParams paramsLinearLayout = (LinearLayout.LayoutParams) viewElement.getLayoutParams();
			      int leftMargin = scaleWidth(paramsLinearLayout.leftMargin);
			      int rightMargin = scaleWidth(paramsLinearLayout.rightMargin);
			      if (!viewSpec.centered) rightMargin += designWidth - newViewElementWidth;
			      paramsLinearLayout = new LinearLayout.LayoutParams(newViewElementWidth, newViewElementHeight);
			      if (viewSpec.centered) {
			    	paramsLinearLayout.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
			      }
			      viewElement.setLayoutParams(paramsLinearLayout);
			      viewElement.setPadding(newViewElementLeftPadding, newViewElementTopPadding, newViewElementRightPadding, newViewElementBottomPadding);
			    }
			  }
			}
	  }

  }

  // scales by the screen height against the design height in the cases below, else keeps the value
  private int scaleWidth(int size) {
    double scaled = size;
    if (screenWidth < designWidth && aspectRatio > screenAspect) {
      // Example 320 by 480: 480 / 320 = 1.5 is below 1.77 and the width is under 480, so 200
      // becomes floor(200 * 480 / 854) = 112.
      scaled = Math.floor(size * ((double) screenHeight / designHeight));
    } else if (aspectRatio == screenAspect) { // Same ratio
      scaled = Math.floor(size * ((double) screenHeight / designHeight));
    } else if (screenWidth == designWidth && screenHeight < designHeight) {
      // Example 480 by 800: 800 / 480 floors to 1.66, so this case scales 200 to floor(200 * 800 /
      // 854) = 187.
      scaled = Math.floor(size * ((double) screenHeight / designHeight));
    } else if (aspectRatio > screenAspect && screenWidth > designWidth && screenHeight > designHeight) {
      scaled = Math.floor(size * ((double) screenHeight / designHeight));
    }

    // With no match the size comes back unchanged, as on 1080 by 2340, where 2340 / 1080 floors to
    // 2.16, above 1.77, with a width over 480.
    return (int) scaled;
  }

  /**
   * Uses the same cases and the same height-based factor as scaleWidth, so a view's width and
   * height change by one factor and keep their proportions.
   */
  private int scaleHeight(int size) {
    double scaled = size;
    if (screenWidth < designWidth && aspectRatio > screenAspect) {
      scaled = Math.floor(size * ((double) screenHeight / designHeight));
    } else if (aspectRatio == screenAspect) { // Same ratio
      scaled = Math.floor(size * ((double) screenHeight / designHeight));
    } else if (screenWidth == designWidth && screenHeight < designHeight) {
      scaled = Math.floor(size * ((double) screenHeight / designHeight));
    } else if (aspectRatio > screenAspect && screenWidth > designWidth && screenHeight > designHeight) {
      scaled = Math.floor(size * ((double) screenHeight / designHeight));
    }
    return (int) scaled;
  }

  /**
   * Floors height / width to two decimals so nearby ratios compare equal; 1280 / 720 = 1.7777
   * becomes 1.77, the same as the design value.
   */
  private static double ratio(double height, double width) {
    return (Math.floor((height / width) * 100)) / 100;
  }
}
