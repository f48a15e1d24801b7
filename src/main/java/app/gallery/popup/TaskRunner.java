/*
 * Runnable that calls the owning ProgressTask's onExecute callback. ProgressTask runs it on its
 * background thread.
 */
package app.gallery.popup;

public class TaskRunner implements Runnable {
    public final ProgressTask task;

    public TaskRunner(ProgressTask progressTask) {
        this.task = progressTask;
    }

    public void run() {
        this.task.callback.onExecute();
    }
}
