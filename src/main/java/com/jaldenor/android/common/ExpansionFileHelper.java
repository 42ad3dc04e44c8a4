/*
 * Opens the zip on first use and keeps it open for later reads, decoding one entry into a bitmap
 * on each call. mount may be called any number of times. While the file is missing or cannot be
 * opened, every later call tries again, so a file that is downloaded afterwards gets picked up.
 */
package com.jaldenor.android.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads images out of the expansion file, the zip that the download screen saves as
 * weedfarmerfree/&lt;name&gt; on external storage. Entries are named like
 * "ziproot/background/bg_store.jpg". A missing file or entry gives a null bitmap.
 */
public final class ExpansionFileHelper {
  private String fileName;
  private ZipFile zipFile;

  public ExpansionFileHelper(Context context, String fileName) {
    this.fileName = fileName;
  }

  public final void mount() {
    // Already open: the one ZipFile is reused for every entry.
    if (this.zipFile != null) return;
    // The folder is fixed, so only fileName differs from one helper to another.
    File file = new File(Environment.getExternalStorageDirectory() + "/weedfarmerfree/" + this.fileName);
    try {
      if (file.exists()) this.zipFile = new ZipFile(file);
    } catch (Exception e) {
      Log.e("Expansion", "Failed to open " + file, e);
    }
  }

  public final Bitmap loadBitmap(String path) {
    mount();
    if (this.zipFile == null) return null;
    try {
      ZipEntry entry = this.zipFile.getEntry(path);
      // A directory entry holds no image data, so it is treated like a missing entry.
      if (entry == null || entry.isDirectory()) return null;
      InputStream in = this.zipFile.getInputStream(entry);
      try {
        // decodeStream also returns null when the bytes are not an image it can decode.
        return BitmapFactory.decodeStream(in);
      } finally {
        in.close();
      }
    } catch (Exception e) {
      Log.e("Expansion", "Failed to read " + path, e);
      return null;
    }
  }

  public final Bitmap getBitmap(String path) {
    // Same as loadBitmap; nothing is cached, so every call decodes the entry again.
    return loadBitmap(path);
  }
}
