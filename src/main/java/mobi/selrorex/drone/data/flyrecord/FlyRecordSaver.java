/*
 * Collects flight positions from one session and writes them to storage. It saves every
 * saveIntervalMs on a dedicated HandlerThread, and also when reset or stop is called. addPosition
 * and saveToFile share positions, fileName, startTime and maxAltitude under lock. Each save copies
 * that state, then builds a full record and a synopsis as JSON, writes them, zips the full record
 * and deletes the plain file. reset ends a session so that the next position starts a new file.
 * stop saves once more, then tears down the handler and thread.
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
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import mobi.selrorex.drone.util.StorageUtils;

import unnamed.DistanceUtils;
import unnamed.FileDigest;
import unnamed.ProductHelper;
import unnamed.SimulatorController;

public class FlyRecordSaver {
    /**
     * Guards positions, fileName, startTime and maxAltitude; every read or write of them goes
     * through this monitor.
     */
    public final Object lock = new Object();
    //飞行数据保存Handler
    public Handler handler;
    //飞行数据保存线程
    public HandlerThread thread;
    //保存数据点的List
    public List<FlyRecord.Position> positions = new Vector<>();
    public String fileName;
    public long startTime;
    public float maxAltitude;
    //默认10s存储一次数据
    public static int saveIntervalMs = 10 * 1000;

    public FlyRecordSaver() {
        startHandlerThread();
    }

    /**
     * Called from the constructor, so the save thread and handler exist as soon as the object is
     * built. Saves only begin once scheduleSave posts the first message.
     */
    public final void startHandlerThread() {
        if (thread == null) {
            thread = new HandlerThread("fly_record");
        }
        thread.start();
        handler = new Handler(thread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // A false result triggers exactly one retry; a second failure waits for the next
                // tick.
                if (!saveToFile()) {
                    saveToFile();
                }
                // Reads the field into a local because stop() may null it from another thread.
                // Once it is null the loop stops re-posting itself.
                Handler current = handler;
                if (current != null) {
                    current.sendEmptyMessageDelayed(0, saveIntervalMs);
                }
                return false;
            }
        });
    }

    /**
     * 停止保存数据，清空相关数据
     */
    public void stop() {
        // Writes the pending positions before the handler and thread go away, so the last partial
        // interval is kept.
        saveToFile();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (thread != null) {
            thread.quit();
            thread = null;
        }
        synchronized (lock) {
            positions.clear();
        }
    }

    /**
     * 添加数据点
     */
    public void addPosition(FlyRecord.Position position) {
        synchronized (lock) {
            // An empty list marks a new session, so the file name and start time are set here. A
            // first position rejected as invalid still sets them, and the next call sets them
            // again because the list is still empty.
            if (positions.size() == 0) {
                fileName = FileDigest.formatFileTime(System.currentTimeMillis()) + ".txt";
                startTime = System.currentTimeMillis();
            }
            // Runs before the validity check, so a position rejected for a NaN coordinate can
            // still raise the maximum. A NaN altitude never does, because comparisons with NaN are
            // false.
            if (position.getAltitude() > maxAltitude) {
                maxAltitude = position.getAltitude();
            }
            if (!isInvalid(position)) {
                positions.add(position);
            }
        }
    }

    /**
     * 飞行数据是否无效
     */
    public final boolean isInvalid(FlyRecord.Position position) {
        return Double.isNaN(position.getLatitude()) ||
                Double.isNaN(position.getLongitude()) ||
                Double.isNaN(position.getHomeLatitude()) ||
                Double.isNaN(position.getHomeLongitude()) ||
                Float.isNaN(position.getAltitude()) ||
                Float.isNaN(position.getHs()) ||
                Float.isNaN(position.getVs()) ||
                Float.isNaN(position.getYaw());
    }

    /**
     * 保存数据到文件
     */
    public final boolean saveToFile() {
        String currentFileName;
        long currentStartTime;
        float currentMaxAltitude;
        List<FlyRecord.Position> currentPositions;
        // Copies everything under the lock and does the slow file work outside it, so addPosition
        // is not blocked during the write.
        synchronized (lock) {
            //如果保存的为空，不做任何操作
            if (positions.size() == 0) {
                // An empty list counts as success, so the retry in the handler does not fire when
                // there is nothing to save.
                return true;
            }
            //初始化保存的数据
            if (TextUtils.isEmpty(fileName)) {
                fileName = FileDigest.formatFileTime(System.currentTimeMillis()) + ".txt";
            }
            if (startTime == 0) {
                startTime = System.currentTimeMillis();
            }
            currentFileName = fileName;
            currentStartTime = startTime;
            currentMaxAltitude = maxAltitude;
            // Each save writes the whole session from its first position, so the file is rewritten
            // with a growing list rather than appended to.
            currentPositions = new ArrayList<>(positions);
        }
        try {
            //创建飞行记录文件，如果飞行记录文件已经存在，不做任何操作
            createRecordFile(currentFileName);
            Gson gson = new Gson();
            FlyRecord synopsisRecord = new FlyRecord();
            synopsisRecord.setTime(FileDigest.formatRecordTime(currentStartTime));
            synopsisRecord.setMileage(getMileage(currentPositions));
            synopsisRecord.setAltitude((int) currentMaxAltitude);
            synopsisRecord.setDuration(getDuration(currentPositions));
            synopsisRecord.setFileName(currentFileName);
            synopsisRecord.setVersion("5.1beta7");
            //生成飞行记录
            FlyRecord flyRecord = new FlyRecord();
            flyRecord.setFileName(currentFileName);
            flyRecord.setAltitude((int) currentMaxAltitude);
            flyRecord.setTime(FileDigest.formatRecordTime(currentStartTime));
            flyRecord.setPositionList(currentPositions);
            flyRecord.setMileage(getMileage(currentPositions));
            flyRecord.setDuration(getDuration(currentPositions));
            flyRecord.setEmulatorFly(SimulatorController.instance.isSimulatorActive());
            flyRecord.setAircraftMode(ProductHelper.instance.getCurrentModel().toString());
            flyRecord.setVersion("5.1beta7");
            String flyRecordStr = gson.toJson(flyRecord, FlyRecord.class);
            StorageUtils.Companion companion = StorageUtils.Companion;
            //飞行记录写到文件
            boolean isWriteSucceed = companion.writeStringToPath(flyRecordStr, companion.getFlyRecordPath() + File.separator + currentFileName);
            // The zip and the synopsis are attempted only if the full record was written. The
            // plain file is deleted only when the write, the zip and the synopsis all succeed.
            if (isWriteSucceed && companion.zipFile(companion.getFlyRecordPath() + File.separator + currentFileName, companion.getFlyRecordPath())
                    && companion.writeStringToPath(gson.toJson(synopsisRecord, FlyRecord.class), companion.getFlyRecordPath() + File.separator + "Synopsis" + currentFileName)) {
                companion.deleteFile(companion.getFlyRecordPath() + File.separator + currentFileName);
            }
            // Reports only whether the full record was written; a failed zip or synopsis still
            // returns true.
            return isWriteSucceed;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * One call starts a repeating cycle, because each handled message posts the next one. Once
     * stop() has nulled the handler, this does nothing.
     */
    public void scheduleSave() {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(0, saveIntervalMs);
        }
    }

    /**
     * Saves, then clears the session so the next addPosition starts a new file and start time.
     * Both run under the lock, so no position added in between is cleared unsaved.
     */
    public void reset() {
        // saveToFile takes the same lock again, which works because Java monitors are reentrant.
        synchronized (lock) {
            saveToFile();
            if (positions.size() != 0) {
                positions.clear();
            }
            maxAltitude = 0;
            fileName = null;
            startTime = 0;
        }
    }

    /**
     * 创建飞行记录文件
     */
    public final void createRecordFile(String fileName) {
        // Creates the directory even when the name is empty, then returns before creating any
        // file.
        StorageUtils.Companion companion = StorageUtils.Companion;
        File direct = new File(companion.getFlyRecordPath());
        if (!direct.exists()) {
            direct.mkdirs();
        }
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        File file = new File(companion.getFlyRecordPath(), fileName);
        // An existing file is left as is. An IOException is only printed, and saving continues.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Last time minus first time, e.g. 65 − 5 = 60; fewer than two positions give 0.
     */
    public final int getDuration(List<FlyRecord.Position> positions) {
        if (positions.size() < 2) {
            return 0;
        }
        return positions.get(positions.size() - 1).getTime() - positions.get(0).getTime();
    }

    /**
     * Sums the distances between consecutive positions and truncates the total at the end, e.g.
     * legs of 1.6 and 2.7 give 4.3, returned as 4.
     */
    public final int getMileage(List<FlyRecord.Position> positions) {
        float mileage = 0;
        for (int i = 1; i < positions.size(); i++) {
            mileage += DistanceUtils.computeDistance(new LatLng(positions.get(i - 1).getLatitude(), positions.get(i - 1).getLongitude()),
                    new LatLng(positions.get(i).getLatitude(), positions.get(i).getLongitude()));
        }
        return (int) mileage;
    }
}
