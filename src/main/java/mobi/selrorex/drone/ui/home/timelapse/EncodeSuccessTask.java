/*
 * Finishes a successful encode. After the dialog closes, a listener with a download task gets that
 * task attached to the mode, given the output and cover paths, marked with downloaded value 4,
 * saved to the store and passed to the task callback if one is set. The preview opens last in both
 * cases.
 */
package mobi.selrorex.drone.ui.home.timelapse;

import mobi.selrorex.drone.data.mission.DownloadTask;

import unnamed.DownloadTaskStore;

public class EncodeSuccessTask implements Runnable {
    public final EncodeListener outer;
    public final String sourcePath;
    public final String coverPath;

    public EncodeSuccessTask(EncodeListener encodeListener, String source, String cover) {
        this.outer = encodeListener;
        this.sourcePath = source;
        this.coverPath = cover;
    }

    @Override
    public void run() {
        // The encoding dialog is closed first, whether or not a task is attached.
        outer.mode.hideDialog();
        DownloadTask downloadTask = outer.task;
        if (downloadTask != null) {
            TimeLapseMode.attachTask(outer.mode, downloadTask);
            outer.task.setFilePath(sourcePath);
            outer.task.setCoverPath(coverPath);
            outer.task.setDownloaded(4);
            DownloadTaskStore store = DownloadTaskStore.INSTANCE;
            EncodeListener listener = outer;
            // The store is written only after both paths and the downloaded value are set, keyed
            // by the mode's getMode value.
            store.updateTask(listener.task, listener.mode.getMode());
            if (TimeLapseMode.getTaskCallback(outer.mode) != null) {
                TimeLapseMode.getTaskCallback(outer.mode).onTaskReady(outer.task);
            }
        }
        // The preview opens with the encoded file path even when no download task was supplied.
        outer.mode.showPreviewDialog(sourcePath);
    }
}
