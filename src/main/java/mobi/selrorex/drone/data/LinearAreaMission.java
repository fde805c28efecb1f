/*
 * Linear-area variant of AreaPlanMission adding left and right extension distances and an
 * insertion-ordered attribute map. It does not override getType, so it reports the area-plan type
 * inherited from AreaPlanMission.
 */
package mobi.selrorex.drone.data;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 线性区域任务
 */
public class LinearAreaMission extends AreaPlanMission {
    /**
     * Both start at 0, unlike LinearOrbitObliqueMission's 30.
     */
    public int leftExtendDistance;
    public int rightExtendDistance;
    public Map attributes = new LinkedHashMap<>();

    public int getLeftExtendDistance() {
        return this.leftExtendDistance;
    }

    public int getRightExtendDistance() {
        return this.rightExtendDistance;
    }

    /**
     * Returns the field itself, not a copy; setAttributes can make it null.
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
