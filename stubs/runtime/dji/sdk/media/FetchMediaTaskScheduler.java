/*
 * Run-time stand-in for the SDK's fetch task scheduler (the provided jar's classes don't load on a
 * JVM): while resumed it runs each task at once and answers its callback.
 */
package dji.sdk.media;

import dji.common.util.CommonCallbacks;

import java.util.ArrayDeque;
import java.util.Queue;

public class FetchMediaTaskScheduler {
    public enum FetchMediaTaskSchedulerState {
        IDLE, EXECUTING, SUSPENDED, UNKNOWN
    }

    private final Queue<FetchMediaTask> tasks = new ArrayDeque<>();
    private boolean suspended = true;

    /** Tasks run at once, so between calls it is suspended or idle. */
    public FetchMediaTaskSchedulerState getState() {
        return suspended ? FetchMediaTaskSchedulerState.SUSPENDED : FetchMediaTaskSchedulerState.IDLE;
    }

    public void moveTaskToNext(FetchMediaTask task) {
        tasks.add(task);
        run();
    }

    public void removeAllTasks() {
        tasks.clear();
    }

    public void suspend(CommonCallbacks.CompletionCallback callback) {
        suspended = true;
        if (callback != null) {
            callback.onResult(null);
        }
    }

    public void resume(CommonCallbacks.CompletionCallback callback) {
        suspended = false;
        if (callback != null) {
            callback.onResult(null);
        }
        run();
    }

    private void run() {
        while (!suspended && !tasks.isEmpty()) {
            FetchMediaTask task = tasks.poll();
            task.file.fetch(task.content);
            if (task.callback != null) {
                task.callback.onUpdate(task.file, task.content, null);
            }
        }
    }
}
