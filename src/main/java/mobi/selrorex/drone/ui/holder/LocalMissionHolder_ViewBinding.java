/*
 * Binding class for LocalMissionHolder. The constructor finds the two text views and the row view
 * by id, stores them in the holder's fields, and sends debounced clicks on the row to the holder's
 * onClick. unbind reverses this and may run only once.
 */
package mobi.selrorex.drone.ui.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.selrorex.drone.R;

public class LocalMissionHolder_ViewBinding implements Unbinder {
    private LocalMissionHolder target;
    private View itemMissionView;

    public LocalMissionHolder_ViewBinding(final LocalMissionHolder target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing from source or the view is of another
        // class. The quoted string names the field in that error.
        target.mMissionName = Utils.findRequiredViewAsType(source, R.id.mission_name, "field 'mMissionName'", TextView.class);
        target.mModifyTime = Utils.findRequiredViewAsType(source, R.id.modify_time, "field 'mModifyTime'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.item_mission, "method 'onClick'");
        // Kept only so unbind can detach the listener from this view.
        this.itemMissionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        LocalMissionHolder target = this.target;
        // A second unbind call fails here, because the first one cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mMissionName = null;
            target.mModifyTime = null;
            this.itemMissionView.setOnClickListener(null);
            this.itemMissionView = null;
        }
    }
}
