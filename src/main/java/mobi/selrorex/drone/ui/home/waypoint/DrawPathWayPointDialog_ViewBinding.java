/*
 * Connects DrawPathWayPointDialog to its views. It looks up each bound view by id in source, casts
 * it to the field's type and stores it on the dialog, and gives six views a click listener that
 * forwards to the dialog's onClick. It keeps the dialog and those six views so that unbind can
 * null the dialog's fields and detach every listener. unbind works once; a second call throws.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.selrorex.drone.R;
import mobi.selrorex.drone.ui.home.view.RepeatButton;

public class DrawPathWayPointDialog_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null to detect a repeated call.
     */
    private DrawPathWayPointDialog target;

    /**
     * Each of these holds one view with a click listener, kept only so unbind can remove that
     * listener.
     */
    private View view2131230807;

    private View view2131230957;

    private View view2131230809;

    private View view2131231694;

    private View view2131231695;

    private View view2131231439;

    public DrawPathWayPointDialog_ViewBinding(DrawPathWayPointDialog target) {
        // With one argument, the dialog itself is the view tree that is searched.
        this(target, target);
    }

    public DrawPathWayPointDialog_ViewBinding(final DrawPathWayPointDialog target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing from source or the view is not of the named
        // type; the quoted text names the field in that error.
        target.mDistanceTv = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'mDistanceTv'", TextView.class);
        target.mDistanceSeek = Utils.findRequiredViewAsType(source, R.id.seek_distance, "field 'mDistanceSeek'", SeekBar.class);
        target.mAltitudeTv = Utils.findRequiredViewAsType(source, R.id.tv_altitude, "field 'mAltitudeTv'", TextView.class);
        target.mAltitudeSeek = Utils.findRequiredViewAsType(source, R.id.seek_altitude, "field 'mAltitudeSeek'", SeekBar.class);
        // The four step buttons are both stored in fields and made clickable, so the lookup and
        // the cast are split to reuse one view for both.
        view = Utils.findRequiredView(source, R.id.add, "field 'mAdd' and method 'onClick'");
        target.mAdd = Utils.castView(view, R.id.add, "field 'mAdd'", RepeatButton.class);
        view2131230807 = view;
        // The debouncing listener drops a click that follows another too closely, so fast double
        // taps reach onClick once; onRepeat calls onClick without this filter.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.subtract, "field 'mSubtract' and method 'onClick'");
        target.mSubtract = Utils.castView(view, R.id.subtract, "field 'mSubtract'", RepeatButton.class);
        view2131231439 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_altitude, "field 'mAddAltitude' and method 'onClick'");
        target.mAddAltitude = Utils.castView(view, R.id.add_altitude, "field 'mAddAltitude'", RepeatButton.class);
        view2131230809 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.subtract_altitude, "field 'mSubtractAltitude' and method 'onClick'");
        target.mSubtractAltitude = Utils.castView(view, R.id.subtract_altitude, "field 'mSubtractAltitude'", RepeatButton.class);
        view2131231694 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Close and confirm are only made clickable and are not stored on the dialog.
        view = Utils.findRequiredView(source, R.id.close, "method 'onClick'");
        view2131230957 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ok_button, "method 'onClick'");
        view2131231695 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DrawPathWayPointDialog target = this.target;
        // Clearing target first makes any later unbind fail at once instead of nulling the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The dialog must not touch these views after this point.
        target.mDistanceTv = null;
        target.mDistanceSeek = null;
        target.mAltitudeTv = null;
        target.mAltitudeSeek = null;
        target.mAdd = null;
        target.mSubtract = null;
        target.mAddAltitude = null;
        target.mSubtractAltitude = null;

        // Removing the listeners means the views no longer reach the dialog through them.
        view2131230807.setOnClickListener(null);
        view2131230807 = null;
        view2131231439.setOnClickListener(null);
        view2131231439 = null;
        view2131230809.setOnClickListener(null);
        view2131230809 = null;
        view2131231694.setOnClickListener(null);
        view2131231694 = null;
        view2131230957.setOnClickListener(null);
        view2131230957 = null;
        view2131231695.setOnClickListener(null);
        view2131231695 = null;
    }
}
