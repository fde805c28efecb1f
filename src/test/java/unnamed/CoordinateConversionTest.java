package unnamed;

import static org.junit.Assert.assertEquals;

import com.example.base.dataModel.RainbowModel;

import dji.common.flightcontroller.GPSSignalLevel;
import dji.common.product.Model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the map and the aircraft state rest on: the China map offset taken back off, the SDK's values in the app's own. */
@RunWith(RobolectricTestRunner.class)
public class CoordinateConversionTest {

    @Test
    public void chinaMapPointGoesBackToGpsForGoogleAndMapbox() {
        // The GPS point 39.9087, 116.3975 lies at these coordinates on the China map (GCJ-02 offset
        // formula of CoordinateUtils.transformLat/transformLng); the way back is within a metre.
        GeoPoint back = CoordinateUtils.wgs84ToGcj(new GeoPoint(39.91010349934476, 116.40374357265176));
        assertEquals(39.9087, back.getLatitude(), 1e-5);
        assertEquals(116.3975, back.getLongitude(), 1e-5);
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
