/*
 * Copies an already-downloaded picture file to a save location on a background thread, then
 * reports the result to a callback on the UI thread. doInBackground hands its parameters to
 * savePicture, which picks the target path, makes sure its folder exists and copies the bytes.
 * onPostExecute hands the Boolean result to onSaveResult. The target file and picture type are
 * stored in fields during the background step so the UI-thread step can read them afterwards.
 */
package com.calteria.statusdp.picture.detail.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

public class DownloadPictureTask extends AsyncTask {
    private final Context context;
    /**
     * Held weakly so the running task does not keep the callback alive; if it has been collected
     * by the time the copy ends, no result is reported.
     */
    private final WeakReference<DownloadCallback> callbackRef;

    /**
     * Written by savePicture in the background and read by onSaveResult afterwards; stays null
     * until a save starts.
     */
    private File targetFile;
    private int pictureType;

    public interface DownloadCallback {

        void onSaveFailed();

        void onSaved(File targetFile);

    }

    public DownloadPictureTask(final Context context, final DownloadCallback callback) {
        this.context = context;
        this.callbackRef = new WeakReference<DownloadCallback>(callback);
    }

    /**
     * Type 2 saves to the public Pictures/Profylz folder under the picture id (picId 42 gives
     * Profylz/42.jpg). Any other type reuses one fixed share.jpg path, so each such save
     * overwrites the last. That path is app-private storage on Jelly Bean and later, and a
     * .nomedia folder under Profylz on older versions.
     */
    private File buildTargetFile(final int pictureType, final int picId) {
        if (pictureType == 2) {
            return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    + "/Profylz/" + picId + ".jpg");
        }
        else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return new File(context.getFilesDir() + "/.nomedia/share.jpg");
        }

        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/Profylz/.nomedia/share.jpg");
    }

    /**
     * Any exception from the broadcast is swallowed, so a failed scan never turns a finished save
     * into a failure.
     */
    private void scanFile(final File saveFile) {
        try {
            // Tell the media scanner about the new file so that it is
            // immediately available to the user.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(saveFile)));
        } catch (final Exception e) {
            // Do nothing
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns no more bytes. The nested finally blocks close
     * the output before the input and close both even when a read or write throws.
     */
    private void copyFile(final File src, final File dst) throws IOException {
        final InputStream in = new FileInputStream(src);
        try {
            final OutputStream out = new FileOutputStream(dst);
            try {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * params must hold, in order, the source File, the Integer picture id and the Integer picture
     * type, or the casts throw. Returns true only when the folder is present or could be created
     * and the copy ends without an IOException.
     */
    protected Boolean savePicture(final Object... params) {
        final File srcFile = (File) params[0];
        final int picId = (Integer) params[1];
        final int pictureType = (Integer) params[2];

        this.pictureType = pictureType;
        this.targetFile = buildTargetFile(pictureType, picId);

        final File dirToSave = targetFile.getParentFile();
        // Evaluates as (exists and isDirectory) or mkdirs, so mkdirs runs only when the folder is
        // not already a directory.
        if (dirToSave.exists() && dirToSave.isDirectory() || dirToSave.mkdirs()) {
            try {
                // An earlier file at the same path is removed first; the result of delete is not
                // checked, and a failed copy still surfaces as an IOException.
                if (this.targetFile.exists()) {
                    // Delete any existing file
                    this.targetFile.delete();
                }

                this.copyFile(srcFile, this.targetFile);

                return true;

            } catch (final IOException e) {
                return false;
            }
        }

        return false;
    }

    /**
     * Runs on the UI thread. Nothing is reported if the task was cancelled or the callback has
     * been collected.
     */
    protected void onSaveResult(final Boolean result) {
        final DownloadCallback callback = callbackRef.get();

        if (!isCancelled() && callback != null) {
            if(result && this.targetFile != null) {
                // Only public saves, type 2, are scanned; the share.jpg copies are left out of the
                // gallery.
                if (pictureType == 2) {
                    // Scan the file, so that the image shows up in the gallery
                    scanFile(this.targetFile);
                }
                callback.onSaved(targetFile);
            }
            else {
                callback.onSaveFailed();
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return savePicture(params);
    }

    @Override
    protected void onPostExecute(Object o) {
        onSaveResult((Boolean) o);
    }
}
