package unnamed;

import android.graphics.Bitmap;

/**
 * One row of a mission list: what the row shows, and the mission or task (data) behind it.
 */
public class MissionItem {
    private String name;
    private String time;
    private String location;
    private Bitmap cover;
    private Object data;
    /** MissionAdapter.defaultMode (2): no panorama badge. */
    private int pano360 = 2;
    private boolean visible = true;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setDate(String date) {
        this.time = date;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Bitmap getThumbnail() {
        return cover;
    }

    public void setCover(Bitmap cover) {
        this.cover = cover;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public int getPanoramaType() {
        return pano360;
    }

    public void setPano360(int pano360) {
        this.pano360 = pano360;
    }

    public boolean isVisible() {
        return visible;
    }

    /** A row of a folded group is hidden. */
    public void setFolded(boolean folded) {
        this.visible = !folded;
    }
}
