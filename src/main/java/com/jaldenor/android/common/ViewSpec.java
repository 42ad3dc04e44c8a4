package com.jaldenor.android.common;

import com.jaldenor.android.weedfarmerfree.R;

/**
 * Describes one view for ScreenScaler: its id, whether to center it, and whether to leave its
 * layout params and padding alone.
 */
public final class ViewSpec {
  public ViewSpec(int viewId) {
    this.viewId = viewId;
  }
  
  // the arguments are not read: always the dialog title, not centered, layout left alone
  public ViewSpec(int viewId, boolean fullWidth, boolean skipLayout) {
    this.viewId		= R.id.dialogTitleTextView;
    this.centered	= false;
    this.skipLayout	= true;
  }
  
  public int		viewId;
  public boolean	centered	= true;	// centered unless told otherwise
  public boolean	skipLayout	= false;
}
