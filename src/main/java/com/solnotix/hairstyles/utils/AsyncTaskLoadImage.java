/*
 * Fetches one image URL off the main thread, decodes it to a Bitmap, and hands only a non-null
 * result to the listener on the main thread.
 */
package com.solnotix.hairstyles.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads the image at the URL it is executed with and hands the decoded bitmap to the listener
 * on the main thread; a failed download or decode hands on nothing.
 */
public class AsyncTaskLoadImage extends AsyncTask<String, Void, Bitmap> {

    public interface OnBitmapDownloadedListener {
        void setBitmap(Bitmap bitmap);
    }

    private final OnBitmapDownloadedListener listener;

    public AsyncTaskLoadImage(OnBitmapDownloadedListener listener) {
        this.listener = listener;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        // Only urls[0] is read. Try-with-resources closes the stream whether decoding succeeds or
        // not, and a malformed URL is an IOException too, so it ends in the catch.
        try (InputStream in = new URL(urls[0]).openStream()) {
            // decodeStream returns null for data it cannot decode, which onPostExecute then drops
            // just like a failed download.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.w("AsyncTaskLoadImage", "no image from " + urls[0], e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            listener.setBitmap(bitmap);
        }
    }
}
