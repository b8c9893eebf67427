/*
 * Prepares speech recognition in the background: it syncs word progress in the database, copies
 * the pocketsphinx assets to storage and builds the recognizer. A failure comes back as a returned
 * exception, not a thrown one, so onPostExecute can show it on the UI thread. After that, the
 * activity's hooks still run and the progress dialog is closed either way.
 */
package com.dordalia;

import android.os.AsyncTask;

import com.elvetra.libs.common.DialogUtils;

import java.io.File;

class RecogSetupTask extends AsyncTask<Void, Void, Exception> {
    final BaseRecogActivity activity;

    RecogSetupTask(BaseRecogActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Exception doInBackground(Void... params) {
        activity.dataHelper.syncWordProgress(activity.entries, activity.lesson.getId());
        try {
            edu.cmu.pocketsphinx.Assets assets = new edu.cmu.pocketsphinx.Assets(activity);
            File assetsDir = assets.syncAssets();
            activity.setupRecognizer(assetsDir);
        } catch (Exception e) {
            activity.speechEngine = null;
            return e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Exception result) {
        // If the activity is finishing, every UI step is skipped, including the dialog dismissal.
        if (activity.isFinishing()) {
            return;
        }
        if (result != null) {
            DialogUtils.showMessage(result.toString(), activity);
        }
        activity.onRecognitionFinished();
        activity.refreshWordList();
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            try {
                activity.progressDialog.dismiss();
            } catch (Exception ex) {

            }
        }
    }
}
