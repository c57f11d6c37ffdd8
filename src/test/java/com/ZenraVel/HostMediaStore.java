/*
 * Serves MediaStore image addresses from a static map of address strings to files.
 * installWithRedPicture writes a PNG, registers this provider under the MediaStore authority and
 * adds the file. query and openFile then look up that same address string. onCreate runs when the
 * provider is registered and empties the map, so a file must be added only after registration.
 */
package com.ZenraVel;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/** The host's MediaStore images provider, as far as the app uses it: images kept as files, _data and _display_name by address. */
public class HostMediaStore extends ContentProvider {
    /**
     * Keyed by the full address string. It is static so the provider instance the framework
     * creates and the static helpers share one map.
     */
    private static final Map<String, File> FILES = new HashMap<>();

    /** Installs a fresh store holding a real red 64x48 PNG of this file name; returns its content address. */
    public static Uri installWithRedPicture(String fileName) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Registering creates the provider and calls onCreate, which clears FILES, so a file added
        // before this line would be lost.
        Robolectric.setupContentProvider(HostMediaStore.class, MediaStore.AUTHORITY);
        return add(file);
    }

    private static Uri add(File file) {
        // Ids count up from the map size, so after a fresh install the first file gets id 1
        // appended to the external images address and the next gets 2.
        Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(FILES.size() + 1));
        FILES.put(uri.toString(), file);
        return uri;
    }

    @Override public boolean onCreate() { FILES.clear(); return true; }

    @Override public Uri insert(Uri uri, ContentValues values) {
        try {
            // Each insert creates a new empty temporary file, so a later write to the returned
            // address goes into that file. If the file cannot be created, the result is null.
            return add(File.createTempFile("media", ".jpg"));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * An unknown address gives an empty cursor that still has the requested columns. A known one
     * gives one row with only _data and _display_name filled, and any other requested column left
     * null.
     */
    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(projection);
        File file = FILES.get(uri.toString());
        if (file != null) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                if (MediaStore.Images.Media.DATA.equals(projection[i])) row[i] = file.getPath();
                if (MediaStore.Images.Media.DISPLAY_NAME.equals(projection[i])) row[i] = file.getName();
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = FILES.get(uri.toString());
        if (file == null) throw new FileNotFoundException(uri.toString());
        // parseMode turns the mode string, such as "r" or "rw", into the descriptor flags.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    /**
     * update always reports one row and delete reports none, and neither changes FILES.
     */
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 1; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public String getType(Uri uri) { return "image/png"; }
}
