package mobi.selrorex.drone.util;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Custom consumer for handling error case from missions loading.
 */
class LoadErrorConsumer implements Consumer<Throwable> {
    private final MissionSyncTask missionSync;

    LoadErrorConsumer(MissionSyncTask task) {
        this.missionSync = task;
    }

    /**
     * The emitter is left untouched here, so concatMap does not move past this type; the sync ends
     * with the failure code -1 to the task callback, as its other failures do.
     */
    @Override
    public void accept(Throwable throwable) {
        MissionCloudClient.getTaskCallback(missionSync.owner).onProgressUpdate(-1);
    }
}
