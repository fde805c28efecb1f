/*
 * Describes one download task: its name, start and end times, picture count, download status,
 * panorama flag and several file paths. It can cross component boundaries as a Parcelable.
 * writeToParcel and the Parcel constructor must read and write the same fields in the same order,
 * and taskLocation, fileCoverPath and filePathLow are not included. The rotate-angle flag is
 * static, so the instance accessors read and write one value shared by every task.
 */
package mobi.selrorex.drone.data.mission;

import android.os.Parcel;
import android.os.Parcelable;

public class DownloadTask implements Parcelable {
    //下载文件名
    private String name;

    //启动时间
    private long startTime;
    //结束时间
    private long endTime;


    //必须保存的状态为文件的下载状态，文件有多少张图片
    private int picture;
    //文件下载过程中的状态
    private int downloadstatus;

    private int pano360;

    private String filePath;

    private String taskLocation;

    /**
     * Static, so every DownloadTask shares one value, even though it is reached through instance
     * methods.
     */
    private static boolean rotateAngle = true;

    public boolean _getRotateAngle() {
        return rotateAngle;
    }

    public void _setRotateAngle(boolean val) {
        rotateAngle = val;
    }

    /**
     * Values stored in downloadstatus; isGeneratePictureOk compares against PICTUREOK.
     */
    public static final int NONE = 0;
    public static final int DOWNLOADED = 3;
    public static final int PICTUREOK = 4; //图片生成完毕
    private int currentPicture;
    private String coverPath;

    private String fileCoverPath;
    private String filePathLow;

    public DownloadTask() {

    }

    public String getName() {
        return name;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getPicture() {
        return picture;
    }

    /**
     * Returns the raw status code (NONE, DOWNLOADED, PICTUREOK or another int), not a boolean.
     */
    public int isDownloaded() {
        return downloadstatus;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setPicture(int picture) {
        this.picture = picture;
    }


    public void setDownloaded(int downloadstatus) {
        this.downloadstatus = downloadstatus;
    }

    public void setCoverPath(String path) {
        coverPath = path;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCurrentPicture(int picture) {
        currentPicture = picture;
    }

    public void setPano360(int pano360) {
        this.pano360 = pano360;
    }

    public int getPano360() {
        return pano360;
    }

    public int getCurrentPicture() {
        return currentPicture;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePathLow(String filePathLow) {
        this.filePathLow = filePathLow;
    }

    public String getFilePathLow() {
        return filePathLow;
    }

    public void setTaskLocation(String taskLocation) {
        this.taskLocation = taskLocation;
    }

    public String getTaskLocation() {
        return taskLocation;
    }

    public boolean isGeneratePictureOk() {
        return downloadstatus == PICTUREOK;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel it, int parcelableFlags) {
        it.writeString(this.name);
        it.writeLong(this.startTime);
        it.writeLong(this.endTime);
        it.writeInt(this.picture);
        it.writeInt(this.downloadstatus);
        it.writeInt(this.pano360);
        it.writeString(this.filePath);
        it.writeInt(this.currentPicture);
        it.writeString(this.coverPath);
    }

    public static final Creator<DownloadTask> CREATOR = new Creator<DownloadTask>() {
        @Override
        public DownloadTask createFromParcel(Parcel source) {
            return new DownloadTask(source);
        }

        @Override
        public DownloadTask[] newArray(int size) {
            return new DownloadTask[size];
        }
    };

    /**
     * The byte status widens to int as-is. The url argument is not stored in any field.
     */
    public DownloadTask(String file, long start, long stop, int pictures, byte init, String url) {
        name = file;
        startTime = start;
        endTime = stop;
        picture = pictures;
        downloadstatus = init;
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; moving either list out of step
     * shifts every later value.
     */
    public DownloadTask(Parcel parcel) {
        name = parcel.readString();
        startTime = parcel.readLong();
        endTime = parcel.readLong();
        picture = parcel.readInt();
        downloadstatus = parcel.readInt();
        pano360 = parcel.readInt();
        filePath = parcel.readString();
        currentPicture = parcel.readInt();
        coverPath = parcel.readString();
    }

    public void setFileCoverPath(String fileCoverPath) {
        this.fileCoverPath = fileCoverPath;
    }

    public String getFileCoverPath() {
        return fileCoverPath;
    }
}
