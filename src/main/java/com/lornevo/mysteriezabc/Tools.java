/*
 * Gives the game's folder on external storage and extracts a zip stream into an existing folder.
 * unzip reads entries in order, checks each resolved path against the canonical destination,
 * creates folders, and copies file data in 1 KB blocks.
 */
package com.lornevo.mysteriezabc;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Tools {
    public static final String TAG = "Tools";
    /**
     * Built once at class load from the external storage root, with a trailing slash so callers
     * can append file names.
     */
    private static final String SDCARD_FOLDER = Environment.getExternalStorageDirectory() + "/Android/data/com.lornevo.mysteriezabc/files/";

    public static String GetSdCardGameFolder() {
        return SDCARD_FOLDER;
    }

    public static void unzip(InputStream is, File dest) throws IOException {

        // The destination must already exist as a folder; unzip never creates it.
        if (!dest.isDirectory()) {
            throw new IOException("Invalid Unzip destination " + dest);
        }

        ZipInputStream zip = new ZipInputStream(is);
        ZipEntry ze = null;
        // The separator on the end stops a sibling such as /data/out2 from passing the prefix test
        // for /data/out.
        String destCanonical = dest.getCanonicalPath() + File.separator;

        while ((ze = zip.getNextEntry()) != null) {
            String path = dest.getAbsolutePath() + File.separator + ze.getName();

            // reject entries that would land outside the destination folder
            if (!new File(path).getCanonicalPath().startsWith(destCanonical)) {
                throw new IOException("Invalid zip entry " + ze.getName());
            }

            if (ze.isDirectory()) {
                File f = new File(path);
                if (!f.isDirectory()) {
                    f.mkdirs();
                }
            } else {
                // Archives need not hold an entry for each folder, so the parent is made here.
                new File(path).getParentFile().mkdirs();
                FileOutputStream fout = new FileOutputStream(path);
                try {
                    byte[] b = new byte[1024];
                    int c;
                    while ((c = zip.read(b)) != -1) {
                        fout.write(b, 0, c);
                    }

                    // Moves the stream past the current entry before the next getNextEntry. The
                    // finally closes the file even if copying fails, while the input stream stays
                    // open for the caller.
                    zip.closeEntry();
                } finally {
                    fout.close();
                }
            }
        }
    }
}
