/*
 * Acts as the stage between loading local missions and matching them. It is subscribed to the
 * per-type local loaders, which fill localMissions and then complete. Once they have all
 * completed, it replays localMissions one at a time into a MatchedMissionObserver. That observer
 * reads the task and tags through the package-visible fields and adds its matches to matched, so
 * all four lists are shared by reference rather than copied.
 */
package mobi.selrorex.drone.util;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

import mobi.selrorex.drone.data.LocalMission;

import unnamed.TagInfo;

/**
 * Custom observer that waits for the local missions to load, then matches them.
 */
class MissionQueryObserver implements Observer<TagInfo> {
    final MissionSyncTask missionSync;
    final List<LocalMission> localMissions; // local missions
    final List<TagInfo> tags; // server missions
    final List<TagInfo> matched; // missions to be exported or uploaded

    MissionQueryObserver(MissionSyncTask task, List<LocalMission> local, List<TagInfo> server, List<TagInfo> matched) {
        this.missionSync = task;
        this.localMissions = local;
        this.tags = server;
        this.matched = matched;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(TagInfo info) {
        onMission(info);
    }

    /**
     * Errors are ignored, so matching never starts if the loading stream fails.
     */
    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
        // concatMap subscribes to each single-mission source only after the previous one
        // completes, so missions reach the matcher in list order.
        Observable.fromIterable(this.localMissions).concatMap(MissionQueryObserver::createMissionSource)
                .subscribe(new MatchedMissionObserver(this));
    }

    protected void onMission(TagInfo info) {
    }

    /**
     * Emits exactly one mission and then completes, so each local mission becomes its own finished
     * source for concatMap.
     */
    private static void emitMission(LocalMission mission, ObservableEmitter<LocalMission> emitter) {
        emitter.onNext(mission);
        emitter.onComplete();
    }

    private static ObservableSource<LocalMission> createMissionSource(LocalMission mission) {
        return Observable.create(emitter -> emitMission(mission, emitter));
    }
}
