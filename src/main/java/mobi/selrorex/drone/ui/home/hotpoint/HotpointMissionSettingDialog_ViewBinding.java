/*
 * Looks up the hotpoint settings dialog's value labels, seek bars, spinners and plus/minus buttons
 * inside a source view and stores them in the dialog's fields. It also attaches a debouncing click
 * listener to each of the eight plus/minus buttons and to two close views, and every listener
 * forwards to the dialog's single onButtonClick handler. The constructor must run once the source
 * view already contains all these ids, because each required lookup throws when an id is missing.
 * unbind() undoes the work: it nulls the dialog fields, detaches each listener and drops the kept
 * views, and it can succeed only once per instance.
 */
package mobi.selrorex.drone.ui.home.hotpoint;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.selrorex.drone.R;
import mobi.selrorex.drone.ui.home.view.RepeatButton;

/**
 * Binds through the dialog's package-visible fields, so those fields must stay non-private for
 * these assignments to compile.
 */
public class HotpointMissionSettingDialog_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind(), so a null value means the bindings have already been released.
     */
    private HotpointMissionSettingDialog target;

    /**
     * Passing the dialog as both target and source searches the dialog's own view hierarchy, which
     * compiles only because the dialog is itself a View.
     */
    public HotpointMissionSettingDialog_ViewBinding(HotpointMissionSettingDialog target) {
        this(target, target);
    }

    public HotpointMissionSettingDialog_ViewBinding(HotpointMissionSettingDialog target, View source) {
        this.target = target;

        // Reused for each clickable lookup, because a button needs both its field cast and its
        // listener from the same found view.
        View view;
        // The description string only feeds the exception message, so a missing R.id.altitude
        // reports "field 'mAltitude'" rather than a bare id.
        target.mAltitude = Utils.findRequiredViewAsType(source, R.id.altitude, "field 'mAltitude'", TextView.class);
        target.mAltitudeSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_altitude, "field 'mAltitudeSeekBar'", AppCompatSeekBar.class);
        target.mRadius = Utils.findRequiredViewAsType(source, R.id.radius, "field 'mRadius'", TextView.class);
        target.mRadiusSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_radius, "field 'mRadiusSeekBar'", AppCompatSeekBar.class);
        target.mSpeed = Utils.findRequiredViewAsType(source, R.id.speed, "field 'mSpeed'", TextView.class);
        target.mSpeedSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_speed, "field 'mSpeedSeekBar'", AppCompatSeekBar.class);
        target.mSubjectHeight = Utils.findRequiredViewAsType(source, R.id.subject_height, "field 'mSubjectHeight'", TextView.class);
        target.mSubjectHeightSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_subject_height, "field 'mSubjectHeightSeekBar'", AppCompatSeekBar.class);
        target.mStartPointSpinner = Utils.findRequiredViewAsType(source, R.id.start_point_spinner, "field 'mStartPointSpinner'", Spinner.class);
        target.mHeadModeSpinner = Utils.findRequiredViewAsType(source, R.id.head_mode_spinner, "field 'mHeadModeSpinner'", Spinner.class);
        target.mDirectionSpinner = Utils.findRequiredViewAsType(source, R.id.direction_spinner, "field 'mDirectionSpinner'", Spinner.class);
        // The lookup and the cast are split here, unlike the plain fields above, so the uncast
        // view can be kept and given a listener; castView throws if the layout supplies something
        // other than a RepeatButton.
        view = Utils.findRequiredView(source, R.id.altitude_subtract, "field 'mAltitudeSubtract' and method 'onButtonClick'");
        target.mAltitudeSubtract = Utils.castView(view, R.id.altitude_subtract, "field 'mAltitudeSubtract'", RepeatButton.class);
        // Kept in a private field so that unbind() can remove the listener even after target's
        // fields have been nulled.
        altitudeSubtractView = view;
        // The debouncing listener drops a click that arrives before the previous debounced click
        // has been handled, which guards against double taps firing twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every button forwards to the same handler, so onButtonClick must tell the
                // buttons apart by the clicked view p0, typically by its id.
                target.onButtonClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.altitude_add, "field 'mAltitudeAdd' and method 'onButtonClick'");
        target.mAltitudeAdd = Utils.castView(view, R.id.altitude_add, "field 'mAltitudeAdd'", RepeatButton.class);
        altitudeAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButtonClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.radius_subtract, "field 'mRadiusSubtract' and method 'onButtonClick'");
        target.mRadiusSubtract = Utils.castView(view, R.id.radius_subtract, "field 'mRadiusSubtract'", RepeatButton.class);
        radiusSubtractView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButtonClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.radius_add, "field 'mRadiusAdd' and method 'onButtonClick'");
        target.mRadiusAdd = Utils.castView(view, R.id.radius_add, "field 'mRadiusAdd'", RepeatButton.class);
        radiusAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButtonClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.speed_subtract, "field 'mSpeedSubtract' and method 'onButtonClick'");
        target.mSpeedSubtract = Utils.castView(view, R.id.speed_subtract, "field 'mSpeedSubtract'", RepeatButton.class);
        speedSubtractView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButtonClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.speed_add, "field 'mSpeedAdd' and method 'onButtonClick'");
        target.mSpeedAdd = Utils.castView(view, R.id.speed_add, "field 'mSpeedAdd'", RepeatButton.class);
        speedAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButtonClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.subject_height_subtract, "field 'mSubjectHeightSubtract' and method 'onButtonClick'");
        target.mSubjectHeightSubtract = Utils.castView(view, R.id.subject_height_subtract, "field 'mSubjectHeightSubtract'", RepeatButton.class);
        subjectHeightSubtractView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButtonClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.subject_height_add, "field 'mSubjectHeightAdd' and method 'onButtonClick'");
        target.mSubjectHeightAdd = Utils.castView(view, R.id.subject_height_add, "field 'mSubjectHeightAdd'", RepeatButton.class);
        subjectHeightAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButtonClick(p0);
            }
        });
        // The two close views get no field on the dialog, only a listener, so only this class's
        // private fields can reach them later.
        view = Utils.findRequiredView(source, R.id.close, "method 'onButtonClick'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButtonClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.close_button, "method 'onButtonClick'");
        closeButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButtonClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Copied into a local before this.target is cleared, so the rest of the method can still
        // reach the dialog's fields.
        HotpointMissionSettingDialog target = this.target;
        // A second unbind() call throws instead of silently doing nothing, because target is
        // nulled on the first pass.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAltitude = null;
        target.mAltitudeSeekBar = null;
        target.mRadius = null;
        target.mRadiusSeekBar = null;
        target.mSpeed = null;
        target.mSpeedSeekBar = null;
        target.mSubjectHeight = null;
        target.mSubjectHeightSeekBar = null;
        target.mStartPointSpinner = null;
        target.mHeadModeSpinner = null;
        target.mDirectionSpinner = null;
        target.mAltitudeSubtract = null;
        target.mAltitudeAdd = null;
        target.mRadiusSubtract = null;
        target.mRadiusAdd = null;
        target.mSpeedSubtract = null;
        target.mSpeedAdd = null;
        target.mSubjectHeightSubtract = null;
        target.mSubjectHeightAdd = null;

        // Each listener refers to the dialog, so removing it stops the still-attached views from
        // keeping the dialog reachable after unbinding.
        altitudeSubtractView.setOnClickListener(null);
        altitudeSubtractView = null;
        altitudeAddView.setOnClickListener(null);
        altitudeAddView = null;
        radiusSubtractView.setOnClickListener(null);
        radiusSubtractView = null;
        radiusAddView.setOnClickListener(null);
        radiusAddView = null;
        speedSubtractView.setOnClickListener(null);
        speedSubtractView = null;
        speedAddView.setOnClickListener(null);
        speedAddView = null;
        subjectHeightSubtractView.setOnClickListener(null);
        subjectHeightSubtractView = null;
        subjectHeightAddView.setOnClickListener(null);
        subjectHeightAddView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        closeButtonView.setOnClickListener(null);
        closeButtonView = null;
    }

    /**
     * These views are held only for unbind(); any view that fails to bind makes the constructor
     * throw, so all ten are non-null whenever target is.
     */
    private View altitudeSubtractView;
    private View altitudeAddView;
    private View radiusSubtractView;
    private View radiusAddView;
    private View speedSubtractView;
    private View speedAddView;
    private View subjectHeightSubtractView;
    private View subjectHeightAddView;
    private View closeView;
    private View closeButtonView;
}
