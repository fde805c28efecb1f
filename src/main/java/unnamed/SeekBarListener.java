/*
 * Links the fragment's seek bar to playback: each progress change, whether dragged or set by the
 * playback loop, shows that position, and touching the bar pauses playback.
 */
package unnamed;

import android.widget.SeekBar;

public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private final FlyRecordFragment fragment;

    public SeekBarListener(FlyRecordFragment flyRecordFragment) {
        this.fragment = flyRecordFragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        fragment.showPosition(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        fragment.setPlaying(false);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
