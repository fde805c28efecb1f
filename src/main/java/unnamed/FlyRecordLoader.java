/*
 * Loads the saved fly records lazily. loadAll wraps the directory scan in an Observable, so
 * nothing is read until a subscriber subscribes, and the subscriber's scheduler decides the
 * thread. Files in the fly record folder whose names start with Synopsis are read as JSON into
 * FlyRecord objects, ordered by modification time.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import io.reactivex.rxjava3.core.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.selrorex.drone.data.flyrecord.FlyRecord;
import mobi.selrorex.drone.util.StorageUtils;

/**
 * Reads the fly record list: the synopses that FlyRecordSaver writes beside each zipped record,
 * newest first.
 */
public class FlyRecordLoader {

    public Observable<List<FlyRecord>> loadAll() {
        return Observable.fromCallable(() -> {
            List<FlyRecord> records = new ArrayList<>();
            File[] files = new File(StorageUtils.Companion.getFlyRecordPath())
                    .listFiles((dir, name) -> name.startsWith("Synopsis"));
            // listFiles returns null when the folder is missing or can't be listed; the result is
            // then an empty list, not an error.
            if (files == null) {
                return records;
            }
            // Comparing b before a puts larger lastModified values first.
            Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            Gson gson = new Gson();
            for (File file : files) {
                FlyRecord record;
                try {
                    record = gson.fromJson(StorageUtils.Companion.readTextFile(file.getAbsolutePath()), FlyRecord.class);
                } catch (JsonParseException e) {
                    continue;
                }
                // Gson returns null for empty input, so an empty file adds nothing.
                if (record != null) {
                    records.add(record);
                }
            }
            return records;
        });
    }
}
