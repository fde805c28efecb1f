/*
 * Loads the parseable fly records from the record directory as a deferred Observable. Nothing is
 * read until subscription. Then the files are sorted newest first, each is read as text and parsed
 * by Gson into a FlyRecord, and the collected list is emitted once before completion. Exceptions
 * other than Gson parse errors that are thrown inside subscribe reach the subscriber as onError.
 */
package mobi.selrorex.drone.data.flyrecord;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import dji.thirdparty.io.reactivex.Observable;
import dji.thirdparty.io.reactivex.ObservableEmitter;
import dji.thirdparty.io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mobi.selrorex.drone.util.FileUtil;

public class FlyRecordReader {

    public Observable<List<FlyRecord>> fetchFlyRecord() {

        return Observable.create(new ObservableOnSubscribe<List<FlyRecord>>() {

            @Override
            public void subscribe(ObservableEmitter<List<FlyRecord>> emitter) throws Exception {

                File file = new File(FileUtil.Companion.getRainbowFlyRecordDir());
                // A missing directory emits an empty list and completes.
                if (!file.exists()) {
                    emitter.onNext(new ArrayList<FlyRecord>());
                    emitter.onComplete();
                    return;
                }
                File[] files = file.listFiles();

                List<File> fileList = new ArrayList<>();
                Collections.addAll(fileList, files);
                // newest files first
                Collections.sort(fileList, new Comparator<File>() {
                    @Override
                    public int compare(File f1, File f2) {
                        // Sorts in reverse order of modification time, reducing the long
                        // difference to its sign rather than casting it to int, which could
                        // overflow. If f2 is 5000 ms newer, diff is 5000, the result is 1, and f2
                        // sorts before f1.
                        long diff = f2.lastModified() - f1.lastModified();
                        if (diff > 0)
                            return 1;
                        else if (diff == 0)
                            return 0;
                        else
                            return -1;
                    }
                });
                // One Gson instance is reused for every file in the loop.
                Gson gson = new Gson();
                List<FlyRecord> flyRecordList = new ArrayList<>();
                for (File file1 : fileList) {
                    FlyRecord flyRecord;
                    try {
                        // A JsonParseException skips only this file; the remaining files are still
                        // read.
                        flyRecord = gson.fromJson(
                                FileUtil.Companion.readStringFromFile(file1.getAbsolutePath()), FlyRecord.class);
                    } catch (JsonParseException e) {
                        continue;
                    }
                    // Files that Gson parses to null or cannot parse are left out of the list.
                    if (flyRecord != null) {
                        flyRecordList.add(flyRecord);
                    }
                }

                emitter.onNext(flyRecordList);
                emitter.onComplete();
            }
        });
    }
}
