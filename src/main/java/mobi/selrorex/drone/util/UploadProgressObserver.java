/*
 * Reports progress of the mission write stage. For each tag that finishes writing, it sends the
 * current success count and the number of matched missions to the task callback. When the write
 * stream completes, it sends onSuccess. The counter array is shared with MissionSyncTask, which
 * increments it before emitting, so each report already includes that mission's result.
 */
package mobi.selrorex.drone.util;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import unnamed.TagInfo;

/**
 * Custom observer to report upload progress.
 */
class UploadProgressObserver implements Observer<TagInfo> {
    private final MissionSyncTask missionSync;
    private final int[] count;
    private final TagInfo[] arr;

    UploadProgressObserver(MissionSyncTask task, int[] count, TagInfo[] arr) {
        this.missionSync = task;
        this.count = count;
        this.arr = arr;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(TagInfo tag) {
        reportProgress(tag);
    }

    /**
     * Errors are ignored; onSuccess is sent only through onComplete.
     */
    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
        MissionCloudClient.getTaskCallback(missionSync.owner).onSuccess();
    }

    private void reportProgress(TagInfo tag) {
        MissionCloudClient.getTaskCallback(missionSync.owner).onCountUpdate(count[0], arr.length);
    }
}
