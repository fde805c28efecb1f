package mobi.selrorex.drone.data;

public class LocalMissionModel extends LocalMission {

    /**
     * Protected, so only subclasses and this package can create one. Path and type start null and
     * the timestamp 0.
     */
    protected LocalMissionModel() {
        super(null, 0, null);
    }
}
