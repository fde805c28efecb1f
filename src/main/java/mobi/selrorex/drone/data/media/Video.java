package mobi.selrorex.drone.data.media;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video to encode: its file name and folder, container format, frame rate, bitrate and size.
 * It passes through a message's bundle to the encoding thread.
 */
public class Video implements Parcelable {

    private String name;
    private String format;
    private String path;
    private int frameRate;
    private int bitrate;
    private int width;
    private int height;

    public Video() {
    }

    protected Video(Parcel in) {
        name = in.readString();
        format = in.readString();
        path = in.readString();
        frameRate = in.readInt();
        bitrate = in.readInt();
        width = in.readInt();
        height = in.readInt();
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(format);
        dest.writeString(path);
        dest.writeInt(frameRate);
        dest.writeInt(bitrate);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
