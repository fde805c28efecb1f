package mobi.selrorex.drone.ui.home.view.mapview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import cn.rainbow.drone.R;

import com.amap.api.maps.model.Marker;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import mobi.selrorex.drone.AgreedStart;
import mobi.selrorex.drone.ui.connect.DroneConnectActivity;
import mobi.selrorex.drone.ui.home.BaseMode;
import mobi.selrorex.drone.ui.home.CameraActivity;
import mobi.selrorex.drone.ui.home.MapType;

import unnamed.ConnectionManager;
import unnamed.FlightControllerHelper;

/** The map the app registers (AMap) opens on the main screen and shows the aircraft where the aircraft reports itself. */
@RunWith(RobolectricTestRunner.class)
public class MainMapTest {

    @Test
    public void aircraftShowsOnTheMainMapWhereItIs() throws Exception {
        AgreedStart.start();
        ConnectionManager.instance = null;
        DroneConnectActivity connect = Robolectric.buildActivity(DroneConnectActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        connect.findViewById(R.id.enter_camera_view).performClick();
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class,
                shadowOf(connect).getNextStartedActivity()).setup().get();
        // Taking off makes the aircraft report its state.
        FlightControllerHelper.INSTANCE.startTakeoff(null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        MapManager maps = ((BaseMode) CameraActivity.getModeManager(activity).getCurrentMode()).mapManager;
        assertEquals(MapType.AMAP, maps.getCurrentMapType());
        Field shown = MapManager.class.getDeclaredField("mAMapView");
        shown.setAccessible(true);
        Marker aircraft = (Marker) BaseMap.getAircraftMarker((BaseMap) shown.get(maps));
        // The stand-in starts at 22.2819, 113.514211; the GCJ-02 offset formula moves it about 600 m
        // on the China map.
        assertEquals(22.279013723644805, aircraft.getPosition().latitude, 2e-5);
        assertEquals(113.51941294928045, aircraft.getPosition().longitude, 2e-5);
    }
}
