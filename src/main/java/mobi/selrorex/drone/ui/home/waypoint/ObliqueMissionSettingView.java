/*
 * Extends the area path planning panel for a five-pass oblique mission. Five line buttons pick
 * which pass of a shared MultiPassMissionConfig is being edited, and the base panel reads and
 * writes that pass through getCurrentMissionConfig. Start-point speed is copied to all passes,
 * while repeat count and the gimbal pitch range depend on the selected pass. obliqueMissionConfig
 * must be assigned before the methods that read it run, since they dereference it without a check.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.content.Context;
import android.os.Build;
import android.view.View;

import cn.rainbow.drone.R;

public class ObliqueMissionSettingView extends AreaPathPlanView {
    /**
     * Position in this array is the pass index: button i selects pass i, so any index used with it
     * must be 0 to 4.
     */
    public int[] obliqueLineIds = {
            R.id.oblique_line_1,
            R.id.oblique_line_2,
            R.id.oblique_line_3,
            R.id.oblique_line_4,
            R.id.oblique_line_5,
    };
    /** The host's five passes; the base panel's areaPathMissionConfig is the pass being edited. */
    public MultiPassMissionConfig obliqueMissionConfig;

    public ObliqueMissionSettingView(Context context) {
        super(context);
    }

    @Override
    public void setStartPointSpeed(float speed) {
        super.setStartPointSpeed(speed);
        // Applies the speed to every pass, not just the selected one, so all five passes fly to
        // the start point at the same speed.
        MultiPassMissionConfig config = getObliqueMissionConfig();
        for (AreaPathMissionConfig pass : config.getPassConfigs()) {
            pass.toStartPointSpeed = speed;
        }
    }

    @Override
    public void clearSelectedVertex() {
        super.clearSelectedVertex();
        // Clearing the vertex selection re-enables editing, including the five pass buttons.
        setAllSettingEditStatus(true);
    }

    @Override
    public AreaPathMissionConfig getCurrentMissionConfig() {
        return getObliqueMissionConfig().getSelectedPassConfig();
    }

    @Override
    public void resetStartPoint() {
        super.resetStartPoint();
        // Makes pass 0 the main pass, and also selects its button when startPointEnabled is
        // already true.
        onStartIndexChanged(0);
    }

    @Override
    public void initContent() {
        super.initContent();
    }

    private MultiPassMissionConfig getObliqueMissionConfig() {
        return obliqueMissionConfig;
    }

    @Override
    public void refreshSeekBars() {
        // Only shows the five pass buttons; the base version is not called.
        obliqueLine1.setVisibility(VISIBLE);
        obliqueLine2.setVisibility(VISIBLE);
        obliqueLine3.setVisibility(VISIBLE);
        obliqueLine4.setVisibility(VISIBLE);
        obliqueLine5.setVisibility(VISIBLE);
    }

    @Override
    public void setAllSettingEditStatus(boolean status) {
        super.setAllSettingEditStatus(status);
        obliqueLine1.setClickable(status);
        obliqueLine2.setClickable(status);
        obliqueLine3.setClickable(status);
        obliqueLine4.setClickable(status);
        obliqueLine5.setClickable(status);
    }

    @Override
    public void setPointCount(int count) {
        MultiPassMissionConfig config = getObliqueMissionConfig();
        // Every pass is reset to one repeat and only the selected pass gets count, so at most one
        // pass repeats.
        for (int i = 0; i < 5; i++) {
            config.getPassConfigByIndex(i).repeatTimes = 1;
        }
        config.getSelectedPassConfig().repeatTimes = count;
        pointCountView.setText("(" + count + ")");
    }

    @Override
    public void onStartIndexChanged(int value) {
        // While startPointEnabled is false the button is not clicked and the selected pass stays
        // as it is; only the flag and the main pass index change.
        if (startPointEnabled) {
            onLineButtonClick(findViewById(obliqueLineIds[value]));
        }
        startPointEnabled = true;
        getObliqueMissionConfig().setMainPassIndex(value);
    }

    @Override
    public int[] computeWaypointRange(int percentProgress) {
        MultiPassMissionConfig config = getObliqueMissionConfig();
        int totalCount = 0;
        for (int i = 0; i < 5; i++) {
            totalCount += config.getPassConfigByIndex(i).getWaypoints().size();
        }
        int progressRemain = (int) Math.floor(totalCount * percentProgress * 0.01) + 1;
        progressRemain = Math.min(progressRemain, Math.max(1, totalCount));
        int pathIndex = -1;
        int lineWaypointCount = 0;
        while (progressRemain > 0) {
            lineWaypointCount = config.getPassConfigByIndex(++pathIndex).getWaypoints().size();
            progressRemain -= lineWaypointCount;
        }
        return new int[]{pathIndex, lineWaypointCount + progressRemain};
    }

    @Override
    public void bindClickListeners() {
        super.bindClickListeners();
        for (int i = 0; i < obliqueLineIds.length; i++) {
            // Every pass button goes through onLineButtonClick, the same path onStartIndexChanged
            // uses.
            findViewById(obliqueLineIds[i]).setOnClickListener(this::onLineButtonClick);
        }
    }

    public void onLineButtonClick(View view) {
        // The clicked button is highlighted, its pass selected, the listener told and the pitch
        // range reset; every other button is drawn unpressed.
        for (int i = 0; i < obliqueLineIds.length; i++) {
            if (view.getId() == obliqueLineIds[i]) {
                findViewById(obliqueLineIds[i]).setBackgroundColor(context.getResources().getColor(R.color.btn_bg_pressed));
                getObliqueMissionConfig().setSelectedPass(i);
                listener.onOptionSelected(i);
                updateSeekBarRange();
            } else {
                findViewById(obliqueLineIds[i]).setBackgroundColor(context.getResources().getColor(R.color.btn_bg_default));
            }
        }
    }

    @Override
    public void refreshAllViews() {
        super.refreshAllViews();
        // Highlights follow the config's selected pass rather than the last click, so a config
        // changed elsewhere shows correctly.
        for (int i = 0; i < obliqueLineIds.length; i++) {
            findViewById(obliqueLineIds[i])
                    .setBackgroundColor(context.getResources().getColor
                            (getObliqueMissionConfig().getSelectedPass() == i ?
                                    R.color.btn_bg_pressed : R.color.btn_bg_default));
        }
        updateSeekBarRange();
    }

    /**
     * Sets the gimbal pitch range for the selected pass: pass 0 allows -90 to 0, the others -85 to -40.
     */
    public final void updateSeekBarRange() {
        if (getObliqueMissionConfig().getSelectedPass() == 0) {
            gimbalPitchSeekBar.setMax(gimbalPitchToProgress(0));
            // setMin exists only from API 26, so on older devices only the maximum follows the
            // selected pass.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                gimbalPitchSeekBar.setMin(gimbalPitchToProgress(-90));
            }
            gimbalPitchSeekBar.setProgress(gimbalPitchToProgress((int) ((AreaPathMissionConfig) getObliqueMissionConfig()
                    .passConfigs.get(0)).getGimbalPitch()));
        } else {
            gimbalPitchSeekBar.setMax(gimbalPitchToProgress(-40));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                gimbalPitchSeekBar.setMin(gimbalPitchToProgress(-85));
            }
            // For every pass other than 0 the shown pitch is read from the config at index 1.
            gimbalPitchSeekBar.setProgress(gimbalPitchToProgress((int) ((AreaPathMissionConfig) getObliqueMissionConfig()
                    .passConfigs.get(1)).getGimbalPitch()));
        }
    }

}
