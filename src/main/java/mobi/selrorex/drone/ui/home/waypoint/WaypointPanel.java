package mobi.selrorex.drone.ui.home.waypoint;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.model.LatLng;
import java.io.IOException;
import mobi.selrorex.drone.data.CameraFocusPoint;
import mobi.selrorex.drone.ui.home.view.HomeViewListener;
import mobi.selrorex.drone.ui.setting.fragment.HelpSettingFragment;
import unnamed.DistanceUtils;
import unnamed.GeoPoint;
import unnamed.ModeCallback;
import unnamed.PopupController;
import unnamed.StateCallback;
import unnamed.TileInfo;
import unnamed.ViewEventSink;
import unnamed.WaypointLabels;

public class WaypointPanel extends AbstractWaypointMode implements Handler.Callback, ModeCallback, ViewEventSink, PopupController.Listener, HomeViewListener, StateCallback {
    public LinearLayout mapTypeLayout, altitudeLayout;
    public LinearLayout bottomPanel;

    public RelativeLayout panelLayout;
    public LinearLayout infoPanel;
    public ViewGroup rootView2;
    public LinearLayout bottomLayout, topLayout;

    public ImageButton settingsButton, recordButton, locateButton, centerButton,
            exitButton, backButton, deleteButton, btnDelete, previousButton, nextButton, rotateButton, clearButton,
            zoomInButton, addButton, addButton2, btnCopy, gimbalButton,
            zoomInButton2, deleteButton2, btnMoveDown, undoButton, undoButton2, mapSwitchButton, zoomOutButton;
    public TextView hintText;

    public static boolean debugMode = false;


    /**
     * Each view is null-checked, so layouts that lack a button still bind the rest.
     */
    private void bindClickListeners() {
        if (nextButton != null) nextButton.setOnClickListener(this::onClick);
        if (previousButton != null) previousButton.setOnClickListener(this::onClick);
        if (rotateButton != null) rotateButton.setOnClickListener(this::onClick);
        if (exitButton != null) exitButton.setOnClickListener(this::onClick);
        if (centerButton != null) centerButton.setOnClickListener(this::onClick);

        if (zoomInButton2 != null) zoomInButton2.setOnClickListener(this::onViewClick);
        if (deleteButton2 != null) deleteButton2.setOnClickListener(this::onViewClick);
        if (addButton2 != null) addButton2.setOnClickListener(this::onViewClick);
        if (undoButton != null) undoButton.setOnClickListener(this::onViewClick);
        if (btnMoveDown != null) btnMoveDown.setOnClickListener(this::onViewClick);
        if (gimbalButton != null) gimbalButton.setOnClickListener(this::onViewClick);
        if (undoButton2 != null) undoButton2.setOnClickListener(this::onViewClick);

        // Short and long press
        if (settingsButton != null) {
            settingsButton.setOnClickListener(this::onLocationButtonClick);
            settingsButton.setOnLongClickListener(this::onLocationLongClick);
        }

        if (backButton != null) backButton.setOnClickListener(this::onMapTypeClick);
        if (recordButton != null) recordButton.setOnClickListener(this::onMapTypeClick);
        if (addButton != null) addButton.setOnClickListener(this::onMapTypeClick);
        if (clearButton != null) clearButton.setOnClickListener(this::onMapTypeClick);

        if (mapTypeLayout != null) mapTypeLayout.setOnClickListener(this::onAddPointClicked);
        if (altitudeLayout != null) altitudeLayout.setOnClickListener(this::onAddPointClicked);
        if (bottomPanel != null) bottomPanel.setOnClickListener(this::onAddPointClicked);
        if (bottomLayout != null) bottomLayout.setOnClickListener(this::onAddPointClicked);
        if (topLayout != null) topLayout.setOnClickListener(this::onAddPointClicked);

        if (zoomInButton != null) zoomInButton.setOnClickListener(this::onWizardHelpClick);
        if (mapSwitchButton != null) mapSwitchButton.setOnClickListener(this::onSettingClick);
        if (zoomOutButton != null) zoomOutButton.setOnClickListener(this::onPlanButtonClick);
        if (btnCopy != null) btnCopy.setOnClickListener(this::onBackClicked);
        if (deleteButton != null) deleteButton.setOnClickListener(this::onSwitchTaskClicked);
        if (locateButton != null) locateButton.setOnClickListener(this::onStopClicked);
    }

    /**
     * The action always runs, whatever the count. Once attempts reach 120, the static debugMode
     * flag turns on for the whole process, and nothing here turns it off again.
     */
    public static void runAfterCount(int attempts, Runnable action) {
        if (attempts >= 120) {
            WaypointPanel.debugMode = true;
        }
        action.run();
    }

    /**
     * Null callbacks are skipped. NEUTRAL and any other action do nothing.
     */
    public static void handleDialogAction(Runnable onPositive, Runnable onNegative, MaterialDialog dialog, DialogAction which) {
        switch (which) {
            case POSITIVE:
                if (onPositive != null) onPositive.run();
                break;
            case NEGATIVE:
                if (onNegative != null) onNegative.run();
                break;
            case NEUTRAL:
            default:
                // 忽略
                break;
        }
    }

    public static void expandDialogContent(MaterialDialog dialog, Context context) {
        TextView contentView = WaypointPanel.findTextView(dialog.n());
        if (contentView != null) {
            // Lifts the line and height limits so long content is shown in full rather than cut
            // off.
            contentView.setMaxLines(Integer.MAX_VALUE);
            contentView.setSingleLine(false);
            contentView.setMaxHeight(Integer.MAX_VALUE);
            contentView.requestLayout();
        }
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // The dialog takes half the screen width, so 1080 px gives 540; height follows the
            // content.
            layoutParams.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.5);
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
    }

    public static void openHelpPage(Context context) {
        HelpSettingFragment.openLinkSafely(context, HelpSettingFragment.getVideoGuideUrl());
    }

    @Override
    public void hidePanel() {
        // Unlike the binding above, these layouts must be non-null here.
        panelLayout.setVisibility(View.GONE);
        infoPanel.setVisibility(View.GONE);
        hideCameraPopup();
    }

    public final void updateBearing(TileInfo tile, CameraFocusPoint cameraPoint) {
        float horizontalDistance = DistanceUtils.distance(tile.getLocation(), cameraPoint.toLocationPoint());
        // Pitch is the angle below horizontal from the waypoint down to the camera point. With 100
        // m horizontal and 100 m vertical, atan(1) = 45°, so pitch is 45 - 90 = -45. Directly
        // above the point it is -90, and results stay between -90 and 0. A waypoint at or below
        // the point's altitude gets 0 (level), which also avoids dividing by zero or a negative
        // height.
        float bearing = tile.getSettings().altitude > cameraPoint.altitude
                ? (float) (Math.toDegrees(Math.atan(horizontalDistance / (tile.getSettings().altitude - cameraPoint.getAltitude()))) - 90)
                : 0;
        tile.getSettings().gimbalPitch = bearing;
    }

    public final void updateCameraPoint(String cameraMarkerName, GeoPoint geoPoint) {
        ((CameraFocusPoint) focusPointsByLabel.get(cameraMarkerName)).setLatLng(new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude()));
        // Headings are refreshed after the camera point moves, before its marker is redrawn.
        updateWaypointHeadings(true, "");
        // The trailing number in the marker name becomes the icon's label text.
        int markerIndex = WaypointLabels.parseLastInt(cameraMarkerName);
        mapManager.updateMarker(cameraMarkerName, geoPoint, markerFactory.createNumberIcon(
                String.valueOf(markerIndex),
                activity,
                "camera_point_drawable"), 0.0f);
    }

    /**
     * Returns false only when no stream is pending. An IOException during import is printed but
     * still returns true.
     */
    public final boolean exportStream() {
        if (pendingStream == null) {
            return false;
        }
        try {
            // An empty file name is passed on as UNKNOWN
            importFileStream(
                    pendingUri,
                    pendingStream,
                    "".equals(pendingFileName) ? "UNKNOWN" : pendingFileName,
                    1);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return true;
    }

}
