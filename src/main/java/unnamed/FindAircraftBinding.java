/*
 * Gives typed access to the views of the find-aircraft layout. Either inflate overload builds the
 * view tree and passes it to bind, which looks up each required child by ID and builds the
 * binding, or throws naming the first ID it could not find. The root must be a RelativeLayout. The
 * three map views come from different map libraries, and all three must be present in the layout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.rainbow.drone.R;

import com.amap.api.maps.MapView;

public final class FindAircraftBinding implements ViewBinding {
    @NonNull
    public final TextView aircraftPosition;

    @NonNull
    public final TextView aircraftPositionTitle;

    /**
     * amap, googleMap and mapboxMap each belong to a different map library, and bind fails unless
     * the layout holds all three.
     */
    @NonNull
    public final MapView amap;

    @NonNull
    public final Button shareFlyRecordButton;

    @NonNull
    public final ImageView copyCoordinates;

    @NonNull
    public final TextView currentLocation;

    @NonNull
    public final TextView currentLocationTitle;

    @NonNull
    public final TextView distance;

    @NonNull
    public final ImageButton findAircraftClose;

    @NonNull
    public final com.google.android.gms.maps.MapView googleMap;

    @NonNull
    public final com.mapbox.mapboxsdk.maps.MapView mapboxMap;

    @NonNull
    public final ImageButton myPosition;

    @NonNull
    public final Button navigate;

    @NonNull
    public final ImageButton simulatorAircraft;

    /**
     * This field is looked up with an ID from the dji.ux resource class rather than the app's own
     * R class.
     */
    @NonNull
    public final Button start;

    /**
     * The layout's root view, returned by getRoot, which must be a RelativeLayout for bind's cast
     * to succeed.
     */
    @NonNull
    public final RelativeLayout rootView;

    /**
     * Only stores the given views, because all lookups and null checks happen in bind, so a direct
     * caller must pass non-null views itself.
     */
    public FindAircraftBinding(@NonNull RelativeLayout rootView, @NonNull TextView aircraftPosition,
            @NonNull TextView aircraftPositionTitle, @NonNull MapView amap,
            @NonNull Button shareFlyRecordButton, @NonNull ImageView copyCoordinates,
            @NonNull TextView currentLocation, @NonNull TextView currentLocationTitle,
            @NonNull TextView distance, @NonNull ImageButton findAircraftClose,
            @NonNull com.google.android.gms.maps.MapView googleMap,
            @NonNull com.mapbox.mapboxsdk.maps.MapView mapboxMap, @NonNull ImageButton myPosition,
            @NonNull Button navigate, @NonNull ImageButton simulatorAircraft,
            @NonNull Button start) {
        this.rootView = rootView;
        this.aircraftPosition = aircraftPosition;
        this.aircraftPositionTitle = aircraftPositionTitle;
        this.amap = amap;
        this.shareFlyRecordButton = shareFlyRecordButton;
        this.copyCoordinates = copyCoordinates;
        this.currentLocation = currentLocation;
        this.currentLocationTitle = currentLocationTitle;
        this.distance = distance;
        this.findAircraftClose = findAircraftClose;
        this.googleMap = googleMap;
        this.mapboxMap = mapboxMap;
        this.myPosition = myPosition;
        this.navigate = navigate;
        this.simulatorAircraft = simulatorAircraft;
        this.start = start;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching, so the root gets no layout params from a
     * parent.
     */
    @NonNull
    public static FindAircraftBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FindAircraftBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, and the root is added by hand below. Passing
        // the parent still lets the inflater build layout params from it.
        View root = inflater.inflate(R.layout.activity_find_aircraft, parent, false);
        if (attachToParent) {
            // attachToParent set to true needs a non-null parent, or this call throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FindAircraftBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so after a break it still holds the ID that failed and the
        // error can name it.
        int id;
        // Any break out of this labelled block skips the return and falls through to the exception
        // below. Lookups run in a fixed order, so only the first missing view is reported.
        missingId: {
            id = R.id.aircraft_position;
            TextView aircraftPosition = ViewBindings.findChildViewById(rootView, id);
            if (aircraftPosition == null) {
                break missingId;
            }

            id = R.id.aircraft_position_title;
            TextView aircraftPositionTitle = ViewBindings.findChildViewById(rootView, id);
            if (aircraftPositionTitle == null) {
                break missingId;
            }

            id = R.id.amap;
            MapView amap = ViewBindings.findChildViewById(rootView, id);
            if (amap == null) {
                break missingId;
            }

            id = R.id.button_share_dji_fly_record;
            Button shareFlyRecordButton = ViewBindings.findChildViewById(rootView, id);
            if (shareFlyRecordButton == null) {
                break missingId;
            }

            id = R.id.copy_coordinates;
            ImageView copyCoordinates = ViewBindings.findChildViewById(rootView, id);
            if (copyCoordinates == null) {
                break missingId;
            }

            id = R.id.current_location;
            TextView currentLocation = ViewBindings.findChildViewById(rootView, id);
            if (currentLocation == null) {
                break missingId;
            }

            id = R.id.current_location_title;
            TextView currentLocationTitle = ViewBindings.findChildViewById(rootView, id);
            if (currentLocationTitle == null) {
                break missingId;
            }

            id = R.id.distance;
            TextView distance = ViewBindings.findChildViewById(rootView, id);
            if (distance == null) {
                break missingId;
            }

            id = R.id.find_aircraft_close;
            ImageButton findAircraftClose = ViewBindings.findChildViewById(rootView, id);
            if (findAircraftClose == null) {
                break missingId;
            }

            id = R.id.google_map;
            com.google.android.gms.maps.MapView googleMap = ViewBindings.findChildViewById(rootView, id);
            if (googleMap == null) {
                break missingId;
            }

            id = R.id.mapbox_map;
            com.mapbox.mapboxsdk.maps.MapView mapboxMap = ViewBindings.findChildViewById(rootView, id);
            if (mapboxMap == null) {
                break missingId;
            }

            id = R.id.my_position;
            ImageButton myPosition = ViewBindings.findChildViewById(rootView, id);
            if (myPosition == null) {
                break missingId;
            }

            id = R.id.navigate;
            Button navigate = ViewBindings.findChildViewById(rootView, id);
            if (navigate == null) {
                break missingId;
            }

            id = R.id.simulator_aircraft;
            ImageButton simulatorAircraft = ViewBindings.findChildViewById(rootView, id);
            if (simulatorAircraft == null) {
                break missingId;
            }

            // The start button's ID comes from the dji.ux resources, so the inflated layout must
            // contain a view with that library's ID.
            id = dji.ux.R.id.start;
            Button start = ViewBindings.findChildViewById(rootView, id);
            if (start == null) {
                break missingId;
            }

            // The cast throws a ClassCastException when the root of the layout is not a
            // RelativeLayout.
            return new FindAircraftBinding((RelativeLayout) rootView, aircraftPosition,
                    aircraftPositionTitle, amap, shareFlyRecordButton, copyCoordinates,
                    currentLocation, currentLocationTitle, distance, findAircraftClose, googleMap,
                    mapboxMap, myPosition, navigate, simulatorAircraft, start);
        }
        // getResourceName turns the numeric ID into its full resource name, so a missing navigate
        // view is reported by a name ending in "id/navigate".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
