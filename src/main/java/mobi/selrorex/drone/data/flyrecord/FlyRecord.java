package mobi.selrorex.drone.data.flyrecord;

import com.example.base.dataModel.RainbowCameraMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One recorded flight, stored as JSON in the fly record folder: its summary and the aircraft's
 * positions, each with what happened at that moment.
 */
public class FlyRecord {

    /** What the pilot or a mission did, noted on the position where it happened. */
    public enum Action {
        Start, Stop, AutoStop, OptRC, TakePhoto, ResumeFly
    }

    /** Events that the modes send to the recorder with "save_fly_info". */
    public static class FlyRecordInfo {
        private Action action;
        private RainbowCameraMode cameraMode;
        private String sportMode;
        private String missionString;

        public Action getAction() {
            return action;
        }

        public void setAction(Action action) {
            this.action = action;
        }

        public RainbowCameraMode getCameraMode() {
            return cameraMode;
        }

        public void setCameraMode(RainbowCameraMode cameraMode) {
            this.cameraMode = cameraMode;
        }

        public String getSportMode() {
            return sportMode;
        }

        public void setSportMode(String sportMode) {
            this.sportMode = sportMode;
        }

        public String getMissionString() {
            return missionString;
        }

        public void setMissionString(String missionString) {
            this.missionString = missionString;
        }
    }

    /** One sample of the aircraft's state; time is the flight time in seconds. */
    public static class Position {
        private double latitude;
        private double longitude;
        private double homeLatitude;
        private double homeLongitude;
        private float altitude;
        private int time;
        private float yaw;
        private float vs;
        private float hs;
        private float gimbalPitch;
        private String flightMode;
        private String rainbowModeName;
        private String aircraftMode;
        private FlyRecordInfo info;

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getHomeLatitude() {
            return homeLatitude;
        }

        public void setHomeLatitude(double homeLatitude) {
            this.homeLatitude = homeLatitude;
        }

        public double getHomeLongitude() {
            return homeLongitude;
        }

        public void setHomeLongitude(double homeLongitude) {
            this.homeLongitude = homeLongitude;
        }

        public float getAltitude() {
            return altitude;
        }

        public void setAltitude(float altitude) {
            this.altitude = altitude;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public float getYaw() {
            return yaw;
        }

        public void setYaw(float yaw) {
            this.yaw = yaw;
        }

        public float getVs() {
            return vs;
        }

        public void setVs(float vs) {
            this.vs = vs;
        }

        public float getHs() {
            return hs;
        }

        public void setHs(float hs) {
            this.hs = hs;
        }

        public float getGimbalPitch() {
            return gimbalPitch;
        }

        public void setGimbalPitch(float gimbalPitch) {
            this.gimbalPitch = gimbalPitch;
        }

        public String getFlightMode() {
            return flightMode;
        }

        public void setFlightMode(String flightMode) {
            this.flightMode = flightMode;
        }

        public String getRainbowModeName() {
            return rainbowModeName;
        }

        public void setRainbowModeName(String rainbowModeName) {
            this.rainbowModeName = rainbowModeName;
        }

        public String getAircraftMode() {
            return aircraftMode;
        }

        public void setAircraftMode(String aircraftMode) {
            this.aircraftMode = aircraftMode;
        }

        public FlyRecordInfo getInfo() {
            return info;
        }

        public void setInfo(FlyRecordInfo info) {
            this.info = info;
        }
    }

    private String fileName;
    private String time;
    private int altitude;
    private int mileage;
    private int duration;
    private String aircraftMode;
    private boolean emulatorFly;
    private String version;
    private List<Position> positionList = new ArrayList<>();
    /** The file the record was read from; not part of the stored JSON. */
    private transient File file;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getAltitude() {
        return altitude;
    }

    public void setAltitude(int altitude) {
        this.altitude = altitude;
    }

    public int getMileage() {
        return mileage;
    }

    public void setMileage(int mileage) {
        this.mileage = mileage;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getAircraftMode() {
        return aircraftMode;
    }

    public void setAircraftMode(String aircraftMode) {
        this.aircraftMode = aircraftMode;
    }

    public boolean isEmulatorFly() {
        return emulatorFly;
    }

    public void setEmulatorFly(boolean emulatorFly) {
        this.emulatorFly = emulatorFly;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<Position> getPositionList() {
        return positionList;
    }

    public void setPositionList(List<Position> positionList) {
        this.positionList = positionList;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
