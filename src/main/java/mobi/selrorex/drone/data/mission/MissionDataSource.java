/*
 * Forwards mission operations (import copy, delete, list, load, collect, rename, write) to the
 * LocalMissionManager singleton, obtained with the application context, and KML export to
 * LocalKmlManager.INSTANCE. Apart from reading the LocalMission's path or title, each method just
 * returns the manager's Observable, so the work runs wherever that Observable does it.
 */
package mobi.selrorex.drone.data.mission;

import unnamed.MissionSource;

import android.content.Context;
import android.text.TextUtils;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import mobi.selrorex.drone.data.LocalMission;
import mobi.selrorex.drone.data.kml.LocalKmlManager;
import mobi.selrorex.drone.data.kml.RainbowKmlFile;

public class MissionDataSource {
    /**
     * The application context is kept instead of the passed one, so this object does not hold a
     * reference to a shorter-lived context such as an Activity.
     */
    public Context appContext;


    public MissionDataSource(Context context) {
        appContext = context.getApplicationContext();
    }

    public Observable<String> copyMission(LocalMission localMission, LocalMissionManager.MissionType type, boolean isNeedEdit) {
        String path = localMission.getPath();
        return LocalMissionManager.getInstance(appContext).importMission(path, type, isNeedEdit, localMission);
    }

    public Observable<Boolean> deleteMission(LocalMission localMission, LocalMissionManager.MissionType type, Boolean isFlag) {
        // TextUtils.isEmpty treats both null and "" as empty; in that case the method returns null
        // instead of an Observable, so callers must check before subscribing.
        if (!TextUtils.isEmpty(localMission.getPath())) {
            return LocalMissionManager.getInstance(appContext).deleteMissionFile(localMission.getPath(), type, isFlag, localMission);
        }
        return null;
    }
    public Observable<List> loadMissions(final LocalMissionManager.MissionType missionType, boolean isDji){
        return LocalMissionManager.getInstance(appContext).listMissionTree(missionType, isDji);
    }

    public Observable<MissionSource> loadMission(LocalMission localMission, LocalMissionManager.MissionType type, boolean isNeedEdit) {
        String path = localMission.getPath();
        // Besides the path, the manager gets the mission's title, and isNeedEdit is passed through
        // unchanged.
        return LocalMissionManager.getInstance(appContext).loadMission(path, type, localMission.getTitle(), isNeedEdit);
    }
    public Observable<MissionSource> loadMission(LocalMission localMission,boolean isFlag){
        // This overload takes the type from the LocalMission itself and passes isFlag in the
        // isNeedEdit position of the three-argument loadMission.
        return loadMission(localMission,localMission.getType(),isFlag);
    }

    public Observable<List> collectMissionFiles(List missions, LocalMissionManager.MissionType type,boolean isNeedEdit,boolean isDji) {
        return LocalMissionManager.getInstance(appContext).collectMissionFiles(missions, type,isNeedEdit,isDji);
    }

    public Observable<Boolean> renameMission(LocalMission localMission, LocalMissionManager.MissionType type, String title, boolean isFlag) {
        String path = localMission.getPath();
        return LocalMissionManager.getInstance(appContext).renameMission(path, type, title, isFlag, localMission);
    }
    public Observable<Boolean> exportKmlFile(final RainbowKmlFile kmlFile){
        // KML export needs no context, so it skips LocalMissionManager and calls the KML manager's
        // singleton directly.
        return LocalKmlManager.INSTANCE.exportKmlFile(kmlFile);
    }

    public Observable<Boolean> writeMission(final String path, final String missions, final LocalMissionManager.MissionType missionType, boolean isFlag,boolean isApp){
        return LocalMissionManager.getInstance(appContext).writeMissionFile(path, missions, missionType,isFlag,isApp);
    }
}
