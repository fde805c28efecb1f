/*
 * Connects CameraPointDialog's layout to the dialog. It looks up the name, altitude, seek bar,
 * add, subtract, next, previous, delete and close views, assigns those with fields to the dialog,
 * and sends every click to the dialog's onClick. Each listened view is also kept here so that
 * unbind can detach its listener.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.selrorex.drone.R;
import mobi.selrorex.drone.ui.home.view.RepeatButton;

public class CameraPointDialog_ViewBinding implements Unbinder {
    private CameraPointDialog target;

    private View subtractView;
    private View addView;
    private View nextView;
    private View previousView;
    private View deleteView;
    private View closeView;

    /**
     * Uses the dialog itself as the root to search, which matches init inflating the layout into
     * the dialog.
     */
    public CameraPointDialog_ViewBinding(CameraPointDialog target) {
        this(target, target);
    }

    public CameraPointDialog_ViewBinding(CameraPointDialog target, View source) {
        this.target = target;

        target.mCameraName = Utils.findRequiredViewAsType(source, R.id.camera_name, "field 'mCameraName'", TextView.class);
        target.mAltitude = Utils.findRequiredViewAsType(source, R.id.tv_altitude, "field 'mAltitude'", TextView.class);
        target.mAltitudeSeek = Utils.findRequiredViewAsType(source, R.id.seek_altitude, "field 'mAltitudeSeek'", AppCompatSeekBar.class);
        // findRequiredView throws with this description if the id is absent, so the layout must
        // contain every id bound here.
        View subtract =Utils.findRequiredView(source, R.id.subtract, "field 'mSubtractButton' and method 'onClick'");
        // castView fails with the field description if the view is not a RepeatButton.
        target.mSubtractButton = Utils.castView(subtract, R.id.subtract, "field 'mSubtractButton'", RepeatButton.class);
        subtractView = subtract;
        // The debouncing listener collapses rapid repeat clicks into one; held-button repeats
        // reach the dialog separately through its OnRepeatListener.
        subtract.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View add = Utils.findRequiredView(source, R.id.add, "field 'mAddButton' and method 'onClick'");
        target.mAddButton = Utils.castView(add, R.id.add, "field 'mAddButton'", RepeatButton.class);
        addView = add;
        add.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View next = Utils.findRequiredView(source, R.id.next, "field 'mNextButton' and method 'onClick'");
        target.mNextButton = next;
        nextView =next;
        next.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View previous = Utils.findRequiredView(source,R.id.previous, "field 'mPreviousButton' and method 'onClick'");
        target.mPreviousButton = previous;
        previousView = previous;
        previous.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Delete and close have no field in the dialog, so only their views are kept here for
        // unbinding.
        deleteView =Utils.findRequiredView(source,R.id.delete, "method 'onClick'");
        deleteView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        closeView = Utils.findRequiredView(source, R.id.close, "method 'onClick'");
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws because the first one nulled target.
        CameraPointDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCameraName = null;
        target.mAltitude = null;
        target.mAltitudeSeek = null;
        target.mSubtractButton = null;
        target.mAddButton = null;
        target.mNextButton = null;
        target.mPreviousButton = null;

        // Removing the listeners stops the views from keeping the dialog reachable through the
        // anonymous listener classes after unbind.
        subtractView.setOnClickListener(null);
        subtractView = null;
        addView.setOnClickListener(null);
        addView = null;
        nextView.setOnClickListener(null);
        nextView = null;
        previousView.setOnClickListener(null);
        previousView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
