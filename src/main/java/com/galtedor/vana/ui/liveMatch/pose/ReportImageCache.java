/*
 * Writes a bitmap as a JPEG into the app's cache directory and keeps the resulting file in a
 * static field, which getLastFile returns; before any saveBitmap call that value is null.
 */
package com.galtedor.vana.ui.liveMatch.pose;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ReportImageCache {
    /**
     * Holds the file from the latest saveBitmap call, or null when that call failed; it is static,
     * so every caller sees the same value.
     */
    private static File lastFile;
    public static final ReportImageCache instance = new ReportImageCache();

    private ReportImageCache() {
    }

    public final void saveBitmap(Context context, Bitmap bitmap) {
        File directory = context.getCacheDir();
        File filename =
                new File(directory, "report_" + System.currentTimeMillis() + ".jpg");

        try {
            filename.createNewFile();
            FileOutputStream fOut = new FileOutputStream(filename);
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);

            fOut.close();
            // When compress returns false the JPEG was not written, so the file is not reported
            // even though it was created.
            lastFile = written ? filename : null;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            e.getMessage();

            lastFile = null;
        } catch (IOException e) {
            e.printStackTrace();
            e.getMessage();

            lastFile = null;
        } catch (Exception e) {
            lastFile = null;
            e.getMessage();
        } finally {
            // The bitmap is recycled on every path, so the caller must not draw or reuse it after
            // this call.
            bitmap.recycle();
        }

    }

    public final File getLastFile() {
        return lastFile;
    }
}
