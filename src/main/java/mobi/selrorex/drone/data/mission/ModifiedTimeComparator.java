/*
 * Orders missions newest first by timestamp; MissionCollectObserver sorts each type's list with it
 * before adding it to the shared list.
 */
package mobi.selrorex.drone.data.mission;

import java.util.Comparator;

import mobi.selrorex.drone.data.LocalMission;

public class ModifiedTimeComparator implements Comparator<LocalMission> {
    public final MissionCollectObserver observer;

    public ModifiedTimeComparator(MissionCollectObserver observer) {
        this.observer = observer;
    }

    public int compareByTimestamp(LocalMission r1, LocalMission r2) {
        if (r1.getTimestamp() == r2.getTimestamp()) {
            return 0;
        }
        // Equal timestamps return 0; a timestamp of 200 against 100 returns -1, so the 200 entry
        // comes first.
        return r1.getTimestamp() > r2.getTimestamp() ? -1 : 1;
    }

    @Override
    public int compare(LocalMission r1, LocalMission r2) {
        return compareByTimestamp(r1, r2);
    }
}
