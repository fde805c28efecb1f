/* Run-time stand-in for the SDK's video action: starts or stops the camera's recording. */
package dji.sdk.mission.timeline.actions;

public class RecordVideoAction extends MissionAction {
    private static boolean recording;
    private final boolean start;

    private RecordVideoAction(boolean start) {
        this.start = start;
    }

    public static RecordVideoAction newStartRecordVideoAction() {
        return new RecordVideoAction(true);
    }

    public static RecordVideoAction newStopRecordVideoAction() {
        return new RecordVideoAction(false);
    }

    public static boolean isRecording() {
        return recording;
    }

    @Override
    public void run() {
        startRun();
        recording = start;
        finishRun(null);
    }
}
