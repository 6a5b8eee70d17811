package com.daltaro;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.daltaro.application.VictoriousApp;
import com.daltaro.utils.session.SessionManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;

public class MediaUtils {

    /**
     * The image an intent carries itself: the file its URI names, else its "data" bytes.
     */
    public static byte[] fromIntent(Intent intent) {
        Uri uri = intent.getData();
        try {
            return uri != null ? read(new FileInputStream(uri.getPath())) : intent.getByteArrayExtra("data");
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The image behind a content URI, or null when it can't be read.
     */
    public static byte[] fromContentUri(Context context, Uri uri) {
        try {
            return read(context.getContentResolver().openInputStream(uri));
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    /**
     * Writes the bitmap to a PNG file in the cache directory; null when that fails.
     */
    public static File cacheBitmap(Bitmap bitmap) {
        File file = new File(VictoriousApp.getInstance().getCacheDir(), "avatar_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? file : null;
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * The captured media file the workspace's result names, or null when it can't be read.
     */
    public static File getMediaFile(Intent data) {
        Uri uri = data.getData();
        File file = uri == null || uri.getPath() == null ? null : new File(uri.getPath());
        return file != null && file.isFile() && file.canRead() ? file : null;
    }

    public static void openWebPage(String url, Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static String getLoginToken() {
        return SessionManager.getInstance().getToken();
    }

    /**
     * All the stream's bytes, or null for no stream; the stream is closed.
     */
    public static byte[] read(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
