package unnamed;

/** Range of the corner-radius seek bar of a curved waypoint route. */
public class SeekBarRangeHelper {
    public static final SeekBarRangeHelper INSTANCE = new SeekBarRangeHelper();

    /**
     * The largest corner radius, in whole metres, that a waypoint can take between its neighbours:
     * half the shorter of the two legs, so that neighbouring curves do not overlap.
     */
    public int computeMax(TileInfo current, TileInfo previous, TileInfo next) {
        if (current == null || previous == null || next == null) {
            return 0;
        }
        float toPrevious = DistanceUtils.distance(current.getPosition(), previous.getPosition());
        float toNext = DistanceUtils.distance(current.getPosition(), next.getPosition());
        return (int) (Math.min(toPrevious, toNext) / 2);
    }
}
