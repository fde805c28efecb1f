/*
 * Runs the two-step time-lapse tip tour when the start-tip flag is not yet set. Step indices 0 and
 * 1 flow through concatMap, so the start-shooting tip and then the review tip appear in turn, each
 * waiting for the previous hint to complete.
 */
package mobi.selrorex.drone.ui.home.timelapse;

import android.widget.ImageButton;

import cn.rainbow.drone.R;

import io.reactivex.rxjava3.core.Observable;

import unnamed.SettingsStore;
import unnamed.StringConstants;

public class TipStartTask implements Runnable {

    public final TimeLapseMode mode;

    public TipStartTask(TimeLapseMode timeLapseMode) {
        this.mode = timeLapseMode;
    }

    @Override
    public void run() {
        if (!SettingsStore.getBoolean(StringConstants.timelapseStartTipShown, false)) {
            Integer[] num = {0, 1};
            // Index i of every array below describes step i. The buttons are read from the mode
            // when this runs, so they must already be assigned.
            ImageButton[] tips = {mode.startPhotoShootButton, mode.previewVideoButton};
            int[] titles = {R.string.timelapse_start_tip_title, R.string.timelapse_review_tip_title};
            int[] messages = {R.string.timelapse_start_tip_text, R.string.timelapse_review_tip_text};
            String[] keys = {StringConstants.timelapseStartTipShown, StringConstants.timelapseReviewTipShown};
            String[] seenKeys = {StringConstants.timelapseStartTip, StringConstants.timelapseReviewTip};

            // Show the tips one after another
            Observable.fromArray(num)
                    .concatMap(new TipFlowFunction(this, tips, titles, messages, seenKeys))
                    .subscribe();
            // The flag is written right after subscribing rather than after the tips finish, so a
            // later run skips the tour even if this one was left part-way.
            SettingsStore.putBoolean(keys[0], true);
        }
    }
}
