/*
 * Names one view for ScreenScaler by id, and whether to center it (default yes) or skip its layout
 * and padding changes.
 */
package com.jaldenor.android.common;

public final class ViewSpec {
  public ViewSpec(int viewId) {
    this.viewId = viewId;
  }
  
  public ViewSpec(int viewId, boolean centered, boolean skipLayout) {
    this.viewId		= viewId;
    this.centered	= centered;
    this.skipLayout	= skipLayout;
  }
  
  public int		viewId;
  public boolean	centered	= true;	// centered unless told otherwise
  public boolean	skipLayout	= false;
}
