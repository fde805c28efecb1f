/*
 * Collects position samples for one flight and keeps them on disk as a JSON fly record. A
 * background HandlerThread rewrites the record every RECORD_TIME milliseconds through saveToFile,
 * while callers append samples through saveFlyRecord; both paths, and stopRecord, lock the
 * instance. stopRecord writes a last copy and resets the flight state. release writes once more
 * and stops the background thread.
 */
package mobi.selrorex.drone.data.flyrecord;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

import mobi.selrorex.drone.RainbowApp;
import mobi.selrorex.drone.log.LogUtil;
import mobi.selrorex.drone.util.FileUtil;
import mobi.selrorex.drone.util.MapUtil;
import mobi.selrorex.drone.util.TimeFormatUtil;

public class FlyRecordSave {

    private static final String TAG = FlyRecordSave.class.getSimpleName();

    /**
     * Shared between caller threads and the handler thread; each save serializes this whole list,
     * not just the new samples.
     */
    private List<FlyRecord.Position> mPositionList = new Vector<>();

    private float mMaxAltitude;
    /**
     * Record file name; when it is null or empty, checkFile chooses a new time-based name.
     */
    private String mFlyFile;
    /**
     * Start time of the flight in milliseconds; 0 means not yet set.
     */
    private long mFlyTime;

    private Handler mHandler;

    private HandlerThread mHandlerThread;

    /**
     * Autosave period of 10 * 1000 ms, so a save runs about every 10 seconds while the thread is
     * alive.
     */
    private static int RECORD_TIME = 10 * 1000;

    public FlyRecordSave() {
        initHandler();
    }

    /**
     * Each message saves, retrying once if the first attempt returns false, and then posts the
     * next message RECORD_TIME later. One message therefore keeps the loop going until release
     * clears mHandler.
     */
    private void initHandler() {
        if (mHandlerThread == null) {
            mHandlerThread = new HandlerThread("fly_record");
        }
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper(), new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                if (saveToFile() == false) {
                    saveToFile();
                }
                // Read into a local because release may null mHandler from another thread between
                // the check and the send.
                Handler handler = mHandler;
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(0, RECORD_TIME);
                }
                return false;
            }
        });
        mHandler.sendEmptyMessageDelayed(0, RECORD_TIME);
    }

    public synchronized void saveFlyRecord(FlyRecord.Position position) {
        // An empty list marks the start of a flight, so this sample fixes the file name and the
        // start time.
        if (mPositionList.size() == 0) {
            mFlyFile = TimeFormatUtil.getDateFormatByTime(System.currentTimeMillis()) + ".txt";
            mFlyTime = System.currentTimeMillis();
        }

        // The maximum is updated before the NaN check, so a sample at 120 m with a NaN yaw is
        // dropped yet still raises the maximum to 120. A NaN altitude never raises it, because the
        // comparison is false.
        if (position.getAltitude() > mMaxAltitude) {
            mMaxAltitude = position.getAltitude();
        }
        if (!isNaNData(position)) {
            LogUtil.INSTANCE.saveLog("add fly record position " + mPositionList.size(), TAG);
            mPositionList.add(position);
        } else {
            LogUtil.INSTANCE.saveLog("add fly record position  is Nan " + mPositionList.size(), TAG);
        }
    }

    private boolean isNaNData(FlyRecord.Position position) {

        if (Double.isNaN(position.getLatitude()) ||
                Double.isNaN(position.getLongitude()) ||
                Double.isNaN(position.getHomeLatitude()) ||
                Double.isNaN(position.getHomeLongitude()) ||
                Float.isNaN(position.getAltitude()) ||
                Float.isNaN(position.getHs()) ||
                Float.isNaN(position.getVs()) ||
                Float.isNaN(position.getYaw())
        ) {

            return true;
        }
        return false;
    }

    private synchronized boolean saveToFile() {
        try {
            LogUtil.INSTANCE.saveLog("save to file : size =" + mPositionList.size(), TAG);
            // Having nothing to write counts as success, so the handler does not retry.
            if (mPositionList.size() == 0) {
                return true;
            }
            checkFile();
            if (mFlyTime == 0) {
                mFlyTime = System.currentTimeMillis();
            }
            Gson gson = new Gson();
            FlyRecord flyRecord = new FlyRecord();
            flyRecord.setFileName(mFlyFile);
            // The altitude is truncated, so 35.9 m is stored as 35.
            flyRecord.setAltitude((int) mMaxAltitude);
            flyRecord.setTime(TimeFormatUtil.getDateFormatByTimeFlyRecord(mFlyTime));
            flyRecord.setPositionList(mPositionList);
            flyRecord.setMileage(getMileage(mPositionList));
            flyRecord.setDuration(getDuration(mPositionList));
            if (RainbowApp.getAircraftInstance() != null && RainbowApp.getAircraftInstance().getModel() != null) {
                flyRecord.setAircraftMode(RainbowApp.getAircraftInstance().getModel().getDisplayName());
            }
            String data = gson.toJson(flyRecord, FlyRecord.class);
            LogUtil.INSTANCE.saveLog("save fly record list size = " + mPositionList.size(), TAG);
            // The result of the write decides success; any exception above is logged and yields
            // false.
            return FileUtil.Companion.writeStringToFile(data, FileUtil.Companion.getRainbowFlyRecordDir() + File.separator + mFlyFile);

        } catch (Exception ex) {
            LogUtil.INSTANCE.saveLog("save fly record failed " + ex.getMessage(), TAG);
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Sums straight-line distances between consecutive samples and truncates the total. Fewer than
     * two samples give 0, and three samples 10 m apart give 20.
     */
    private int getMileage(List<FlyRecord.Position> positionList) {
        float mileage = 0;
        for (int i = 1; i < positionList.size(); i++) {
            int index = i - 1;
            mileage += MapUtil.calculateLineDistance(new LatLng(positionList.get(index).getLatitude(),
                            positionList.get(index).getLongitude()),
                    new LatLng(positionList.get(i).getLatitude(), positionList.get(i).getLongitude()));
        }
        return (int) mileage;
    }

    private int getDuration(List<FlyRecord.Position> positionList) {
        // Last sample's time minus the first; this needs a non-empty list, which saveToFile checks
        // before calling.
        return positionList.get(positionList.size() - 1).getTime() - positionList.get(0).getTime();
    }

    private void checkFile() {
        File dir = new File(FileUtil.Companion.getRainbowFlyRecordDir());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (TextUtils.isEmpty(mFlyFile)) {
            mFlyFile = TimeFormatUtil.getDateFormatByTime(System.currentTimeMillis()) + ".txt";
        }
        File file = new File(FileUtil.Companion.getRainbowFlyRecordDir(), mFlyFile);

        if (!file.exists()) {
            try {
                LogUtil.INSTANCE.saveLog("create fly record file : " + mFlyFile, TAG);
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }

    public synchronized void stopRecord() {
        // Saving before the reset flushes the last samples into the current file. The cleared list
        // then makes the next sample start a new file.
        saveToFile();

        if (mPositionList.size() != 0) {
            mPositionList.clear();
            mMaxAltitude = 0;
        }
        mMaxAltitude = 0;
        if (mFlyFile != null) {
            mFlyFile = null;
        }
        mFlyTime = 0;
    }

    public void release() {
        // After this no periodic saves run, because the instance has no handler thread left.
        saveToFile();

        if (mHandler != null) {
            mHandler.removeMessages(0);
            mHandler = null;
        }

        if (mHandlerThread != null) {
            mHandlerThread.quit();
            mHandlerThread = null;
        }

        mPositionList.clear();
    }
}
