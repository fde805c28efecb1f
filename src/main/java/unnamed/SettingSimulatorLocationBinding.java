/*
 * Binds the simulator location screen's RelativeLayout root to its three ImageButtons. inflate
 * builds the layout without a parent and passes it to bind. bind looks up the three ids in a loop
 * and throws on the first absent one; otherwise it builds the binding from the found views.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.rainbow.drone.R;

/**
 * Binds the views of activity_setting_simulator_location: the map and its three buttons.
 */
public final class SettingSimulatorLocationBinding implements ViewBinding {
    public final RelativeLayout rootView;
    public final ImageButton myHome;
    public final ImageButton simulatorAircraft;
    public final ImageButton simulatorClose;

    public SettingSimulatorLocationBinding(RelativeLayout rootView, ImageButton myHome, ImageButton simulatorAircraft, ImageButton simulatorClose) {
        this.rootView = rootView;
        this.myHome = myHome;
        this.simulatorAircraft = simulatorAircraft;
        this.simulatorClose = simulatorClose;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static SettingSimulatorLocationBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_setting_simulator_location, null, false));
    }

    public static SettingSimulatorLocationBinding bind(View rootView) {
        // Positions must match the casts below: views[0] is my_home, views[1] simulator_aircraft
        // and views[2] simulator_close.
        int[] ids = {R.id.my_home, R.id.simulator_aircraft, R.id.simulator_close};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                // Stops at the first missing id and names it by its full resource name; ids after
                // it are not looked up.
                throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ids[i]));
            }
        }
        // Throws ClassCastException if the layout's top element is not a RelativeLayout.
        return new SettingSimulatorLocationBinding((RelativeLayout) rootView, (ImageButton) views[0], (ImageButton) views[1], (ImageButton) views[2]);
    }
}
