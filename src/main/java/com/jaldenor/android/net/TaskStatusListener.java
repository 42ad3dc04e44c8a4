package com.jaldenor.android.net;

/**
 * A screen that follows the start and end of its web service tasks.
 */
public interface TaskStatusListener extends TaskCallback {
}
