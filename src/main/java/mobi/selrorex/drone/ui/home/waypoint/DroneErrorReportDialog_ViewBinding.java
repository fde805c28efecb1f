/*
 * Binds the dialog's RecyclerView field and wires the close button to onClickClose. The
 * constructor looks up each view with ButterKnife's required-view helpers, which throw if an id is
 * missing from the inflated layout. unbind clears these references and may be called only once.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.rainbow.drone.R;

public class DroneErrorReportDialog_ViewBinding implements Unbinder {
    private DroneErrorReportDialog target;

    private View view;

    @UiThread
    public DroneErrorReportDialog_ViewBinding(DroneErrorReportDialog droneErrorReportDialog, View view) {
        this.target = droneErrorReportDialog;
        // The quoted text is used only in the exception thrown when the id is missing or the view
        // is not a RecyclerView.
        droneErrorReportDialog.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.drone_err_list, "field 'mRecyclerView'", RecyclerView.class);
        View findRequiredView = Utils.findRequiredView(view, R.id.close, "method 'onClickClose'");
        this.view = findRequiredView;
        // A debouncing listener ignores a second click that arrives in the same burst, so one tap
        // closes the dialog once.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                droneErrorReportDialog.onClickClose();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DroneErrorReportDialog droneErrorReportDialog = this.target;
        // A null target means unbind already ran, so a second call falls through to the exception.
        if (droneErrorReportDialog != null) {
            this.target = null;
            droneErrorReportDialog.mRecyclerView = null;
            this.view.setOnClickListener(null);
            this.view = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
