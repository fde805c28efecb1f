/* Run-time stand-in for the SDK's hotpoint action: flies the hotpoint mission round the surrounding angle (360 by default). */
package dji.sdk.mission.timeline.actions;

import dji.common.error.DJIError;
import dji.common.mission.hotpoint.HotpointMission;
import dji.common.mission.hotpoint.HotpointMissionEvent;
import dji.sdk.mission.MissionControl;
import dji.sdk.mission.hotpoint.HotpointMissionOperator;
import dji.sdk.mission.hotpoint.HotpointMissionOperatorListener;

public class HotpointAction extends MissionAction implements HotpointMissionOperatorListener {
    private final HotpointMission mission;
    private float surroundingAngle;

    public HotpointAction(HotpointMission mission) {
        this(mission, 360);
    }

    public HotpointAction(HotpointMission mission, float surroundingAngle) {
        this.mission = mission;
        this.surroundingAngle = surroundingAngle;
    }

    public HotpointMission getHotpointMission() {
        return mission;
    }

    public float getSurroundingAngle() {
        return surroundingAngle;
    }

    public void setSurroundingAngle(float surroundingAngle) {
        this.surroundingAngle = surroundingAngle;
    }

    @Override
    public DJIError checkValidity() {
        return mission.checkParameters();
    }

    @Override
    public void run() {
        startRun();
        HotpointMissionOperator operator = MissionControl.getInstance().getHotpointMissionOperator();
        operator.addListener(this);
        operator.startMission(mission, error -> {
            if (error != null) finish(error);
        });
    }

    @Override
    public void stop() {
        MissionControl.getInstance().getHotpointMissionOperator().stop(null);
        super.stop();
    }

    @Override
    public void onExecutionUpdate(HotpointMissionEvent event) {
        HotpointMissionOperator operator = MissionControl.getInstance().getHotpointMissionOperator();
        if (operator.getTravelledAngle() >= surroundingAngle) operator.stop(null);
    }

    @Override
    public void onExecutionStart() {
    }

    @Override
    public void onExecutionFinish(DJIError error) {
        finish(error);
    }

    private void finish(DJIError error) {
        MissionControl.getInstance().getHotpointMissionOperator().removeListener(this);
        finishRun(error);
    }
}
