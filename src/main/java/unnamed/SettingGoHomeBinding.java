/*
 * Binds the go-home settings screen's RelativeLayout root to its map container and five buttons.
 * inflate builds the layout with no parent and hands it to bind. bind looks up six ids in a loop
 * and stops at the first one absent. Otherwise the constructor receives the found views cast to
 * their field types. The fields carry no nullness marks, but bind never passes null.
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
 * Binds the views of activity_setting_go_home: the map container and the home-point buttons.
 */
public final class SettingGoHomeBinding implements ViewBinding {
    public final RelativeLayout rootView;
    public final ImageButton aircraft;
    public final ImageButton goHomeClose;
    public final RelativeLayout mapContainer;
    public final ImageButton myHome;
    public final ImageButton updateHomePoint;
    public final ImageButton updateHomePointToRc;

    public SettingGoHomeBinding(RelativeLayout rootView, ImageButton aircraft, ImageButton goHomeClose, RelativeLayout mapContainer,
            ImageButton myHome, ImageButton updateHomePoint, ImageButton updateHomePointToRc) {
        this.rootView = rootView;
        this.aircraft = aircraft;
        this.goHomeClose = goHomeClose;
        this.mapContainer = mapContainer;
        this.myHome = myHome;
        this.updateHomePoint = updateHomePoint;
        this.updateHomePointToRc = updateHomePointToRc;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent, the root's layout_ attributes are not turned into layout parameters, so
     * whoever adds getRoot() to a container supplies them.
     */
    public static SettingGoHomeBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_setting_go_home, null, false));
    }

    public static SettingGoHomeBinding bind(View rootView) {
        // The order here fixes the indices used below. Index 2 is map_container and becomes the
        // RelativeLayout field, so reordering entries would mis-assign views or fail a cast.
        int[] ids = {R.id.aircraft, R.id.go_home_close, R.id.map_container, R.id.my_home, R.id.update_home_point, R.id.update_home_point_to_rc};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                // Thrown at the first absent id, so later ids go unchecked. The message carries
                // the full resource name of the missing view.
                throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ids[i]));
            }
        }
        // The root cast expects a RelativeLayout at the top of the layout; any other type throws
        // ClassCastException.
        return new SettingGoHomeBinding((RelativeLayout) rootView, (ImageButton) views[0], (ImageButton) views[1], (RelativeLayout) views[2],
                (ImageButton) views[3], (ImageButton) views[4], (ImageButton) views[5]);
    }
}
