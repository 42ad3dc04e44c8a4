/*
 * Runs a blocking HTTP download on its own thread and writes each block into a file on external
 * storage. After each block it posts a message to the dialog's handler, and at the end it posts
 * completion or failure; the handler's thread does the UI work. Each message carries the position
 * and the size, and a FAILED message carries size 0. The download is ended by setting stopped or
 * by interrupting the thread. To continue, a new thread is started with resuming set, and it picks
 * up from the bytes already on disk.
 */
package com.jaldenor.android.common;

import android.os.Environment;
import android.os.Message;
import android.util.Log;

import com.jaldenor.android.weedfarmerfree.FileDownloadDialog;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the expansion file into &lt;external storage&gt;/folder/fileName and reports the bytes
 * written so far to the dialog's progressHandler. Setting stopped ends it after the current block;
 * a thread started with resuming set continues after the bytes already in the file.
 */
public final class DownloadThread extends Thread {
  // message kinds sent to the handler: arg1 is the position, arg2 the file's size
  public static final int PROGRESS = 1;
  public static final int DONE = 2;
  public static final int FAILED = 3;

  /**
   * volatile so that a write from another thread is seen by the loop in run.
   */
  public volatile boolean stopped = false;
  /**
   * Read only once, at the start of run, so it must be set before start is called.
   */
  public boolean resuming = false;

  private FileDownloadDialog dialog;
  private String downloadUrl;
  private String folder;
  private String fileName;

  public DownloadThread(FileDownloadDialog dialog, String downloadUrl, String folder, String fileName) {
    this.dialog = dialog;
    this.downloadUrl = downloadUrl;
    this.folder = folder;
    this.fileName = fileName;
  }

  @Override
  public final void run() {
    File dir = new File(Environment.getExternalStorageDirectory(), this.folder);
    dir.mkdirs();
    File file = new File(dir, this.fileName);
    // a resumed download keeps what is on disk and asks only for the rest
    long start = (this.resuming && file.exists()) ? file.length() : 0;
    long position = start;
    try {
      HttpURLConnection connection = (HttpURLConnection) new URL(this.downloadUrl).openConnection();
      // Example: with 1000 bytes on disk the header asks for "bytes=1000-", the rest of the file.
      if (start > 0) connection.setRequestProperty("Range", "bytes=" + start + "-");
      InputStream in = connection.getInputStream();
      // For a partial answer this is the length of the rest only; it is -1 when the server sends
      // no length.
      long size = connection.getContentLength();
      byte[] buffer = new byte[4096];
      int count;
      // HTTP 206 means the server honoured the range, so the full size is the rest plus the part
      // kept: 4000 remaining + 1000 on disk gives 5000.
      if (start > 0 && connection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL) {
        size += start;
      } else if (start > 0) {
        // the server sent the whole file: pass over the part already on disk
        long skipped = 0;
        while (skipped < start && (count = in.read(buffer, 0, (int) Math.min(buffer.length, start - skipped))) > 0) skipped += count;
      }
      // each block is written at its own place, so a replaced thread's last block writes the same bytes there
      RandomAccessFile out = new RandomAccessFile(file, "rw");
      // Writing starts at start, so a fresh download (start 0) writes from the file's first byte.
      out.seek(start);
      try {
        // The loop also ends when read returns -1 at the end of the stream; one PROGRESS message
        // goes out per block.
        while (!this.stopped && !isInterrupted() && (count = in.read(buffer)) > 0) {
          out.write(buffer, 0, count);
          position += count;
          send(PROGRESS, position, size);
        }
      } finally {
        out.close();
        in.close();
      }
      // A stopped or interrupted thread sends neither DONE nor FAILED, so no further message
      // reaches the dialog after a requested stop.
      if (!this.stopped && !isInterrupted()) send(DONE, position, size);
    } catch (Exception e) {
      Log.e("Download", "Failed to download " + this.downloadUrl, e);
      // Leaves stopped true after a failure, the same state as after a requested stop.
      this.stopped = true;
      send(FAILED, position, 0);
    }
  }

  private void send(int what, long position, long size) {
    // Position and size are cast to int for arg1 and arg2; obtain takes a pooled Message, and
    // sendToTarget queues it on the handler's thread.
    Message.obtain(this.dialog.progressHandler, what, (int) position, (int) size).sendToTarget();
  }
}
