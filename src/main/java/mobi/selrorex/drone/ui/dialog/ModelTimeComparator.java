/*
 * Orders model tasks by creation time, newest first, returning -1 when the first task is newer and
 * 0 when the times are equal.
 */
package mobi.selrorex.drone.ui.dialog;

import java.util.Comparator;

import unnamed.MissionTask;

public class ModelTimeComparator implements Comparator<MissionTask> {
    public final CloudListCallback owner;

    public ModelTimeComparator(CloudListCallback owner) {
        this.owner = owner;
    }

    @Override
    public int compare(MissionTask o1, MissionTask o2) {
        long timeLeft = o1.getCreateTime();
        long timeRight = o2.getCreateTime();
        return timeLeft == timeRight ? 0 : timeLeft > timeRight ? -1 : 1;
    }
}
