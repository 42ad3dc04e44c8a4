package com.jaldenor.android.net;

/**
 * Listener of AdClickTask, told when the ad click has been logged.
 */
public interface ClickTaskListener extends TaskCallback {
}
