package mobi.selrorex.drone.util;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

import mobi.selrorex.drone.data.LocalMission;

import unnamed.TagInfo;

/**
 * Custom consumer to handle loaded mission list.
 */
class MissionListConsumer implements Consumer<List> {
    private final MissionSyncTask missionSync;
    private final List<LocalMission> targetList;
    private final ObservableEmitter<TagInfo> emitter;

    MissionListConsumer(MissionSyncTask task, List<LocalMission> list, ObservableEmitter<TagInfo> emitter) {
        this.missionSync = task;
        this.targetList = list;
        this.emitter = emitter;
    }

    /**
     * The list is appended before completing. Completing the emitter is what lets concatMap start
     * loading the next mission type, so every earlier type is already in the list when matching
     * starts.
     */
    @Override
    public void accept(List missions) {
        // Add loaded missions to our collection.
        this.targetList.addAll(missions);
        // Mark this Observable as complete, which signals completion of data loading.
        emitter.onComplete();
    }
}
