/*
 * Orbit-oblique area mission with an orbit count, oblique ratio and orbit radius, defaulting to
 * 20, 0.3 and 0.0, and reporting the orbit-oblique type. It adds no Parcel handling of its own.
 */
package mobi.selrorex.drone.data;

import mobi.selrorex.drone.data.mission.LocalMissionManager;

/**
 * 环绕倾斜摄影
 */
public class OrbitObliqueMission extends AreaPlanMission {
    public int orbitCount = 20;
    public double obliqueRatio = 0.3;
    /**
     * Stays 0.0 until setOrbitRadius runs.
     */
    public double orbitRadius = 0.0;

    public double getOrbitRadius() {
        return orbitRadius;
    }

    @Override
    public LocalMissionManager.MissionType getType() {
        return LocalMissionManager.MissionType.ORBIT_OBLIQUE_MISSION;
    }

    public double getObliqueRatio() {
        return obliqueRatio;
    }

    public int getOrbitCount() {
        return orbitCount;
    }

    public void setObliqueRatio(double obliqueRatio) {
        this.obliqueRatio = obliqueRatio;
    }

    public void setOrbitCount(int orbitCount) {
        this.orbitCount = orbitCount;
    }

    public void setOrbitRadius(double radius) {
        this.orbitRadius = radius;
    }
}
