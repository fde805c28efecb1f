/*
 * Writes flight records as text files under an "aircraft" folder in external storage. saveWayPoint
 * creates a new file named by the current time and hands it to saveData, which writes a time line
 * and the paired aircraft GPS and map coordinates, then notifies the listener. saveFlyData appends
 * a caller-supplied buffer to a named file, and saveLog appends a dated line to one file per day.
 * I/O failures are printed and swallowed rather than thrown to the caller.
 */
package mobi.selrorex.drone.log;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import mobi.selrorex.drone.ui.home.waypoint.RainbowWayPoint;

public class WayPointFileUtil {

    private static final String TAG = WayPointFileUtil.class.getSimpleName();

    /**
     * Keys of latLngMap are aircraft GPS positions and values the matching map positions; saveData
     * writes each pair together.
     */
    public static void saveWayPoint(Map<LatLng, LatLng> latLngMap, Map<String, RainbowWayPoint> wayPointsList, OnSaveFileListener listener) {
        String cachePath = Environment.getExternalStorageDirectory() + "/aircraft";
        File file1 = new File(cachePath);
        // mkdirs also creates any missing parent folders; its result is not checked, so a failure
        // surfaces later as an IOException from createNewFile.
        if (!file1.exists()) {
            file1.mkdirs();
        }

        // The "HH:mm:ss" name gives one file per second, e.g. "14:05:09.txt". A second save within
        // the same second finds the file already present, writes nothing and never calls the
        // listener.
        File file = new File(cachePath + "/" + getTime() + ".txt");
        if (!file.exists()) {
            try {
                file.createNewFile();
                // Runs only after the file was created; if createNewFile throws, saveData is
                // skipped and the listener is not told.
                saveData(wayPointsList, latLngMap, listener, file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Time of day only, on a 24-hour clock, e.g. 9:05:03 PM becomes "21:05:03".
     */
    public static String getTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    public static String getDateTime() {
        // Two-digit year, month and day; saveLog uses it for both the log file name and each
        // entry's prefix.
        SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd");
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    public static void saveData(Map<String, RainbowWayPoint> wayPointsList, Map<LatLng, LatLng> latLngMap, OnSaveFileListener listener, File file) {
        wayPointsList.keySet();
        StringBuilder builder = new StringBuilder();
        // The time header makes the text non-empty, so the write below happens even when no
        // coordinate pair qualifies.
        builder.append("time: ").append(getTime()).append("\n");

        String pathLatLng = "";
        for (LatLng aircraftGPSLatLng : latLngMap.keySet()) {
            LatLng aircraftMapLatLng = latLngMap.get(aircraftGPSLatLng);
            // Pairs with a null key or value are skipped. Example: GPS (22.5, 113.9) mapped to
            // (22.49, 113.91) yields "aircraftGPSLatLng : 22.5 113.9" then "aircraftMapLatLng :
            // 22.49 113.91". Pair order follows the map's key iteration.
            if (aircraftGPSLatLng != null && aircraftMapLatLng != null) {
                pathLatLng += "aircraftGPSLatLng : " + aircraftGPSLatLng.latitude + " " + aircraftGPSLatLng.longitude + "\n";
                pathLatLng += "aircraftMapLatLng : " + aircraftMapLatLng.latitude + " " + aircraftMapLatLng.longitude + "\n";
            }
        }

        if (!TextUtils.isEmpty(pathLatLng)) {
            builder.append(pathLatLng);
        }

        if (!TextUtils.isEmpty(builder.toString())) {
            Writer out = null;
            try {
                // FileWriter without the append flag truncates, replacing any earlier content.
                out = new FileWriter(file);
                out.write(builder.toString());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached whether or not the write succeeded, because write errors are caught above.
        listener.onSuccess();
    }

    /**
     * Unlike saveWayPoint, an existing file is kept and the buffer is appended to its end.
     */
    public static void saveFlyData(StringBuffer stringBuffer, String fileName, OnSaveFileListener listener) {
        String cachePath = Environment.getExternalStorageDirectory() + "/aircraft";
        File file1 = new File(cachePath);
        if (!file1.exists()) {
            file1.mkdirs();
        }

        File file = new File(cachePath + "/" + fileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        BufferedWriter writer = null;
        try {
            // The true flag opens in append mode, so repeated calls with the same fileName
            // accumulate data.
            FileWriter writerStream = new FileWriter(file, true);
            writer = new BufferedWriter(writerStream);
            writer.write(stringBuffer.toString());
            // Called only when write returns without an IOException.
            listener.onSuccess();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void saveLog(String log) {
        String cachePath = Environment.getExternalStorageDirectory() + "/aircraft";
        File file1 = new File(cachePath);
        if (!file1.exists()) {
            file1.mkdirs();
        }

        // One log file per day, named from the yy-MM-dd date followed by "log.txt".
        File file = new File(cachePath + "/" + getDateTime() + "log.txt");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        BufferedWriter writer = null;
        try {
            // Append mode plus the leading newline below puts each entry on its own line; entries
            // carry the date only, not the time.
            FileOutputStream writerStream = new FileOutputStream(file, true);
            // OutputStreamWriter without a charset uses the platform default encoding.
            writer = new BufferedWriter(new OutputStreamWriter(writerStream));
            writer.write("\n" + getDateTime() + " : " + log);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.d(TAG, "saveLog: " + e.getMessage());
            }
        }
    }
}
