package mobi.selrorex.drone.data;

public class LocalMissionModel extends LocalMission {

    /**
     * Protected, so only subclasses and this package can create one. It passes null to the
     * single-argument parent constructor.
     */
    protected LocalMissionModel() {
        super(null);
    }
}
