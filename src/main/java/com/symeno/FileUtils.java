package com.symeno;

import android.content.Context;

import java.io.File;

/**
 * Files the app downloads for itself.
 */
public class FileUtils {

    /** Deletes the downloaded audio file and its partial download, if present. */
    public static void deleteDownloadedFile(Context context) {
        File dir = new File(context.getExternalFilesDir(null), Constants.DIR_NAME);
        new File(dir, Constants.FILE_NAME).delete();
        new File(dir, Constants.TEMP_FILE_NAME + Constants.FILE_EXT).delete();
    }
}
