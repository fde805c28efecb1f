package unnamed;

import static org.junit.Assert.assertEquals;

import com.example.base.dataModel.RainbowGPSSignalLevel;
import com.example.base.dataModel.RainbowModel;

import dji.common.flightcontroller.GPSSignalLevel;
import dji.common.product.Model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.selrorex.drone.AgreedStart;

/** The rules the map and the aircraft state rest on: the China map offset both ways, the SDK's values in the app's own. */
@RunWith(RobolectricTestRunner.class)
public class CoordinateConversionTest {

    @Test
    public void aircraftPositionIsShiftedOntoTheChinaMapAndBack() {
        // The app registers the converter the map markers go through (AMap by default).
        AgreedStart.start();
        GeoPoint gps = new GeoPoint(39.9087, 116.3975);
        GeoPoint onMap = CoordinateUtils.toAmapCoordinate(RuntimeEnvironment.getApplication(), gps, "");
        // Reference from the GCJ-02 offset formula (CoordinateUtils.transformLat/transformLng), some
        // 550 m from the GPS point, matched to within two metres.
        assertEquals(39.91010349934476, onMap.getLatitude(), 2e-5);
        assertEquals(116.40374357265176, onMap.getLongitude(), 2e-5);
        // For Google and Mapbox the offset is taken back off.
        GeoPoint back = CoordinateUtils.wgs84ToGcj(onMap);
        assertEquals(gps.getLatitude(), back.getLatitude(), 2e-5);
        assertEquals(gps.getLongitude(), back.getLongitude(), 2e-5);
    }

    @Test
    public void sdkValuesBecomeTheAppsOwnAndBack() {
        for (GPSSignalLevel level : GPSSignalLevel.values()) {
            assertEquals(level.name(), EnumConverter.INSTANCE.toRainbowGPSSignalLevel(level).name());
        }
        // Models the SDK lacks go out as an unknown aircraft and come back as one.
        for (RainbowModel model : RainbowModel.values()) {
            Model sdkModel = EnumConverter.INSTANCE.toDjiModel(model);
            RainbowModel expected = sdkModel == Model.UNKNOWN_AIRCRAFT ? RainbowModel.UNKNOWN_AIRCRAFT : model;
            assertEquals(expected, EnumConverter.INSTANCE.toRainbowModel(sdkModel));
        }
    }
}
