/*
 * Inflates view_compass into itself, calls ButterKnife.bind, and then turns each flight controller
 * state into displayed text. updateInfo keeps altitude, distance from home and both speeds in
 * metres and metres per second. format converts them to feet only for display, so the getters
 * always return metric values from the last update. setBritishUnit changes only the flag and the
 * unit labels, so the numbers switch units at the next updateInfo.
 */
package mobi.selrorex.drone.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import dji.common.flightcontroller.FlightControllerState;
import dji.common.flightcontroller.LocationCoordinate3D;
import dji.common.model.LocationCoordinate2D;

import mobi.selrorex.drone.R;

/**
 * The flight data panel: distance from home, altitude, horizontal and vertical speed and the
 * vision-positioning height, in metres or, with the British units, in feet.
 */
public class CompassView extends LinearLayout {
    public TextView mDistance;
    public TextView mDistanceUnit;
    public TextView mAltitude;
    public TextView mAltitudeUnit;
    public TextView mHSpeed;
    public TextView mHSpeedUnit;
    public TextView mVSpeed;
    public TextView mVSpeedUnit;
    public TextView mVpsValue;
    public TextView mVpsUnit;

    /**
     * Converts metres to feet for display, for example 10 m shows as 32.8.
     */
    private static final float FEET_PER_METRE = 3.28084f;
    private boolean britishUnit;
    private float distance;
    private float altitude;
    private float hSpeed;
    private float vSpeed;

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_compass, this, true);
        ButterKnife.bind(this);
    }

    public void setBritishUnit(boolean britishUnit) {
        this.britishUnit = britishUnit;
        String length = britishUnit ? "ft" : "m";
        String speed = britishUnit ? "ft/s" : "m/s";
        mDistanceUnit.setText(length);
        mAltitudeUnit.setText(length);
        mVpsUnit.setText(length);
        mHSpeedUnit.setText(speed);
        mVSpeedUnit.setText(speed);
    }

    public void updateInfo(FlightControllerState state) {
        LocationCoordinate3D aircraft = state.getAircraftLocation();
        LocationCoordinate2D home = state.getHomeLocation();
        altitude = aircraft.getAltitude();
        // Shows 0 while the state has no home location; otherwise this is the ground distance
        // between home and the aircraft.
        distance = home == null ? 0 : distanceMetres(home.getLatitude(), home.getLongitude(),
                aircraft.getLatitude(), aircraft.getLongitude());
        // The horizontal speed combines the X and Y velocities, for example 3 and 4 give 5.0.
        hSpeed = (float) Math.hypot(state.getVelocityX(), state.getVelocityY());
        // The reported Z velocity is negated, so a reported -2 shows as 2.0.
        vSpeed = -state.getVelocityZ();
        mDistance.setText(format(distance));
        mAltitude.setText(format(altitude));
        mHSpeed.setText(format(hSpeed));
        mVSpeed.setText(format(vSpeed));
        // Shows N/A unless the ultrasonic height is in use; otherwise that height goes through the
        // same unit conversion.
        mVpsValue.setText(state.isUltrasonicBeingUsed() ? format(state.getUltrasonicHeightInMeters()) : "N/A");
    }

    private String format(float metres) {
        // Locale.US keeps a dot as the decimal separator whatever the device locale is. For
        // example, 12.345 m with British units gives 40.502 and shows as 40.5.
        return String.format(java.util.Locale.US, "%.1f", britishUnit ? metres * FEET_PER_METRE : metres);
    }

    private static float distanceMetres(double lat1, double lng1, double lat2, double lng2) {
        float[] result = new float[1];
        // distanceBetween writes the distance in metres into the first slot of the array it is
        // passed.
        android.location.Location.distanceBetween(lat1, lng1, lat2, lng2, result);
        return result[0];
    }

    /**
     * Returns 0 until the first updateInfo; afterwards it is in metres whatever the display unit.
     */
    public float getAltitude() {
        return altitude;
    }

    public float getDistance() {
        return distance;
    }

    public float getHSpeed() {
        return hSpeed;
    }

    public float getVSpeed() {
        return vSpeed;
    }
}
