package mobi.selrorex.drone.ui.home.waypoint;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import cn.rainbow.drone.R;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.sdk.ux.RainbowCameraControlsWidget;
import com.example.sdk.ux.RainbowReturnHomeWidget;
import io.reactivex.rxjava3.disposables.Disposable;
import mobi.selrorex.drone.RainbowApp;
import mobi.selrorex.drone.data.mission.MissionDataSource;
import mobi.selrorex.drone.ui.home.RainbowMode;
import mobi.selrorex.drone.ui.home.view.DrawPathListener;
import mobi.selrorex.drone.ui.home.view.DrawPathView;
import mobi.selrorex.drone.ui.home.view.mapview.MapManager;
import mobi.selrorex.drone.util.MissionCloudClient;
import unnamed.BitmapUtils;
import unnamed.MapDrawer;
import unnamed.ModeEventListener;
import unnamed.ModeViewListener;
import unnamed.RainbowModeEntry;
import unnamed.ViewEventSink;

public class WaypointMode extends AbstractWaypointMode implements
        Handler.Callback,
        ModeViewListener,
        ViewEventSink,
        MapDrawer.Callback,
        DrawPathListener,
        ModeEventListener {

    /**
     * When true, checkSafetyHeight skips the height dialog and proceeds at any altitude.
     */
    public static boolean debugMode;
    public ImageButton settingsButton;
    public ImageButton locateButton;
    public ImageButton recordButton;
    public LinearLayout infoPanel;
    public LinearLayout altitudeLayout;
    public ImageButton gimbalButton;
    public ImageButton rotateButton;
    public ImageButton addButton;
    public TextView altitudeText2;
    public TextView durationText;
    public ImageButton deleteButton;
    public LinearLayout infoPanel2;
    public LinearLayout mapTypeLayout;
    public ImageButton undoButton;
    public ImageButton zoomInButton;
    public ImageButton zoomOutButton;
    public TextView distanceText;
    public TextView altitudeText;
    public ImageButton mapSwitchButton;
    public ImageButton zoomInButton2;
    public LinearLayout countLayout;
    public ImageButton backButton;
    public ImageButton exitButton;
    public ImageButton nextButton;
    public ImageButton clearButton;
    public ImageButton btnMoveDown;
    public RelativeLayout panelLayout;
    public LinearLayout bottomLayout;
    public LinearLayout bottomPanel2;
    public LinearLayout bottomPanel3;
    public LinearLayout bottomPanel;
    public ImageButton btnCopy;
    public ImageButton previousButton;
    public Disposable pendingSubscription;
    public ImageButton centerButton;
    public ImageButton undoButton2;
    public ImageButton deleteButton2;
    public LinearLayout bottomPanel4;
    public RainbowReturnHomeWidget returnHomeWidget;
    public LinearLayout flightPathLayout;
    public TextView pointCountText;
    public TextView waypointCountText;
    public TextView statusText;
    public TextView timeText;
    public LinearLayout areaInfoPanel;
    public TextView distanceText2;
    public TextView hintText;
    public TextView photoCountTitleText;
    public TextView speedText;
    public ImageButton addButton2;
    public ImageButton btnDelete;
    public ImageButton backButton2;
    public ViewGroup rootView2;
    public ImageButton menuButton;
    public MaterialDialog dialog = null;
    /**
     * The reference is read once, when the object is built. Later changes to defaultBaseUrl do not
     * reach this field.
     */
    public String baseUrl = MissionCloudClient.defaultBaseUrl;
    public RainbowCameraControlsWidget cameraControlsWidget;

    public WaypointMode(Activity activity, MapManager mapManager) {
        super(activity, mapManager);

        this.mapManager = mapManager;

        // These views are looked up before initViews() runs. The activity layout must already
        // contain them, or the fields stay null.
        rootView = (RelativeLayout) hostActivity.findViewById(dji.ux.R.id.root_layout);
        cameraControlsWidget = (RainbowCameraControlsWidget) hostActivity.findViewById(R.id.CameraCapturePanel);
        pathView = (DrawPathView) hostActivity.findViewById(R.id.draw_path_view);

        // Handler(Callback) binds to the constructing thread's Looper and throws if that thread
        // has none. Messages arrive in this class's handleMessage.
        mainHandler = new Handler(this);
        markerFactory = new BitmapUtils();
        missionRepository = new MissionDataSource(hostActivity);
        initViews();
        mapDrawer = new MapDrawer(this);

        fpvMode = new RainbowModeEntry(
                activity.getString(R.string.mode_wp),
                R.mipmap.ic_waypoint,
                RainbowMode.WAY_POINT
        );
    }

    /**
     * Runs successAction directly, with no dialog, outside the China build, below limitAltitude,
     * or when checkOnly is false. A dialog appears only when all three checks fail. Either
     * runnable may be null.
     */
    public static void showSafetyHeightDialog(Context context, int currentAltitude, int limitAltitude, Runnable successAction, Runnable cancelAction, boolean showCancelButton, boolean checkOnly) {
        if (!RainbowApp.isChinaBuild()) {
            if (successAction != null) {
                successAction.run();
            }
            return;
        }
        if (currentAltitude < limitAltitude) {
            if (successAction != null) {
                successAction.run();
            }
            return;
        }
        if (!checkOnly) {
            if (successAction != null) {
                successAction.run();
            }
            return;
        }

        // Text from MissionCloudClient wins when it is non-empty. Otherwise the bundled string
        // resources are used, so an empty string behaves like null.
        String title = !TextUtils.isEmpty(MissionCloudClient.safetyHeightTitle) ? MissionCloudClient.safetyHeightTitle : context.getString(R.string.safety_height_title);
        String message = !TextUtils.isEmpty(MissionCloudClient.safetyHeightWarning) ? MissionCloudClient.safetyHeightWarning : context.getString(R.string.safety_height_warning);
        String positive = !TextUtils.isEmpty(MissionCloudClient.safetyHeightOk) ? MissionCloudClient.safetyHeightOk : context.getString(dji.ux.R.string.ok);

        MaterialDialog.d builder = new MaterialDialog.d(context)
                .J(title)
                .i(message)
                .F(positive)
                .z((dialog, positiveAction) -> handleConfirmDialog(successAction, cancelAction, dialog, positiveAction));

        // Without this call the dialog offers only the positive button.
        if (showCancelButton) {
            builder.t(dji.ux.R.string.cancel);
        }

        MaterialDialog dialog = builder.b();
        // Flag value 8 is FLAG_NOT_FOCUSABLE, so the dialog window does not take input focus.
        dialog.getWindow().setFlags(8, 8);
        dialog.show();
        // Tuning is posted rather than called inline, so it runs only after show() has returned.
        dialog.n().post(() -> tuneDialogView(dialog, context));
    }

    // Asks for confirmation once the altitude reaches 120, unless debugMode is set.
    public static void checkSafetyHeight(Context context, int altitude, Runnable successAction, Runnable cancelAction) {
        // The cancel button is always offered here. Success goes through runWhenReady with the
        // same altitude, whether or not the dialog is shown.
        showSafetyHeightDialog(context, altitude, 120, () -> runWhenReady(altitude, successAction), cancelAction, true, !debugMode);
    }

    public static void logSaveMissionError(Throwable error) {
        // A null message is concatenated as the text "null". No space separates it from the
        // prefix.
        Log.d("WTKmT", "save mission" + error.getMessage());
    }

    public static void ignoreError(Throwable error) {}

    // Depth-first search for the first TextView in the given view tree.
    public static TextView findFirstTextView(View view) {
        if (view == null) {
            return null;
        }
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int index = 0; index < group.getChildCount(); index++) {
                TextView found = findFirstTextView(group.getChildAt(index));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void swallowError(Throwable error) {}

    public static void discardError(Throwable error) {}

    public static void ignoreResult(Boolean result) {}

    public static void logSaveKmlError(Throwable error) {
        // Uses the same log tag as the mission-save errors, so both failures show up in one
        // filtered log.
        Log.d("WTKmT", "save mission kml " + error.getMessage());
    }

    public static void logSaveMissionFailure(Throwable error) {
        Log.d("WTKmT", "save mission" + error.getMessage());
    }

    public enum RouteMode {
        WayPoint,
        AreaPlan,
        Oblique,
        Surround,
        Facade,
        OrbitOblique,
        CrossOblique,
        LinearArea,
        LinearOrbitOblique,
        LandPatch,
        WebWaypoint
    }
}
