/*
 * Pairs an action type with one integer parameter; both public fields stay mutable after
 * construction.
 */
package com.example.base.dataModel;

public class RainbowWaypointAction {
    /**
     * 动作类型
     */
    public RainbowWaypointActionType actionType;
    /**
     * 动作执行参数
     */
    public int actionParam;

    public RainbowWaypointAction(RainbowWaypointActionType type, int param) {
        this.actionType = type;
        this.actionParam = param;
    }
}
