/* Run-time stand-in for the SDK's photo action: counts the photos the camera has taken. */
package dji.sdk.mission.timeline.actions;

public class ShootPhotoAction extends MissionAction {
    private static int photosTaken;

    public static ShootPhotoAction newShootSinglePhotoAction() {
        return new ShootPhotoAction();
    }

    /** Photos taken through actions since the start. */
    public static int getPhotosTaken() {
        return photosTaken;
    }

    @Override
    public void run() {
        startRun();
        photosTaken++;
        finishRun(null);
    }
}
