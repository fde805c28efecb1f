/*
 * Mutable settings holder for a waypoint mission, with public fields and a few boolean accessors.
 * Defaults come from field initializers and an instance initializer block. Java runs these in
 * textual order, so the block's assignments, which come after the field declarations, decide the
 * final values. pitchMode is set to PITCH_DISABLE_MODE in both places, so it ends the same either
 * way.
 */
package unnamed;

import com.example.base.dataModel.RainbowWaypointMissionFinishedAction;
import com.example.base.dataModel.RainbowWaypointMissionFlightPathMode;
import com.example.base.dataModel.RainbowWaypointMissionHeadingMode;

import mobi.selrorex.drone.ui.home.waypoint.WaypointMissionPitchMode;

/**
 * 航点任务设置类
 *
 */
public class WaypointSettings {
    //巡航结束后的动作.航点任务飞完最后一个航点后机体的动作。
    public RainbowWaypointMissionFinishedAction finishedAction; //航点任务结束行为
    public RainbowWaypointMissionHeadingMode headingMode; //航点任务轴朝向模式
    public RainbowWaypointMissionFlightPathMode flightPathMode;//航点任务模型
    public WaypointMissionPitchMode pitchMode = WaypointMissionPitchMode.PITCH_DISABLE_MODE;//航点任务俯仰模式

    //执行次数
    public int repeatTimes = 1;//将要重复执行1次
    //最大飞行速度(m/s)
    public float maxFlightSpeed = 6.0f;
    //自动飞行速度(m/s)
    public float autoFlightSpeed = 3.0f;

    //是否重复飞行
    public boolean repeat = false;
//避障设置
    public boolean avoidObstacles = false;

    public boolean recordVideo = false;

    /**
     * Defaults to the string "local"; nothing in this class restricts which values may be
     * assigned.
     */
    public String coordinateSystem="local";

    public boolean isRecordVideo() {
        return recordVideo;
    }

    /**
     * repeat and repeatTimes are independent fields: setRepeat never changes repeatTimes, which
     * stays 1 unless it is assigned directly.
     */
    public boolean isRepeat() {
        return repeat;
    }

    public boolean isAvoidObstacles() {
        return avoidObstacles;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public void setRecordVideo(boolean recordVideo) {
        this.recordVideo = recordVideo;
    }

    public void setAvoidObstacles(boolean avoidObstacles) {
        this.avoidObstacles = avoidObstacles;
    }

    {
        //航点任务模式的默认值
        finishedAction = RainbowWaypointMissionFinishedAction.GO_HOME;
        headingMode =RainbowWaypointMissionHeadingMode.AUTO;
        flightPathMode = RainbowWaypointMissionFlightPathMode.CURVED;
        pitchMode = WaypointMissionPitchMode.PITCH_DISABLE_MODE;
    }

}
