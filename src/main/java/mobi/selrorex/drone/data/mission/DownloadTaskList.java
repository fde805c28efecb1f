package mobi.selrorex.drone.data.mission;

import java.util.ArrayList;
import java.util.List;

/**
 * The panorama or time-lapse tasks kept for later download, newest first; stored as JSON per mode.
 */
public class DownloadTaskList {
    private List<DownloadTask> taskList = new ArrayList<>();

    public List<DownloadTask> getTaskList() {
        return taskList;
    }

    public void setTaskList(List<DownloadTask> taskList) {
        this.taskList = taskList;
    }
}
