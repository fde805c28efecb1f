/*
 * Maps each step number from the concatMap in requestMaxHeight to an Observable that runs that
 * step. Step 1 asks for confirmation when the height exceeds 120 m, and completes once the user
 * accepts or when no confirmation is needed. Step 2 sends the height to the flight controller and
 * posts the outcome through the fragment's handler as a MaxHeightResultTask.
 */
package unnamed;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;

public class MaxHeightCheckFunction implements Function<Integer, ObservableSource<Integer>> {
    public final AircraftSettingsFragment fragment;
    public final int height;
    public MaxHeightCheckFunction(AircraftSettingsFragment fragment, int height) {
        this.fragment = fragment;
        this.height = height;
    }

    @Override
    public ObservableSource<Integer> apply(Integer subTask) {
        return checkHeightLimit(subTask);
    }

    public ObservableSource<Integer> checkHeightLimit(Integer subTask) {
        return Observable.create(emitter -> runHeightCheck(subTask, height, emitter));
    }

    public final void postMaxHeightResult(int height, ErrorInfo error) {
        // Dropped when the fragment's view is gone and its handler is null.
        if (AircraftSettingsFragment.getHandler(this.fragment) == null) {
            return;
        }
        AircraftSettingsFragment.getHandler(this.fragment)
                .post(new MaxHeightResultTask(this, error, height));
    }

    /**
     * height is in meters. For 150 the warning dialog appears and step 2 waits for OK; for 100
     * step 1 completes at once. Step 2 never signals the emitter, and its outcome arrives only
     * through postMaxHeightResult.
     */
    public final void runHeightCheck(Integer subTask, int height, ObservableEmitter<Integer> emitter) {
        switch (subTask.intValue()) {
            case 1:
                // 超过 120 米时先弹窗确认
                if (height > 120) {
                    MaterialDialog dialog = new MaterialDialog.Builder(this.fragment.getActivity()).title(cn.rainbow.drone.R.string.warn_text)
                            .content(cn.rainbow.drone.R.string.max_flight_height_warning)
                            .positiveText(dji.ux.R.string.ok)
                            .negativeText(dji.ux.R.string.cancel)
                            .onAny((materialDialog, action) -> onDialogAction(emitter, materialDialog, action))
                            .build();
                    dialog.show();
                } else {
                    emitter.onComplete();
                }
                return;
            case 2:
                FlightControllerHelper.INSTANCE
                        .setMaxFlightHeight(height, error -> postMaxHeightResult(height, error));
                return;
        }
    }

    /**
     * OK completes step 1, so concatMap moves on to step 2; Cancel signals an error and ends the
     * chain. Any other action emits nothing.
     */
    public static void onDialogAction(ObservableEmitter emitter, MaterialDialog dialog, DialogAction button) {
        switch (button) {
            case POSITIVE:
                emitter.onComplete();
                return;
            case NEGATIVE:
                emitter.onError(null);
                return;
        }
    }
}
