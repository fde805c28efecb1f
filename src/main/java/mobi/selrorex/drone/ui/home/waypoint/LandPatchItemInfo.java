package mobi.selrorex.drone.ui.home.waypoint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 地块项信息类
 * 用于存储地块名称及其关联的任务执行信息
 */
public class LandPatchItemInfo implements Serializable {
    /**
     * Stored instances deserialize only while this value and the field layout stay compatible.
     */
    private static final long serialVersionUID = 1L;
    // 地块名称
    private String name;
    // 任务执行时间列表，记录地块执行的历史
    private List<MissionExecutionTime> missionExecutionTimeList = new ArrayList<>();
    // 是否完成拍摄
    // 该标志用于跟踪地块拍摄任务的完成状态
    private boolean shootComplete = false;

    /**
     * 构造函数
     * @param name 地块名称
     */
    public LandPatchItemInfo(String name) {
        this.name = name;
    }

    /**
     * 获取最新的任务执行时间
     * @return 最新的任务执行时间，如果没有记录则返回null
     */
    public MissionExecutionTime getLatestExecutionTime() {
        // This returns null when nothing has been recorded.
        if (missionExecutionTimeList.isEmpty()) {
            return null;
        }
        return missionExecutionTimeList.get(missionExecutionTimeList.size() - 1);
    }

    /**
     * 获取任务执行时间列表
     * @return 任务执行时间列表
     */
    public List getMissionExecutionTimeList() {
        // This returns the live list, so changes to it change this object.
        return missionExecutionTimeList;
    }

    /**
     * 获取地块名称
     * @return 地块名称
     */
    public String getName() {
        return name;
    }

    /**
     * 添加新的任务执行时间记录
     * @return 新创建的任务执行时间对象
     */
    public MissionExecutionTime addMissionExecutionTime() {
        // This appends an empty record and returns it for the caller to fill.
        MissionExecutionTime missionExecutionTime = new MissionExecutionTime();
        missionExecutionTimeList.add(missionExecutionTime);
        return missionExecutionTime;
    }

    /**
     * 获取拍摄完成状态
     * @return 是否完成拍摄
     */
    public boolean isShootComplete() {
        return shootComplete;
    }

    /**
     * 设置拍摄完成状态
     * @param shootComplete 是否完成拍摄
     */
    public void setShootComplete(boolean shootComplete) {
        this.shootComplete = shootComplete;
    }

    /** A shot patch is drawn in the selected (complete) fill colour. */
    public boolean isSelected() {
        return shootComplete;
    }
}
