/*
 * Handles the server's quota response when opening a cloud mission whose local copy is missing or
 * out of date. Code 200 writes the payload prepared by MissionOpenCallback to the mission's path
 * on the IO scheduler. On the main thread it then records the mission in the cloud record folder
 * and opens it through the panel's listener. Any other code shows the returned text as a toast.
 */
package mobi.selrorex.drone.ui.dialog;

import android.widget.Toast;

import cn.rainbow.drone.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import mobi.selrorex.drone.data.LocalMission;
import mobi.selrorex.drone.util.MissionCloudClient;

import unnamed.ToastHelper;

public class MissionSaveCallback implements MissionCloudClient.ResultListener {
    public final LocalMission mission;
    public final MissionOpenCallback openCallback;
    public final String payload;

    public MissionSaveCallback(MissionOpenCallback openCallback, LocalMission mission, String payload) {
        this.openCallback = openCallback;
        this.mission = mission;
        this.payload = payload;
    }

    @Override
    public void onResult(int code, String path) {
        if (code == 200) {
            openCallback.panel.repo.writeMission(mission.getPath(), payload, mission.getType(), false, true)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(res -> onMissionSaved(mission, res), this::onSaveError);
        } else {
            ToastHelper.instance.showTextWithDuration(path, Toast.LENGTH_LONG);
        }
    }

    /**
     * The mission is opened only after the write has finished, so it is read from the new content.
     */
    public final void onMissionSaved(LocalMission mission, Boolean result) {
        openCallback.panel.shareMission(mission);
        openCallback.panel.callback.openMission(mission, openCallback.panel.isCloudMission, mission.getPath());
    }

    public final void onSaveError(Throwable error) {
        ToastHelper.instance.showTextWithDuration(openCallback.panel.context.getResources().getString(R.string.failed_to_parse_task), Toast.LENGTH_LONG);
    }
}
