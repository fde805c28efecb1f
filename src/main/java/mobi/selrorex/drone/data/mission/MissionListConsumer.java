/*
 * Handles one mission type's list for fetchAllMissions. It adds placeholder entries for the type
 * to the shared list, then loads each mission's details one after another. MissionCollectObserver
 * then sorts the list and adds it to the shared list, calls the callback, and completes the type's
 * emitter so the next type can start.
 */
package mobi.selrorex.drone.data.mission;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.ParseException;
import java.util.List;

import mobi.selrorex.drone.data.LocalMission;
import mobi.selrorex.drone.util.StorageUtils;

import unnamed.MissionSource;
import unnamed.ListCallback;

public class MissionListConsumer implements Consumer {
    public final LocalMissionManager manager;
    public final List missions;
    public final LocalMissionManager.MissionType missionType;
    public final boolean isCloudMission;
    public final MissionDataSource dataSource;
    public final ListCallback callback;
    public final ObservableEmitter emitter;

    public MissionListConsumer(LocalMissionManager manager, List missions, LocalMissionManager.MissionType missionType, boolean isCloudMission, MissionDataSource dataSource, ListCallback callback, ObservableEmitter emitter) {
        this.manager = manager;
        this.missions = missions;
        this.missionType = missionType;
        this.isCloudMission = isCloudMission;
        this.dataSource = dataSource;
        this.callback = callback;
        this.emitter = emitter;
    }

    /**
     * An error is treated as completion, so a failed detail load or type load does not stop the
     * sequence.
     */
    public static void completeOnError(ObservableEmitter emitter, Throwable throwable) {
        emitter.onComplete();
    }

    @Override
    public void accept(Object list) {
        populateMissions((List) list);
    }

    public void populateMissions(List list) {
        // A blank entry is added for every type; a new-mission entry is added for cloud lists or
        // area types, and an import entry for local lists. A local hotpoint list gets the blank
        // and import entries only.
        this.missions.add(new LocalMission("", 0L, this.missionType));
        if (this.isCloudMission || LocalMissionManager.checkAreaMissionType(this.manager, this.missionType)) {
            this.missions.add(new LocalMission(LocalMissionManager.newMissionLabel, 0L, this.missionType));
        }
        if (!this.isCloudMission) {
            this.missions.add(new LocalMission(LocalMissionManager.importMissionLabel, 0L, this.missionType));
        }
        // Each detail source only completes and never emits, so the observer adds nothing itself;
        // it sorts and appends the list passed in, whose entries have been updated in place.
        Observable.fromIterable(list)
                .concatMap(mission -> createDetailSource(this.dataSource, (LocalMission) mission))
                .subscribe(new MissionCollectObserver(this, list));
    }

    /**
     * The timestamp comes from the mission's time field, and the subtitle is the file text read
     * from the path kept in the title.
     */
    public final void applyMissionDetail(LocalMission mission, ObservableEmitter detailEmitter, MissionSource content) throws ParseException {
        mission.setTimestamp(this.manager.parseDateTime(content.getMissionTime()));
        mission.setSubtitle(StorageUtils.Companion.readTextFile(mission.getTitle()));
        detailEmitter.onComplete();
    }

    public final void loadMissionDetail(MissionDataSource dataSource, LocalMission mission, ObservableEmitter detailEmitter) {
        // The Observable is loaded on the io scheduler and handled on the main thread, and a
        // refresh ends it through takeUntil.
        dataSource.loadMission(mission, mission.getType(), true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .takeUntil(this.manager.refreshSubject)
                .subscribe(content -> applyMissionDetail(mission, detailEmitter, (MissionSource) content),
                        throwable -> completeOnError(detailEmitter, (Throwable) throwable));
    }

    public final ObservableSource createDetailSource(MissionDataSource dataSource, LocalMission mission) {
        return Observable.create(detailEmitter -> loadMissionDetail(dataSource, mission, detailEmitter));
    }
}
