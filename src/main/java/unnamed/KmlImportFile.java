package unnamed;

import java.util.ArrayList;
import java.util.List;

/** An imported file (a folder of saved missions): its name, when it was made, and its missions. */
public class KmlImportFile {
    public String name;
    public String time;
    public List<KmlImportMission> missions = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileName() {
        return name;
    }

    /** The file's name in the KML library, where it is copied from. */
    public String getFilePath() {
        return name;
    }

    public void setCreateTime(String time) {
        this.time = time;
    }

    public String getCreateDate() {
        return time;
    }

    /** The line shown under the name: when the file was imported. */
    public String getDescription() {
        return time;
    }

    public List<KmlImportMission> getMissions() {
        return missions;
    }

    public List<KmlImportMission> getMissionList() {
        return missions;
    }

    public void setMissions(List<KmlImportMission> missions) {
        this.missions = missions;
    }
}
