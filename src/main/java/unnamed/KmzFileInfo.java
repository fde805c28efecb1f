package unnamed;

/** A KMZ file's entry in the KMZ lists: its number in the record file and when it was made. */
public class KmzFileInfo {
    private String index;
    private String createTime;

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
