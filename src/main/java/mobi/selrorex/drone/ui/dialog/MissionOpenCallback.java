/*
 * Continues opening a cloud mission once the remaining-use count has arrived. The check runs on
 * the panel's handler. If nothing is left, a purchase is requested. Otherwise the mission's JSON
 * is taken from its subtitle and compared with the locally saved file. A match opens the mission
 * straight away. Otherwise MissionSaveCallback is set as the client's listener before the user's
 * remaining quota is fetched, so it receives the result, saves the new content and then opens the
 * mission.
 */
package mobi.selrorex.drone.ui.dialog;

import android.text.TextUtils;
import android.widget.Toast;

import cn.rainbow.drone.R;

import java.io.File;

import mobi.selrorex.drone.data.LocalMission;
import mobi.selrorex.drone.data.mission.LocalMissionManager;
import mobi.selrorex.drone.util.MissionCloudClient;
import mobi.selrorex.drone.util.StorageUtils;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ToastHelper;

public class MissionOpenCallback implements MissionCloudClient.ProgressListener {
    public final MissionListPanel panel;
    public final LocalMission mission;

    public MissionOpenCallback(MissionListPanel panel, LocalMission mission) {
        this.panel = panel;
        this.mission = mission;
    }

    @Override
    public void onProgress(int available) {
        panel.handler.post(() -> verifyLocalMission(available, mission));
    }

    /**
     * Web-mode missions wrap the whole subtitle under "webMission". Other missions use the
     * subtitle's "data" object as a string. Invalid JSON, or a missing "data", leaves the content
     * empty and shows a failure toast. The local file is read from the type's cloud mission
     * directory plus the mission path. Only an exact text match skips the save.
     */
    public final void verifyLocalMission(int available, LocalMission mission) {
        if (available <= 0) {
            panel.sendCloudTask(101);
            return;
        }
        if (TextUtils.isEmpty(mission.getSubtitle())) {
            ToastHelper.instance.showTextWithDuration(panel.context.getResources().getString(R.string.failed_to_obtain_task), Toast.LENGTH_LONG);
            return;
        }
        String jsonData = "";
        try {
            if (LocalMissionManager.MissionType.isWebModeMission(mission.getType())) {
                JSONObject json = new JSONObject();
                json.put("webMission", mission.getSubtitle());
                jsonData = json.toString();
            } else {
                JSONObject missionObj = new JSONObject(mission.getSubtitle());
                if (missionObj.has("data"))
                    jsonData = missionObj.getJSONObject("data").toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(jsonData)) {
            ToastHelper.instance.showTextWithDuration(panel.context.getResources().getString(R.string.failed_to_obtain_task), Toast.LENGTH_LONG);
            return;
        }
        String localPath = LocalMissionManager.getInstance(panel.context).getMissionDir(mission.getType(), true) + File.separator + mission.getPath();
        String localContent = StorageUtils.Companion.readTextFile(localPath);
        if (TextUtils.equals(localContent, jsonData)) {
            panel.callback.openMission(mission, panel.isCloudMission, mission.getPath());
        } else {
            panel.missionApi.setErrorListener(new MissionSaveCallback(this, mission, jsonData));
            panel.missionApi.fetchUserRemaining(panel.getCloudId());
        }
    }

    @Override
    public void onError(String message) {
        ToastHelper.instance.showTextWithDuration(message, Toast.LENGTH_LONG);
    }
}
