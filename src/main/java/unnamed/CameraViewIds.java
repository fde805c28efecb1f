package unnamed;

/**
 * Ids of the views inside the camera SDK widgets that the app's widget subclasses reach into.
 */
public final class CameraViewIds {
    public static final int TAKE_OFF = dji.ux.R.id.image_button_background;
    public static final int returnHomeButton = dji.ux.R.id.image_button_background;
    public static final int advancedPanelButton = dji.ux.R.id.widget_camera_menu_background;
    public static final int exposurePanelButton = dji.ux.R.id.widget_camera_exposure_status_background;
    public static final int cameraCaptureWidget = dji.ux.R.id.widget_camera_capture;
    public static final int backImageView = dji.ux.R.id.imageview_back;

    private CameraViewIds() {
    }
}
