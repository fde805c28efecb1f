/*
 * Looks up the ten identified children of the setting_imu layout under its LinearLayout root and
 * keeps each one as a typed field, so callers reach the panels and buttons without their own
 * lookups. inflate creates the layout without a parent and passes it to bind, which checks every
 * id before the binding is built.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.rainbow.drone.R;

/**
 * Binds the views of setting_imu: the idle, in-progress and done panels of the IMU calibration.
 */
public final class ImuCalibrationBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final LinearLayout calibrationLayout;
    public final ImageButton closeButton;
    public final LinearLayout doneLayout;
    public final LinearLayout idleLayout;
    public final LinearLayout inProgressLayout;
    public final LinearLayout infoLayout;
    public final ImageView modelImage;
    public final LinearLayout progressLayout;
    public final Button startButton;
    public final ImageView tipImage;

    public ImuCalibrationBinding(LinearLayout rootView, LinearLayout calibrationLayout, ImageButton closeButton, LinearLayout doneLayout,
            LinearLayout idleLayout, LinearLayout inProgressLayout, LinearLayout infoLayout, ImageView modelImage,
            LinearLayout progressLayout, Button startButton, ImageView tipImage) {
        this.rootView = rootView;
        this.calibrationLayout = calibrationLayout;
        this.closeButton = closeButton;
        this.doneLayout = doneLayout;
        this.idleLayout = idleLayout;
        this.inProgressLayout = inProgressLayout;
        this.infoLayout = infoLayout;
        this.modelImage = modelImage;
        this.progressLayout = progressLayout;
        this.startButton = startButton;
        this.tipImage = tipImage;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ImuCalibrationBinding inflate(LayoutInflater inflater) {
        // With a null parent the root gets no layout parameters from a container, and the caller
        // must attach the returned root itself.
        return bind(inflater.inflate(R.layout.setting_imu, null, false));
    }

    public static ImuCalibrationBinding bind(View rootView) {
        // The order of ids fixes each view's index in views, and the constructor call reads the
        // views back by position. Index 8 is start_imu_btn and is cast to Button, so adding a view
        // means changing both lists together.
        int[] ids = {R.id.calibration_layout, R.id.button_close, R.id.done_layout, R.id.idle_layout, R.id.in_progress_layout,
                R.id.info_layout, R.id.model_image, R.id.progress_layout, R.id.start_imu_btn, R.id.tip_image};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            // Throws on the first missing id and names its resource, before any cast or
            // construction, so no binding with null fields is made.
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ids[i]));
            }
        }
        // Each cast throws ClassCastException if the layout gives that id a different view type.
        return new ImuCalibrationBinding((LinearLayout) rootView, (LinearLayout) views[0], (ImageButton) views[1], (LinearLayout) views[2],
                (LinearLayout) views[3], (LinearLayout) views[4], (LinearLayout) views[5], (ImageView) views[6],
                (LinearLayout) views[7], (Button) views[8], (ImageView) views[9]);
    }
}
