/*
 * Turns the cloud client's list of model tasks into list entries for the Model tab. The callback
 * is built by MissionListPanel.loadModelList with the list that already holds the Model tab's
 * "new" entry. onMissionsLoaded hops onto the panel's handler before touching UI state.
 * mergeMissions then sorts the tasks newest first, wraps each one and appends it to that list.
 */
package mobi.selrorex.drone.ui.dialog;

import java.util.Collections;
import java.util.List;

import mobi.selrorex.drone.data.LocalMission;
import mobi.selrorex.drone.data.mission.LocalMissionManager;
import mobi.selrorex.drone.util.MissionCloudClient;

import unnamed.MissionTask;
import unnamed.ToastHelper;

public class CloudListCallback implements MissionCloudClient.MissionListListener {
    public final MissionListPanel panel;
    public final List targetList;

    public CloudListCallback(MissionListPanel panel, List list) {
        this.panel = panel;
        this.targetList = list;
    }

    @Override
    public void onMissionsLoaded(List missions) {
        // The client may call back off the panel's thread, so the merge is posted to the panel's
        // handler, where list and view updates happen.
        panel.handler.post(() -> mergeMissions(missions, targetList));
    }

    /**
     * missions2 holds MissionTask objects and missions is the caller's LocalMission list, which is
     * appended to and not replaced. Each task is kept as the entry's payload, so item clicks,
     * downloads and deletes can read its status, uuid and task key later.
     */
    public final void mergeMissions(List missions2, List missions) {
        Collections.sort(missions2, new ModelTimeComparator(this));
        for (int i = 0; i < missions2.size(); i++) {
            LocalMission mission = new LocalMission(((MissionTask) missions2.get(i)).getName(),
                    ((MissionTask) missions2.get(i)).getCreateTime(),
                    LocalMissionManager.MissionType.Model);
            mission.setPayload(missions2.get(i));
            missions.add(mission);
        }
        // Example: missions holds one "new" entry and three tasks arrive, so it grows to four.
        // setMissionList then adds items only from index 1 onward.
        panel.setMissionsAndRefresh(missions);
    }

    @Override
    public void onError(String message) {
        ToastHelper.instance.showText(message);
    }
}
