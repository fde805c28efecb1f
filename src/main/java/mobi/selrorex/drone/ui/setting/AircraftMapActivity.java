/*
 * Base activity that shows a map with the aircraft's position and a line from the phone to the
 * aircraft; subclasses supply the layout through getLayout. The aircraft position comes first from
 * the last GPS fix saved in preferences, then from each flight controller update delivered by
 * DataReceiver, while a handler polls the phone location every second. Both paths call updateLine,
 * which draws only once the map view, the phone location and the aircraft location are all
 * present. Lifecycle callbacks are forwarded to the map manager, and onDestroy stops the polling
 * and unregisters the listener.
 */
package mobi.selrorex.drone.ui.setting;

import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.util.Log;

import dji.common.battery.BatteryState;
import dji.common.flightcontroller.FlightControllerState;
import dji.common.gimbal.GimbalState;
import dji.common.util.LocationUtils;

import java.util.ArrayList;
import java.util.List;

import mobi.selrorex.drone.HelperApp;
import mobi.selrorex.drone.R;
import unnamed.CoordinateUtils;
import unnamed.GeoPoint;
import mobi.selrorex.drone.data.receiver.DataReceiver;
import mobi.selrorex.drone.data.receiver.IDataListener;
import mobi.selrorex.drone.ui.BaseActivity;
import mobi.selrorex.drone.ui.home.view.mapview.MapManager;
import mobi.selrorex.drone.ui.home.waypoint.BitmapManager;
import mobi.selrorex.drone.util.GPSUtil;
import mobi.selrorex.drone.util.SharedPreUtil;

public abstract class AircraftMapActivity extends BaseActivity implements IDataListener {

    protected MapManager mMapManager;
    protected Handler mHandler;
    /**
     * Stored from each flight controller update; the marker drawn by updateAircraft always uses
     * rotation 0.
     */
    protected float mAircraftYaw;
    protected GeoPoint mAircraftLocation;
    protected float mMapDegrees;
    /**
     * Last phone location read by the handler; while getLastBestLocation returns null it stays
     * null and updateLine draws nothing.
     */
    protected Location mLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        mMapManager = new MapManager(this);
        mMapManager.init(true);
        mMapManager.onCreate(savedInstanceState);
        // A saved fix with latitude or longitude exactly 0 counts as no fix, so a stored 0,0 draws
        // no marker at start.
        Location md = GPSUtil.string2Location(SharedPreUtil.getString("latest_aircraft_gps", ""));
        if (md != null && md.getLongitude() != 0 && md.getLatitude() != 0) {
            mAircraftLocation = new GeoPoint(md.getLatitude(), md.getLongitude());
            updateAircraft();
        }

        // Polls the phone location once per second and redraws the line to the aircraft.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                mLocation = LocationUtils.getLastBestLocation();
                updateLine();
                // Re-posting from inside the callback keeps the one-second loop going until
                // onDestroy removes message 0.
                mHandler.sendEmptyMessageDelayed(0, 1000);
                return false;
            }
        });
        // The first poll is queued rather than run here, so it happens only after onCreate,
        // including a subclass's onCreate, has returned.
        mHandler.sendEmptyMessage(0);
        DataReceiver.getInstance().addDataListener(this);

    }

    protected void initMap(){

    }

    private void updateAircraft() {
        if (mMapManager.getMapView() == null) {
            return;
        }
        if(mAircraftLocation==null){
            return;
        }
        // Called on every flight controller update; the marker goes under the fixed key
        // "aircraft", and the icon is decoded and scaled to one third each time.
        mMapManager.addMarker("aircraft", new GeoPoint(mAircraftLocation.getLatitude(), mAircraftLocation.getLongitude()),
                BitmapManager.scaleBitmap(BitmapFactory.decodeResource(HelperApp.getApplication().getResources(), R.drawable.ic_aircraft), 1f / 3f),
                0f);
    }


    @Override
    public void onAircraftConnect() {

    }

    @Override
    public void onAircraftDisconnect() {

    }

    @Override
    public void onUpdateAircraftBatteryState(BatteryState batteryState) {

    }


    @Override
    public void onUpdateController(dji.common.remotecontroller.BatteryState batteryState) {

    }

    @Override
    public void onUpdateGPSCount(int gpsCount) {

    }

    @Override
    public void onUpdateFlightControllerState(FlightControllerState flightControllerState) {
        // The fields are updated before drawing so that updateAircraft and updateLine both see the
        // new position.
        mAircraftYaw = (float) flightControllerState.getAttitude().yaw;
        mAircraftLocation = new GeoPoint(flightControllerState.getAircraftLocation().getLatitude(), flightControllerState.getAircraftLocation().getLongitude());
        updateAircraft();
        updateLine();
    }


    @Override
    public void onUpdateSignalQuality(int signalQuality) {

    }



    @Override
    public void onUpdateGimbalState(GimbalState gimbalState) {


    }


    private float aircraft2Map(float aircraftDegrees) {
        return aircraftDegrees - mMapDegrees;
    }


    protected void updateLine() {

        if (mMapManager.getMapView() == null) {
            return;
        }

        if(mLocation==null){
            return;
        }
        if (mAircraftLocation == null) {
            return;
        }
        List<GeoPoint> lineList = new ArrayList<>();

        // Both endpoints pass through the same CoordinateUtils conversion, phone first and
        // aircraft second.
        lineList.add(CoordinateUtils.toAmapCoordinate(getApplicationContext(), new GeoPoint(mLocation.getLatitude(), mLocation.getLongitude()), "CoordinateConverter.CoordType.GPS"));
        lineList.add(CoordinateUtils.toAmapCoordinate(getApplicationContext(), mAircraftLocation, "CoordinateConverter.CoordType.GPS"));
        // The previous "home_aircraft" line is removed before the new one is added, so redraws
        // from the poll and from data updates replace it.
        mMapManager.removeLine("home_aircraft");
        Log.e("inbuy",mLocation+" aircraft "+mAircraftLocation);
        mMapManager.addLine("home_aircraft",lineList);

    }


    @Override
    protected void onPause() {
        super.onPause();
        mMapManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapManager.onResume();
        mMapManager.updatePersonLocation(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        mMapManager.onSaveInstanceState(outState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapManager.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapManager.onLowMemory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapManager.onDestroy();
        if (mHandler != null) {
            // Removing message 0 ends the one-second polling loop.
            mHandler.removeMessages(0);
            mHandler = null;
        }
        // Unregistering stops flight controller updates from reaching this destroyed activity.
        DataReceiver.getInstance().removeDataListener(this);
    }


    protected abstract int getLayout();
}
