/*
 * Connects the VR settings dialog to its inflated layout with ButterKnife. The constructor looks
 * up every required view under the given root, stores each one in a field of the dialog, and gives
 * every adjuster button, control label and close view a click listener that forwards to the
 * dialog's onButtonClick. unbind reverses this once: it clears the dialog's view fields and
 * removes the listeners, so binding must come first and unbind may run only once.
 */
package mobi.selrorex.drone.ui.home.fpv;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.rainbow.drone.R;

import mobi.selrorex.drone.ui.home.view.RepeatButton;

public class VrSettingDialog_ViewBinding implements Unbinder {
    /**
     * Dialog being bound. It is set to null by the first unbind, and unbind checks for that null
     * to refuse a second call.
     */
    private VrSettingDialog target;

    /**
     * Views that received click listeners are kept here only so unbind can detach those listeners
     * later. Views that only fill a field (switches, spacing and size texts, seek bars) need no
     * entry.
     */
    private View viewVideoSpacingAdd;
    private View viewVideoSpacingSubtract;
    private View viewInfoSpacingAdd;
    private View viewInfoSpacingSubtract;
    private View viewInfoSizeAdd;
    private View viewInfoSizeSubtract;
    private View viewVideoSpacingControl;
    private View viewInfoSpacingControl;
    private View viewInfoSizeControl;
    private View viewCloseButton;
    private View viewClose;

    @UiThread
    public VrSettingDialog_ViewBinding(final VrSettingDialog target, View source) {
        // The view fields are filled in straight away, so the dialog can use them as soon as this
        // constructor returns.
        this.target = target;

        // One local is reused for each clickable view: it is found, cast into the dialog field,
        // remembered for unbind, and then given its listener.
        View view;
        // findRequiredViewAsType throws if the id is missing from source or the view has another
        // type. The quoted description only names the field in that error message.
        target.mHeadingTrackSwitch = Utils.findRequiredViewAsType(source, R.id.heading_track_switch, "field 'mHeadingTrackSwitch'", Switch.class);
        target.mControlGimbalPitchSwitch = Utils.findRequiredViewAsType(source, R.id.control_gimbal_pitch_switch, "field 'mControlGimbalPitchSwitch'", Switch.class);
        target.mControlGimbalYawSwitch = Utils.findRequiredViewAsType(source, R.id.control_gimbal_yaw_switch, "field 'mControlGimbalYawSwitch'", Switch.class);
        target.mFlightInfoShowSwitch = Utils.findRequiredViewAsType(source, R.id.flight_info_show_switch, "field 'mFlightInfoShowSwitch'", Switch.class);
        target.mVideoSpacingText = Utils.findRequiredViewAsType(source, R.id.video_spacing, "field 'mVideoSpacingText'", TextView.class);
        target.mVideoSpacingSeekbar = Utils.findRequiredViewAsType(source, R.id.video_spacing_seekbar, "field 'mVideoSpacingSeekbar'", AppCompatSeekBar.class);
        // This looks the view up without a type, so the same view can be cast into the field and
        // also hold a listener. The longer description names both the field and onButtonClick for
        // the error if the id is missing.
        view = Utils.findRequiredView(source, R.id.video_spacing_add, "field 'mVideoSpacingAdd' and method 'onButtonClick'");
        // castView throws if the found view is not a RepeatButton. The field is then set before
        // any listener exists.
        target.mVideoSpacingAdd = Utils.castView(view, R.id.video_spacing_add, "field 'mVideoSpacingAdd'", RepeatButton.class);
        viewVideoSpacingAdd = view;
        // ButterKnife's debouncing listener drops a click that arrives while an earlier click is
        // still being handled, and passes the rest to doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Every listener in this constructor calls the same dialog method with the clicked
                // view. The dialog has to tell the controls apart by the view it receives, for
                // example by its id.
                target.onButtonClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.video_spacing_subtract, "field 'mVideoSpacingSubtract' and method 'onButtonClick'");
        target.mVideoSpacingSubtract = Utils.castView(view, R.id.video_spacing_subtract, "field 'mVideoSpacingSubtract'", RepeatButton.class);
        viewVideoSpacingSubtract = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onButtonClick(clickedView);
            }
        });
        // The info spacing group follows the same pattern as video spacing: a text and seek bar
        // that only fill fields, then add and subtract buttons that also get listeners.
        target.mInfoSpacingText = Utils.findRequiredViewAsType(source, R.id.info_spacing, "field 'mInfoSpacingText'", TextView.class);
        target.mInfoSpacingSeekbar = Utils.findRequiredViewAsType(source, R.id.info_spacing_seekbar, "field 'mInfoSpacingSeekbar'", AppCompatSeekBar.class);
        view = Utils.findRequiredView(source, R.id.info_spacing_add, "field 'mInfoSpacingAdd' and method 'onButtonClick'");
        target.mInfoSpacingAdd = Utils.castView(view, R.id.info_spacing_add, "field 'mInfoSpacingAdd'", RepeatButton.class);
        viewInfoSpacingAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onButtonClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.info_spacing_subtract, "field 'mInfoSpacingSubtract' and method 'onButtonClick'");
        target.mInfoSpacingSubtract = Utils.castView(view, R.id.info_spacing_subtract, "field 'mInfoSpacingSubtract'", RepeatButton.class);
        viewInfoSpacingSubtract = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onButtonClick(clickedView);
            }
        });
        // The info size group repeats the same text, seek bar and add/subtract pattern as the two
        // spacing groups.
        target.mInfoSizeText = Utils.findRequiredViewAsType(source, R.id.info_size, "field 'mInfoSizeText'", TextView.class);
        target.mInfoSizeSeekbar = Utils.findRequiredViewAsType(source, R.id.info_size_seekbar, "field 'mInfoSizeSeekbar'", AppCompatSeekBar.class);
        view = Utils.findRequiredView(source, R.id.info_size_add, "field 'mInfoSizeAdd' and method 'onButtonClick'");
        target.mInfoSizeAdd = Utils.castView(view, R.id.info_size_add, "field 'mInfoSizeAdd'", RepeatButton.class);
        viewInfoSizeAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onButtonClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.info_size_subtract, "field 'mInfoSizeSubtract' and method 'onButtonClick'");
        target.mInfoSizeSubtract = Utils.castView(view, R.id.info_size_subtract, "field 'mInfoSizeSubtract'", RepeatButton.class);
        viewInfoSizeSubtract = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onButtonClick(clickedView);
            }
        });
        // The three control labels are cast to TextView, but they are still clickable and send
        // their clicks to onButtonClick like the buttons.
        view = Utils.findRequiredView(source, R.id.video_spacing_control, "field 'mVideoSpacingControl' and method 'onButtonClick'");
        target.mVideoSpacingControl = Utils.castView(view, R.id.video_spacing_control, "field 'mVideoSpacingControl'", TextView.class);
        viewVideoSpacingControl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onButtonClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.info_spacing_control, "field 'mInfoSpacingControl' and method 'onButtonClick'");
        target.mInfoSpacingControl = Utils.castView(view, R.id.info_spacing_control, "field 'mInfoSpacingControl'", TextView.class);
        viewInfoSpacingControl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onButtonClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.info_size_control, "field 'mInfoSizeControl' and method 'onButtonClick'");
        target.mInfoSizeControl = Utils.castView(view, R.id.info_size_control, "field 'mInfoSizeControl'", TextView.class);
        viewInfoSizeControl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onButtonClick(clickedView);
            }
        });
        // Two separate close views are bound: this one as a LinearLayout and the next one as an
        // ImageButton. Both forward to the same handler.
        view = Utils.findRequiredView(source, R.id.close_button, "field 'mCloseButton' and method 'onButtonClick'");
        target.mCloseButton = Utils.castView(view, R.id.close_button, "field 'mCloseButton'", LinearLayout.class);
        viewCloseButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onButtonClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.close, "field 'mClose' and method 'onButtonClick'");
        target.mClose = Utils.castView(view, R.id.close, "field 'mClose'", ImageButton.class);
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onButtonClick(clickedView);
            }
        });
    }

    /**
     * Subclasses that override unbind must call this version so these fields and listeners are
     * still cleared.
     */
    @CallSuper
    @Override
    public void unbind() {
        // The target is copied to a local first, so the dialog's fields can still be cleared after
        // this.target is set to null.
        VrSettingDialog target = this.target;
        // A second unbind fails here with an exception instead of running the clean-up again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the rest of the work, so this binding stops holding the
        // dialog and any later call meets the check above.
        this.target = null;

        // Nulling the dialog's view fields stops it from keeping the old view tree alive after
        // unbind. Any code that reads these fields afterwards sees null.
        target.mHeadingTrackSwitch = null;
        target.mControlGimbalPitchSwitch = null;
        target.mControlGimbalYawSwitch = null;
        target.mFlightInfoShowSwitch = null;
        target.mVideoSpacingText = null;
        target.mVideoSpacingSeekbar = null;
        target.mVideoSpacingAdd = null;
        target.mVideoSpacingSubtract = null;
        target.mInfoSpacingText = null;
        target.mInfoSpacingSeekbar = null;
        target.mInfoSpacingAdd = null;
        target.mInfoSpacingSubtract = null;
        target.mInfoSizeText = null;
        target.mInfoSizeSeekbar = null;
        target.mInfoSizeAdd = null;
        target.mInfoSizeSubtract = null;
        target.mVideoSpacingControl = null;
        target.mInfoSpacingControl = null;
        target.mInfoSizeControl = null;
        target.mCloseButton = null;
        target.mClose = null;

        // Each listener object captured the dialog, so removing it stops the views from keeping
        // the dialog reachable. These calls need the remembered views, which is why they are
        // cleared only after their listeners are removed.
        viewVideoSpacingAdd.setOnClickListener(null);
        viewVideoSpacingAdd = null;
        viewVideoSpacingSubtract.setOnClickListener(null);
        viewVideoSpacingSubtract = null;
        viewInfoSpacingAdd.setOnClickListener(null);
        viewInfoSpacingAdd = null;
        viewInfoSpacingSubtract.setOnClickListener(null);
        viewInfoSpacingSubtract = null;
        viewInfoSizeAdd.setOnClickListener(null);
        viewInfoSizeAdd = null;
        viewInfoSizeSubtract.setOnClickListener(null);
        viewInfoSizeSubtract = null;
        viewVideoSpacingControl.setOnClickListener(null);
        viewVideoSpacingControl = null;
        viewInfoSpacingControl.setOnClickListener(null);
        viewInfoSpacingControl = null;
        viewInfoSizeControl.setOnClickListener(null);
        viewInfoSizeControl = null;
        viewCloseButton.setOnClickListener(null);
        viewCloseButton = null;
        // After this last pair, the binding holds no views and no dialog.
        viewClose.setOnClickListener(null);
        viewClose = null;
    }
}
