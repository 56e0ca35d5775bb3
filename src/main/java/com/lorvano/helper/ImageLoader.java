/*
 * Downloads images by URL on background threads, keeps each one as a file in a folder under the
 * app's cache directory, and decodes that file for display. DisplayImage tags the view with its
 * URL, hands the fetch to the shared pool, and posts the bitmap back through the view. getBitmap
 * downloads only when no file exists yet, then decodes. The pool is static, so all loaders share
 * it, while each loader has its own folder.
 */
package com.lorvano.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows images from the web: each is fetched once off the UI thread, kept as a file in the
 * loader's folder, and set on its view from the UI thread.
 */
public class ImageLoader {

    /**
     * Shared by every instance, so at most three fetches run at once across the app and the rest
     * wait in the queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final File folder;

    public ImageLoader(Context context, String foldername) {
        folder = new File(context.getCacheDir(), foldername);
        folder.mkdirs();
    }

    public void DisplayImage(final String url, final ImageView imageView) {
        if (url == null || url.equals("")) {
            return;
        }
        // The tag marks the latest URL asked for on this view. If the view is given another URL
        // before this fetch ends, the check when posting skips the older bitmap.
        imageView.setTag(url);
        executor.submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = getBitmap(url);
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null bitmap means the download or the decode failed, so the view keeps
                        // whatever it showed.
                        if (bitmap != null && url.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private Bitmap getBitmap(String url) {
        // The same URL always maps to the same file name, so a second request skips the download
        // and only decodes.
        File file = new File(folder, String.valueOf(url.hashCode()));
        try {
            if (!file.exists()) {
                // Only spaces are escaped here; every other character of the URL passes as given.
                InputStream in = new URL(url.replace(" ", "%20")).openStream();
                FileOutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                out.close();
                in.close();
            }
            return BitmapFactory.decodeFile(file.getPath());
        } catch (Exception e) {
            // The partial file is removed so that the exists check lets the next call download
            // again instead of decoding a truncated file.
            file.delete();
            Log.d("ImageLoader", "could not load " + url + " " + e);
            return null;
        }
    }
}
