package mobi.selrorex.drone.util;

import android.text.TextUtils;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import mobi.selrorex.drone.data.LocalMission;

/**
 * Custom observer to match exported or uploaded missions.
 */
class MatchedMissionObserver implements Observer<LocalMission> {
    private final MissionQueryObserver query;

    MatchedMissionObserver(MissionQueryObserver query) {
        this.query = query;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(LocalMission mission) {
        matchLocalMission(mission);
    }

    @Override
    public void onError(Throwable e) {
        // Go on with the missions matched so far, so the sync task still finishes.
        onComplete();
    }

    @Override
    public void onComplete() {
        // In kmz mode the matched tags are uploaded. Otherwise nothing is uploaded: the server
        // tags replace pendingMissions entirely and success is reported at once.
        if (query.missionSync.kmz) {
            // Upload all matched mission files.
            MissionSyncTask.uploadMissions(query.missionSync, query.matched);
        } else {
            // Keep the server missions as pending ones.
            MissionCloudClient.pendingMissions.clear();
            MissionCloudClient.pendingMissions.addAll(query.tags);
            MissionCloudClient.getTaskCallback(query.missionSync.owner).onSuccess();
        }
    }

    /**
     * A tag matches when its mission type string plus its name equals the local type string plus
     * path. This only happens in kmz mode. One local mission can add several tags, and the same
     * tag can be added again by another local mission.
     */
    private void matchLocalMission(LocalMission mission) {
        if (query.missionSync.kmz) {
            for (int i=0; i<query.tags.size(); i++) {
                String key = mission.getType().toString()+mission.getPath();
                String content = MissionCloudClient.getMissionType(query.missionSync.owner, query.tags.get(i).getId()).toString()+query.tags.get(i).getName();
                if (TextUtils.equals(key, content)) {
                    query.matched.add(query.tags.get(i));
                }
            }
        }
    }
}
