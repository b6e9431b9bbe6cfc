/*
 * Copies one asset directory into the same-named directory under the app's internal files
 * directory, replacing whatever was there. It also holds recursive delete helpers used for that
 * reset. Each listed entry is streamed across in 1 KB chunks.
 */
package org.torbezo.hollywood;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.cocos2dx.lib.Cocos2dxActivity;

public class FileUtilities
{
    private static final String TAG = "FileUtilities";

    public static void copyAssetsToInternalStorage(String directory)
    {
        AssetManager assetManager = Cocos2dxActivity.getContext().getAssets();

        String[] files = null;
        try {
            // list returns only the immediate entries; a nested subdirectory name fails to open as
            // a file and is skipped by the catch below.
            files = assetManager.list(directory);
        } catch (Exception e) {
            e.getMessage();
        }

        File f = new File(Cocos2dxActivity.getContext().getFilesDir(), directory);
        if (!f.exists()) {
            f.mkdirs();
        } else  {
            // An existing directory is emptied rather than recreated, so files no longer in the
            // assets do not linger after a copy.
            deleteFilesInDirectory(f);
        }

        for (String file : files)
        {
            File f2 = new File(Cocos2dxActivity.getContext().getFilesDir() + "/" + directory, file);
            // Try-with-resources closes both streams even when copying fails; a failure on one
            // file moves on to the next.
            try (InputStream in = assetManager.open(directory + "/" + file); OutputStream out = new FileOutputStream(f2)) {
                copyFile(in, out);
                out.flush();
            } catch (IOException e) {
            }
        }
    }

    private static void copyFile(InputStream in, OutputStream out) throws IOException
    {
        byte[] buffer = new byte[1024];
        int read;
        // read returns -1 only at end of stream, and writing just read bytes keeps the last,
        // shorter chunk free of stale buffer data.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    // Delete all files and directories at the given file.
    public static void deleteFile(File f)
    {
        try {
            if (f.isDirectory()) {
                // listFiles returns null on an I/O error, which surfaces as the
                // NullPointerException caught below and ends the delete at that level.
                for (File c : f.listFiles()) {
                    deleteFile(c);
                }
            }

            // Delete even if not a directory.
            f.delete();
        } catch (NullPointerException e) {
            e.getMessage();
        }
    }

    // Delete all files and directories in directory except itself.
    public static void deleteFilesInDirectory(File f) {
        try {
            // A non-directory argument is left untouched.
            if (f.isDirectory()) {
                for (File c : f.listFiles()) {
                    deleteFile(c);
                }
            }
        } catch (NullPointerException e) {
            e.getMessage();
        }
    }
}
