/*
 * Runs a caller's work off the UI thread, with an optional "Please wait" dialog. onPreExecute
 * shows the dialog, and doInBackground hands off to TaskRunner, which calls callback.onExecute on
 * the worker thread. onPostExecute then dismisses the dialog and calls callback.onComplete on the
 * UI thread. Set showProgress before execute, because both ends read it and the dialog exists only
 * if it was true at start.
 */
package app.gallery.popup;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

public class ProgressTask extends AsyncTask<Void, Void, Void> {
    public TaskCallback callback;
    public Context context;
    public ProgressDialog progressDialog;
    public boolean showProgress = true;

    public ProgressTask(Context context, TaskCallback taskCallback) {
        this.context = context;
        this.callback = taskCallback;
    }

    public Void doInBackground(Void... voids) {
        new TaskRunner(this).run();
        return null;
    }

    public void onPostExecute(Void v) {
        super.onPostExecute(v);
        if (this.showProgress && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        this.callback.onComplete();
    }

    public void onPreExecute() {
        super.onPreExecute();
        if (this.showProgress) {
            this.progressDialog = new ProgressDialog(this.context);
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            this.progressDialog.setMessage("Please wait");
            this.progressDialog.show();
        }
    }

    public interface TaskCallback {
        void onComplete();

        void onExecute();
    }


}
