/*
 * Builds the server mission list for a sync. Each emitted JSON item becomes one TagInfo, appended
 * to the list shared with MissionSyncTask in arrival order. When the stream completes, the list
 * goes to MissionSyncTask.syncMissions together with the task's merge flag. An item lacking
 * missionId, userId, missionType, or a data object with name and route_type is skipped after its
 * stack trace is printed; the other items still go in.
 */
package mobi.selrorex.drone.util;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

import mobi.selrorex.drone.data.mission.LocalMissionManager;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.TagInfo;

class JsonMissionObserver implements Observer<JSONObject> {
    private final MissionSyncTask missionSync;
    private final List<TagInfo> missions;

    JsonMissionObserver(MissionSyncTask task, List<TagInfo> missionList) {
        this.missionSync = task;
        this.missions = missionList;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(JSONObject json) {
        parseMission(json);
    }

    /**
     * Errors are ignored, so a failed stream does not reach syncMissions and the sync goes no
     * further.
     */
    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
        MissionSyncTask.syncMissions(missionSync, missions, missionSync.merge);
    }

    private void parseMission(JSONObject item) {
        try {
            String missionId = item.getString("missionId");
            String userId = item.getString("userId");
            int missionType = item.getInt("missionType");
            JSONObject dataObj = item.getJSONObject("data");
            String name = dataObj.getString("name");
            int routeType = dataObj.getInt("route_type");

            TagInfo tag = new TagInfo();
            // In kmz mode, a web-mode route type gets the whole item wrapped under "webMission" as
            // its label. Other route types get the data object with the three id fields added.
            // Outside kmz mode, the label is the whole item.
            if (missionSync.kmz) {
                if (LocalMissionManager.MissionType.isWebModeMission(routeType)) {
                    JSONObject info = new JSONObject();
                    info.put("webMission", item);
                    tag.setLabel(info.toString());
                } else {
                    dataObj.put("missionId", missionId);
                    dataObj.put("userId", userId);
                    dataObj.put("missionType", missionType);
                    tag.setLabel(dataObj.toString());
                }
            } else {
                tag.setLabel(item.toString());
            }
            tag.setId(routeType);
            tag.setName(name);
            missions.add(tag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
