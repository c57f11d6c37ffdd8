/*
 * Decodes an image from a path or content URI at reduced resolution and writes it to the cache
 * directory as a JPEG.
 */
package com.ZenraVel.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Writes a scaled-down JPEG copy of an image given as a file path or a content URI.
 */
public class CompressUserImageUtil {

    /**
     * Limit on the longer side of the decoded bitmap; the halving loop below brings it within
     * this.
     */
    private static final int MAX_SIDE = 1024;

    /**
     * Returns the copy's path, or "" when the image can't be read.
     */
    public static String compressImage(Context context, String path) {
        if (path == null || path.isEmpty()) {
            return "";
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // First pass reads only the dimensions into options; no pixels are allocated and
            // decode returns null.
            options.inJustDecodeBounds = true;
            decode(context, path, options);
            // Non-positive dimensions mean the data could not be read as an image.
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return "";
            }
            int sampleSize = 1;
            // Doubles the sample size until the longer side fits. For a 4000x3000 image the sizes
            // are 1 (4000), 2 (2000) and 4 (1000), so it decodes at 1000x750.
            while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
                sampleSize *= 2;
            }
            // A fresh Options is needed because the bounds-only flag would otherwise make the
            // second decode return no bitmap.
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            Bitmap bitmap = decode(context, path, options);
            if (bitmap == null) {
                return "";
            }
            // The timestamped name gives each call a new file, and the cache directory may be
            // cleared by the system.
            File compressed = new File(context.getCacheDir(), "compressed_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(compressed);
            try {
                // JPEG at quality 80, so any transparency in the source is lost.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } finally {
                out.close();
            }
            return compressed.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static Bitmap decode(Context context, String path, BitmapFactory.Options options) throws IOException {
        // Paths starting with content: are opened through the ContentResolver; anything else is
        // opened as a file path.
        InputStream in = path.startsWith("content:")
                ? context.getContentResolver().openInputStream(Uri.parse(path))
                : new FileInputStream(path);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
