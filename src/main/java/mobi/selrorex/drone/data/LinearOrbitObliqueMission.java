/*
 * Linear orbit-oblique mission: OrbitObliqueMission plus left and right extension distances,
 * starting at 30 each, and an attribute map. It reports its own mission type, distinct from its
 * parent's orbit-oblique type.
 */
package mobi.selrorex.drone.data;

import java.util.LinkedHashMap;
import java.util.Map;

import mobi.selrorex.drone.data.mission.LocalMissionManager;

/**
 * 线性环绕倾斜摄影
 */
public class LinearOrbitObliqueMission extends OrbitObliqueMission {
    public int leftExtendDistance = 30;
    public int rightExtendDistance = 30;
    /**
     * The LinkedHashMap keeps insertion order; setAttributes can swap in any Map, or null.
     */
    public Map attributes = new LinkedHashMap<>();

    public int getLeftExtendDistance() {
        return this.leftExtendDistance;
    }

    public int getRightExtendDistance() {
        return this.rightExtendDistance;
    }

    @Override
    public LocalMissionManager.MissionType getType() {
        return LocalMissionManager.MissionType.LINEAR_ORBIT_OBLIQUE_MISSION;
    }

    /**
     * Returns the field itself, so callers' changes show in the mission.
     */
    public Map getAttributes() {
        return this.attributes;
    }

    public void setAttributes(Map attributes) {
        this.attributes = attributes;
    }

    public void setLeftExtendDistance(int leftExtendDistance) {
        this.leftExtendDistance = leftExtendDistance;
    }

    public void setRightExtendDistance(int rightExtendDistance) {
        this.rightExtendDistance = rightExtendDistance;
    }
}
