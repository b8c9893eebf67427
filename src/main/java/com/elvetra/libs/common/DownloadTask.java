/*
 * Background job that fetches the file configured on ActivityDownloadLibs into a ".part" file
 * beside the destination, then renames it into place or unzips it into the destination's folder.
 * doInBackground tries the main URL and, on any error text, retries once with the fallback URL.
 * Progress is published as a percentage, and 110 signals that extraction has begun. A null or
 * blank result means success; anything else is a message shown to the user, and the activity's
 * result code is set accordingly.
 */
package com.elvetra.libs.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.elvetra.libs.StringRes;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

@SuppressLint("StaticFieldLeak")
class DownloadTask extends AsyncTask<String, Integer, String> {

    /**
     * All inputs and byte counters live on the activity, so the worker thread and the UI thread
     * share these fields.
     */
    final ActivityDownloadLibs activity;

    DownloadTask(ActivityDownloadLibs activity){
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {

        // The varargs params are ignored; the URLs come from the activity.
        String report = downloadFile(activity.url);
        if (report == null || report.trim().equals("")) {
            //success
        } else {
            if (activity.fallbackUrl != null) {
                // The reset makes the fallback's progress start from zero instead of adding to the
                // failed attempt's byte count.
                activity.downloadedBytes = 0;
                report = downloadFile(activity.fallbackUrl);
            }
        }
        return report;
    }

    /**
     * Returns null on success, or an error text. Data goes to destPath + ".part", and the final
     * name is replaced only after the copy ends without a recorded error or a cancel.
     */
    private String downloadFile(String sURL) {

        if (sURL == null || sURL.equals("")){
            return "null URL";
        }

        if (activity.destPath == null || activity.destPath.equals("")){
            return "null Des";
        }

        File cFile = new File(activity.destPath + ".part");
        if (!cFile.getParentFile().exists()) {
            if (!cFile.getParentFile().mkdirs()) {
                RemoteLogger.reportUnexpected(ActivityDownloadLibs.logTag, "Can not create folder\n" + cFile.getParentFile().getAbsolutePath(), activity);
                return "Can not create folder";
            }
        }

        String errorMsg = null;
        InputStream input = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(sURL);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            // getContentLength returns an int, and -1 when the length is unknown.
            activity.fileSize = connection.getContentLength();
            // download the file
            input = new BufferedInputStream(url.openStream());
        } catch (Exception ex) {
            // On a connection failure input stays null, so the copy is skipped and cleanup runs
            // with errorMsg set, which makes doInBackground try the fallback URL.
            errorMsg = activity.getString(StringRes.error_downloading);
            AppLog.reportLog(ActivityDownloadLibs.logTag, "DownloadFile connection crash\n" + sURL + "\n" + ex.toString(), activity);
        }

        if (input != null) {

            OutputStream output = null;
            try {
                output = new FileOutputStream(cFile.getAbsolutePath());

                // The read buffer is 8 KB, or 16 KB when the activity was started with isLarge.
                byte data[] = new byte[8192];
                if (activity.largeFile) {
                    data = new byte[16384];
                }

                int count;
                while ((count = input.read(data)) != -1) {
                    // Once cancelled, the loop stops before writing the chunk just read, and the
                    // later isCancelled check deletes the part file.
                    if (isCancelled()) {
                        activity.setResult(Activity.RESULT_FIRST_USER + 1);
                        break;
                    }
                    activity.downloadedBytes += count;
                    // Example: 3,000,000 bytes of a 6,000,000-byte file publishes 50. When
                    // fileSize is -1 the value is negative, and updateProgress uses its
                    // size-unknown branch, which ignores this number.
                    publishProgress((int) ((activity.downloadedBytes * 100) / activity.fileSize));

                    // writing data to file
                    output.write(data, 0, count);
                }
            } catch (Exception ex) {
                // An exception whose text mentions "space", such as "No space left on device", is
                // shown as the not-enough-memory message; any other failure gets the generic
                // download error.
                if (ex.toString().toLowerCase().contains("space")) {
                    errorMsg = activity.getString(StringRes.error_not_enough_memory);
                } else {
                    errorMsg = activity.getString(StringRes.error_downloading);
                }
                AppLog.reportLog(ActivityDownloadLibs.logTag, "DownloadFile read write\n" + sURL + "\n" + ex.toString(), activity);
            }


            // flushing output
            if (output != null) {
                try {
                    output.flush();
                    // closing streams
                    output.close();
                } catch (Exception ex) {
                    AppLog.reportLog(ActivityDownloadLibs.logTag, "DownloadFile close output\n" + sURL + "\n" + ex.toString(), activity);
                }
            }
            try {
                input.close();
            } catch (Exception ex) {
                AppLog.reportLog(ActivityDownloadLibs.logTag, "DownloadFile close input\n" + sURL + "\n" + ex.toString(), activity);
            }
        }


        if (connection != null) {
            try {
                connection.disconnect();
            } catch (Exception ex) {
                AppLog.reportLog(ActivityDownloadLibs.logTag, "DownloadFile disconnect connection\n" + sURL + "\n" + ex.toString(), activity);
            }
        }

        // Failed or cancelled attempts discard the part file, and a successful one is either
        // extracted or renamed.
        if (errorMsg != null || isCancelled()) {
            cFile.delete();
        } else {
            File targetFile = new File(activity.destPath);

            if (activity.unzip) {
                // Any value above 100 switches updateProgress into its extracting display.
                publishProgress(110);
                //extracting files
                errorMsg = ZipUtils.unzip(cFile.getAbsolutePath(), cFile.getParentFile().getAbsolutePath(), activity);
                cFile.delete();
            } else {
                // An existing target is deleted first so the rename can take its name.
                if (targetFile.exists()) {
                    targetFile.delete();
                }
                cFile.renameTo(targetFile);
            }
        }
        return errorMsg;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String result) {
        showResult(result);
    }

    /**
     * Nothing is shown if the activity is already finishing. Success sets RESULT_FIRST_USER + 199
     * with the launch Intent and closes at once. Failure sets RESULT_FIRST_USER and shows a
     * non-cancelable dialog whose OK closes the screen.
     */
    protected void showResult(String result) {
        super.onPostExecute(result);
        if (activity.isFinishing()) {
            return;
        }
        if (result == null || result.trim().equals("")) {
            //success
            activity.setResult(Activity.RESULT_FIRST_USER + 199, activity.getIntent());
            activity.finish();
        } else {
            activity.setResult(Activity.RESULT_FIRST_USER, activity.getIntent());
            new AlertDialog.Builder(activity)
                    .setMessage(result)
                    .setPositiveButton(activity.getString(StringRes.btnOK), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            activity.finish();
                        }
                    })
                    .setCancelable(false)
                    .show();
        }
    }

    @Override
    protected void onCancelled() {
        // Once cancelled, this callback runs on the UI thread in place of onPostExecute, so the
        // cancel code is the final result.
        activity.setResult(Activity.RESULT_FIRST_USER + 1);
        super.onCancelled();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        updateProgress(values);
    }

    protected void updateProgress(Integer... values) {
        super.onProgressUpdate(values);
        int progress = values[0];
        // Three display modes: extracting (above 100), size unknown (fileSize -1), and size known.
        if (progress > 100) {
            //unzip
            activity.statusText.setText(StringRes.extracting);
            activity.progressBar.setProgress(100);
        } else {
            float mbDownloaded = activity.downloadedBytes / 1048576f;
            // With an unknown size the bar moves half a point per MB, e.g. 40 MB downloaded shows
            // 20 and the label "40.00MB".
            if (activity.fileSize == -1) {
                activity.progressBar.setProgress((int) (mbDownloaded / 2));
                activity.statusText.setText(String.format(Locale.ENGLISH, "%.2f", mbDownloaded) + "MB");
            } else {
                activity.progressBar.setProgress(progress);
                if (activity.fileSize <= 0) {
                    activity.fileSize = 2 * 1024 * 1024;
                }
                // Example: 1,572,864 bytes of 4,194,304 reads "1.50MB / 4.00MB"; Locale.ENGLISH
                // keeps a dot as the decimal mark.
                activity.statusText.setText(String.format(Locale.ENGLISH, "%.2f", mbDownloaded) + "MB" + " / " + String.format(Locale.ENGLISH, "%.2f", (float) (activity.fileSize / 1048576f)) + "MB");
            }

        }
    }
}
