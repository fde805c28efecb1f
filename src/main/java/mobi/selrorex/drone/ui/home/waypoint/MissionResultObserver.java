/*
 * Receives the outcome of the three-step cloud sync from AbstractWaypointMode.onCloudMissionLoaded
 * and reports it once. Completion and failure are each posted to the host's mainHandler, which
 * must be set, and show the success or failure string.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import cn.rainbow.drone.R;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class MissionResultObserver implements Observer {
    public final AbstractWaypointMode host;

    public MissionResultObserver(AbstractWaypointMode host) {
        this.host = host;
    }

    public final void showSuccess() {
        AbstractWaypointMode mode = host;
        AbstractWaypointMode.toastSyncComplete(mode, AbstractWaypointMode.activityForSyncComplete(mode), R.string.successful);
    }

    public final void showFailure() {
        AbstractWaypointMode mode = host;
        AbstractWaypointMode.toastSyncError(mode, AbstractWaypointMode.activityForSyncError(mode), R.string.fail);
    }

    public void onStep(Integer step) {
    }

    @Override
    public void onComplete() {
        AbstractWaypointMode.handlerForSyncComplete(host).post(() -> showSuccess());
    }

    @Override
    public void onError(Throwable e) {
        AbstractWaypointMode.handlerForSyncError(host).post(() -> showFailure());
    }

    /**
     * The sync steps only complete or fail, so this chain never reaches onStep, which does
     * nothing.
     */
    @Override
    public void onNext(Object o) {
        onStep((Integer) o);
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }
}
