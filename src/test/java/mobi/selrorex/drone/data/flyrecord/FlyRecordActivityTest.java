/*
 * Robolectric tests of flight records, in several forms: flights the camera screen records from
 * the SDK manager's aircraft; records written straight through FlyRecordSaver, then listed,
 * shared, opened and restored; a record imported from a picked file; and a cut-off file the loader
 * skips. Every test starts from AgreedStart.start() and reads stored records back through
 * FlyRecordLoader, taking the first list its loadAll stream emits. Rows and files can appear only
 * after background work. So loadedList and the first test poll up to 100 times with 20 ms sleeps,
 * about 2 s, before asserting.
 */
package mobi.selrorex.drone.data.flyrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import cn.rainbow.drone.R;

import com.google.gson.Gson;

import dji.sdk.flightcontroller.FlightController;
import dji.sdk.products.Aircraft;
import dji.sdk.sdkmanager.DJISDKManager;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import mobi.selrorex.drone.AgreedStart;
import mobi.selrorex.drone.TakeOffSlider;
import mobi.selrorex.drone.ui.connect.DroneConnectActivity;
import mobi.selrorex.drone.ui.home.CameraActivity;
import mobi.selrorex.drone.ui.home.waypoint.WaypointMode;
import mobi.selrorex.drone.util.StorageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.ConnectionManager;
import unnamed.FlyRecordFragment;
import unnamed.FlyRecordListFragment;
import unnamed.FlyRecordLoader;
import unnamed.SettingsStore;
import unnamed.StringConstants;

/**
 * Fly records: a flight the recorder saved is listed on the fly record screen, opened with its
 * track, and shared as a file.
 */
@RunWith(RobolectricTestRunner.class)
public class FlyRecordActivityTest {

    @Before
    public void agreed() {
        AgreedStart.start();
    }

    @Test
    public void flightIsRecordedWhileItFliesAndWhenTheAircraftLands() throws Exception {
        // Resets the static connection manager, so connection state left by an earlier test in the
        // same sandbox does not carry into this flight.
        ConnectionManager.instance = null;
        Robolectric.buildActivity(DroneConnectActivity.class).setup();
        // The connection is broadcast half a second after the aircraft connects.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The camera screen is built after the one-second idle, so it starts with the aircraft
        // already connected.
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // The cast expects the waypoint mode to be the camera screen's current mode right after
        // setup.
        WaypointMode waypoint = (WaypointMode) CameraActivity.getModeManager(activity).getCurrentMode();
        FlightController aircraft = ((Aircraft) DJISDKManager.getInstance().getProduct()).getFlightController();
        aircraft.startTakeoff(null);
        // The saved record reports this altitude at the end of the first flight.
        aircraft.getState().getAircraftLocation().setAltitude(30);
        // Stopping the mission in flight is one of the moments the modes record.
        waypoint.stopWaypointButton.performClick();
        // Five seconds into the flight is short of the saver's 10 s period, so no record file
        // exists yet.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(new FlyRecordLoader().loadAll().blockingFirst().isEmpty());
        // The screen samples the flight while it flies, and its saver writes the record every 10 s.
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        // Idled time reaches 5 + 7 = 12 s, past one 10 s save. The write may still land after the
        // looper idles, so the loop waits up to 100 × 20 ms for it.
        for (int i = 0; i < 100 && new FlyRecordLoader().loadAll().blockingFirst().isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals(1, new FlyRecordLoader().loadAll().blockingFirst().size());

        // Landing finishes the same record instead of starting another, so the count is still one.
        aircraft.startLanding(null);
        ShadowLooper.idleMainLooper();
        List<FlyRecord> records = new FlyRecordLoader().loadAll().blockingFirst();
        assertEquals(1, records.size());
        assertEquals(30, records.get(0).getAltitude());
        // Sampled about once a second, the record spans the 12 s flight but for the time after its last sample.
        assertTrue(records.get(0).getDuration() >= 10);

        // A second flight, from the take-off button (its start is sampled on the ground), is recorded with its own 6 s.
        activity.switchMode(CameraActivity.getModeManager(activity).getFpvMode());
        SettingsStore.putBoolean(StringConstants.BASE_VIP_PURCHASED, true);
        // The widget's inner background button is the tappable part. Idling after the tap lets the
        // confirmation dialog show before TakeOffSlider searches it for its slider.
        activity.findViewById(R.id.fpv_take_off_widget).findViewById(dji.ux.R.id.image_button_background).performClick();
        ShadowLooper.idleMainLooper();
        TakeOffSlider.slide();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        aircraft.startLanding(null);
        ShadowLooper.idleMainLooper();
        // Index 0 is taken as the second flight, so the loader's list is expected newest first.
        int duration = new FlyRecordLoader().loadAll().blockingFirst().get(0).getDuration();
        // The slide and the landing are 6 idled seconds apart. With samples about once a second
        // and the start taken on the ground, the stored duration is 5 or 6.
        assertTrue(duration >= 5 && duration <= 6);
    }

    @Test
    public void recordedFlightIsListedOpenedAndShared() throws Exception {
        // Three samples one second apart, at altitudes 0, 10 and 20 m, each 0.001 degrees further
        // north. stop() stores them as the single listed record.
        FlyRecordSaver saver = new FlyRecordSaver();
        for (int second = 0; second < 3; second++) {
            FlyRecord.Position position = new FlyRecord.Position();
            position.setLatitude(22.5 + second * 0.001);
            position.setLongitude(113.9);
            position.setHomeLatitude(22.5);
            position.setHomeLongitude(113.9);
            position.setAltitude(10 * second);
            position.setTime(second);
            saver.addPosition(position);
        }
        saver.stop();

        FlyRecordActivity activity = Robolectric.buildActivity(FlyRecordActivity.class).setup().get();
        RecyclerView list = loadedList(activity);
        assertEquals(1, list.getAdapter().getItemCount());
        TextView row = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.altitude);
        // The row shows 20m, the value of the last and highest sample.
        assertEquals("20m", row.getText().toString());

        // A long press on the row offers the share, which hands the record's file to a chooser.
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // The chooser wraps the actual send intent, which is unpacked from EXTRA_INTENT before its
        // file is read.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Reading the shared file back yields all 3 positions, so the share carries the whole
        // track.
        assertEquals(3, sharedRecord(activity, chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPositionList().size());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_view).performClick();
        ShadowLooper.idleMainLooper();
        // Opening a row puts the record fragment in the content container. The slider's maximum of
        // 3 matches the record's 3 positions.
        FlyRecordFragment record = (FlyRecordFragment) activity.getSupportFragmentManager().findFragmentById(dji.ux.R.id.content);
        assertEquals(3, ((SeekBar) record.getView().findViewById(R.id.seek)).getMax());

        record.getView().findViewById(R.id.file_share_btn).performClick();
        // The fragment's share button starts the send intent itself, without a chooser, so
        // sharedRecord checks ACTION_SEND on it directly.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(3, sharedRecord(activity, share).getPositionList().size());
    }

    @Test
    public void anOpenedRecordRecreatedWithoutItsRecordClosesToTheList() throws Exception {
        FlyRecordSaver saver = new FlyRecordSaver();
        // A default Position is enough for a record to be saved and listed.
        saver.addPosition(new FlyRecord.Position());
        saver.stop();
        ActivityController<FlyRecordActivity> controller = Robolectric.buildActivity(FlyRecordActivity.class).setup();
        RecyclerView list = loadedList(controller.get());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_view).performClick();
        ShadowLooper.idleMainLooper();

        // The system recreates the screen (process restore); the record fragment comes back empty.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        // After recreation the content container holds the list fragment again, not an empty
        // record view.
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(dji.ux.R.id.content) instanceof FlyRecordListFragment);
    }

    @Test
    public void aRecordWithoutPositionsStaysOpenWhenTheAircraftIsLocated() throws Exception {
        // A record with no positions, listed through a synopsis that is itself the record.
        StorageUtils.Companion.writeStringToPath("{\"fileName\":\"Synopsis1.txt\",\"positionList\":[]}", StorageUtils.Companion.getFlyRecordPath() + "/Synopsis1.txt");
        FlyRecordActivity activity = Robolectric.buildActivity(FlyRecordActivity.class).setup().get();
        RecyclerView list = loadedList(activity);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_view).performClick();
        ShadowLooper.idleMainLooper();
        FlyRecordFragment record = (FlyRecordFragment) activity.getSupportFragmentManager().findFragmentById(dji.ux.R.id.content);
        // Tapping the locate-aircraft button on a record with no positions must leave the fragment
        // resumed rather than closing it.
        record.getView().findViewById(R.id.aircraft).performClick();
        assertTrue(record.isResumed());
    }

    @Test
    public void recordPickedForImportIsStoredWithTheRecords() throws Exception {
        FlyRecord record = new FlyRecord();
        record.setFileName("shared.txt");
        record.setTime("2026-12-18 10:00");
        record.setPositionList(List.of(new FlyRecord.Position()));
        FlyRecordActivity activity = Robolectric.buildActivity(FlyRecordActivity.class).setup().get();
        File shared = new File(activity.getCacheDir(), "shared record.txt");
        Files.write(shared.toPath(), new Gson().toJson(record).getBytes(StandardCharsets.UTF_8));

        activity.findViewById(R.id.import_fly_record).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The authority has to match the app's FileProvider declaration, or getUriForFile cannot
        // build the URI.
        Uri file = FileProvider.getUriForFile(activity, "cn.rainbow.drone.fileprovider", shared);
        // Delivers the picker's result as the system would, with the file URI as the returned
        // data.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(file));
        // The copy is named after the record's fileName, shared.txt, not after the picked file's
        // name with its space.
        assertTrue(new File(StorageUtils.Companion.getFlyRecordPath(), "shared.txt").exists());
    }

    @Test
    public void aRecordCutShortLeavesTheOthersListed() {
        FlyRecordSaver saver = new FlyRecordSaver();
        saver.addPosition(new FlyRecord.Position());
        saver.stop();
        // The app stopped while it wrote this one.
        StorageUtils.Companion.writeStringToPath("{\"fileName\":\"2", StorageUtils.Companion.getFlyRecordPath() + "/Synopsis2.txt");
        // The unfinished JSON in Synopsis2.txt is skipped, and the complete record is still
        // returned.
        assertEquals(1, new FlyRecordLoader().loadAll().blockingFirst().size());
    }

    /** The record in the file that a share intent sends. */
    /** The screen's record list, once its rows are loaded from the records folder. */
    private static RecyclerView loadedList(FlyRecordActivity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.fly_record_list);
        // Each round sleeps 20 ms and then idles the main looper, so results posted back to the
        // main thread are delivered and bound.
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return list;
    }

    /**
     * Checks that the intent is ACTION_SEND. Then it opens the EXTRA_STREAM URI through the
     * content resolver and parses the JSON into a FlyRecord with Gson.
     */
    private static FlyRecord sharedRecord(Context context, Intent share) throws Exception {
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri file = share.getParcelableExtra(Intent.EXTRA_STREAM);
        return new Gson().fromJson(new InputStreamReader(context.getContentResolver().openInputStream(file)), FlyRecord.class);
    }
}
