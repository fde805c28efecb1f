package unnamed;

/**
 * A 3D-model task on the cloud service, as its task list and task JSON give it. Status codes: 10
 * waiting, 20 running, 30 failed, 40 complete, 50 cancelled.
 */
public class MissionTask {
    private String uuid;
    private String name;
    private long dateCreated;
    private int imagesCount;
    private int progress;
    private int status;
    private int modelType;
    /** The server that runs the task; empty for the default one. */
    private String url;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /** The task's id on the server that runs it. */
    public String getTaskUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCreateTime() {
        return dateCreated;
    }

    public void setDateCreated(long dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setImagesCount(int imagesCount) {
        this.imagesCount = imagesCount;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    /** The server address that the task's requests go to. */
    public String getTaskKey() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
