/*
 * Wraps LocalMissionManager for reading, saving, loading and deleting local missions by category.
 * It holds only the application context, which is passed into each manager lookup. Each method
 * turns its arguments into the form the manager expects and returns the manager's Observable.
 */
package mobi.selrorex.drone.data.mission;

import android.content.Context;
import android.text.TextUtils;

import io.reactivex.Observable;

import java.util.List;

import mobi.selrorex.drone.data.IMission;
import mobi.selrorex.drone.data.LocalMission;

public class LocalDataSource {

    private Context mContext;

    public LocalDataSource(Context mContext) {
        // Keeps the application context rather than the caller's, so no Activity is held by this
        // object.
        this.mContext = mContext.getApplicationContext();
    }

    //get local mission list form local
    public Observable<List<LocalMission>> getLocalMissionList(int category) {
        return LocalMissionManager.getInstance(mContext).getMissionList(category);
    }

    /**
     * content must hold at least three values: name, path and category. With ("a", "/m", "2"), for
     * example, category is 2. A shorter array throws ArrayIndexOutOfBoundsException, and a
     * non-numeric third value throws NumberFormatException before any Observable exists.
     */
    public Observable<Boolean> saveMission(String... content) {
        String name = content[0];
        String path = content[1];
        int category = Integer.valueOf(content[2]);

        return LocalMissionManager.getInstance(mContext).saveMission(name, path, category);
    }

    public Observable<IMission> getMission(final LocalMission localMission, final int category) {
        // The mission's path is what the manager receives as its lookup key.
        String name = localMission.getPath();
        return LocalMissionManager.getInstance(mContext).getMission(name, category);
    }

    public Observable<Boolean> deleteMission(final LocalMission localMission, final int category) {
        // An empty or null path makes this method return null instead of an Observable, so callers
        // must check the result before subscribing.
        if (!TextUtils.isEmpty(localMission.getPath())) {
            return LocalMissionManager.getInstance(mContext).deleteMission(localMission.getPath(), category);
        }
        return null;
    }

}
