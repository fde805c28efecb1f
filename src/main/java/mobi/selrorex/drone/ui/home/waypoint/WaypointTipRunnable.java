/*
 * Decides which first-use guidance to show on the waypoint screen. If the first guide flag is
 * unset and the waypoint type button is on screen, it plays three tips in order, each waiting for
 * the previous one to be released, and marks the guide as shown. Otherwise, when a second flag is
 * unset and no aircraft is connected, it shows a single tooltip on the mission settings button.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.graphics.Rect;
import android.view.View;

import cn.rainbow.drone.R;

import mobi.selrorex.drone.RainbowApp;

import io.reactivex.rxjava3.core.Observable;

import unnamed.SettingsStore;

public class WaypointTipRunnable implements Runnable {
    public final WaypointMode mode;

    public WaypointTipRunnable(WaypointMode mode) {
        this.mode = mode;
    }

    @Override
    public void run() {
        if (!SettingsStore.getBoolean("aedf8dd55aeacce59f6c9a60f099585358785574d12a599d4d53ca5323faf493", false)) {
            Rect rect = new Rect();
            // getLocalVisibleRect returns false when the button has no visible area, so the flag
            // stays unset and a later run can try again instead of pointing at a hidden view.
            if (mode.waypointTypeButton.getLocalVisibleRect(rect)) {

                View views[] = {
                        mode.waypointTypeButton,
                        mode.importKmlButton,
                        mode.startWaypointButton
                };

                int[] titles = {
                        R.string.waypoint_button_tip_title,
                        R.string.kml_import_guide_title,
                        R.string.waypoint_start_tip_title
                };

                int[] texts = {
                        R.string.waypoint_button_tip_text,
                        R.string.kml_import_guide_text,
                        R.string.waypoint_start_tip_text
                };

                // shownKeys[0] is the same key checked at the top of run.
                String[] shownKeys = {
                        "aedf8dd55aeacce59f6c9a60f099585358785574d12a599d4d53ca5323faf493",
                        "aedf8dd55aeacce59f6c9a60f0995853aa11c484975dcf413669d0601a7ce40f7864718b018b244f",
                        "aedf8dd55aeacce59f6c9a60f09958532c3b60de8d63dc3d875616df815ef35b8a00e6f6b5ac1fe6"
                };

                String[] tipKeys = {
                        "aedf8dd55aeacce59f6c9a60f099585358785574d12a599d448c6f603c81619aeb15439c2e1086d9",
                        "aedf8dd55aeacce59f6c9a60f0995853aa11c484975dcf413669d0601a7ce40fe185efab999d841f4d02394cdc4aa7e83f727e05dd76ec66",
                        "aedf8dd55aeacce59f6c9a60f09958532c3b60de8d63dc3d875616df815ef35be78cd1a865e3a6a5d6610fce1ab607a0"
                };

                // Show the three guide tips one after another
                Observable.fromArray(0, 1, 2)
                        .concatMap(new WaypointTipMapper(this, views, titles, texts, tipKeys)).subscribe();

                // This runs as soon as subscribe returns, before the first tip is released, so a
                // later run skips the guide even if the tips were not all released.
                SettingsStore.putBoolean(shownKeys[0], true);
            }

        } else if (!SettingsStore.getBoolean("aedf8dd55aeacce5b1509e29eaa42f25bf4828fd765a2ea1", false) &&
                (RainbowApp.getAircraftInstance() == null || !RainbowApp.getAircraftInstance().isConnected())) {

            mode.showTooltip(mode.missionSettingsButton, mode.activity.getResources().getString(R.string.mission_setting_tip_text), 4, 0);

        }
    }
}
