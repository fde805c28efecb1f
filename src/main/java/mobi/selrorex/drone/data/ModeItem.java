package mobi.selrorex.drone.data;

/**
 * One row of the mode list: the mode's name and its icon.
 */
public class ModeItem {
    private String modeName;
    private int icon;

    public ModeItem(String modeName, int icon) {
        this.modeName = modeName;
        this.icon = icon;
    }

    public String getModeName() {
        return modeName;
    }

    public int getIcon() {
        return icon;
    }
}
