package unnamed;

import static unnamed.FlyRecordListBinding.require;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import cn.rainbow.drone.R;

/**
 * Binds one row of the aircraft model list: icon, name, the selected mark and the
 * not-supported label.
 */
public final class DroneItemBinding implements ViewBinding {
    private final View rootView;
    public final View itemLayout;
    public final ImageView icon;
    public final TextView name;
    public final ImageView check;
    public final TextView notSupported;

    private DroneItemBinding(View rootView) {
        this.rootView = rootView;
        // The row itself carries this id: a binding takes its root as is.
        itemLayout = rootView;
        icon = require(rootView, R.id.icon);
        name = require(rootView, R.id.name);
        check = require(rootView, R.id.check);
        notSupported = require(rootView, R.id.not_supported);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static DroneItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.item_drone, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return new DroneItemBinding(view);
    }
}
