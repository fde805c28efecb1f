/*
 * Applies one max-height result on the main thread. Success shows a toast, displays the height in
 * the user's unit on the max-height preference and stores the meters value; failure only shows the
 * error description.
 */
package unnamed;

import android.widget.Toast;

import cn.rainbow.drone.R;

public class MaxHeightResultTask implements Runnable
{
    public final MaxHeightCheckFunction task;
    public final ErrorInfo result;
    public final int maxHeight;

    // 字段被初始化
    public MaxHeightResultTask(MaxHeightCheckFunction task, ErrorInfo result, int maxHeight) {
        this.task = task;
        this.result = result;
        this.maxHeight = maxHeight;
    }

    @Override
    public void run() {
        if (result == null) {
            Toast.makeText(task.fragment.getActivity().getApplicationContext(), R.string.successful, Toast.LENGTH_LONG)
                    .show();
            // maxHeight is in meters. In imperial mode it is displayed through mToFt, truncated to
            // int, while the store below keeps meters.
            if (UnitConverter.INSTANCE.isImperialUnit()) {

                AircraftSettingsFragment.getMaxHeightPref(this.task.fragment).
                        setSummary("" + (int) UnitConverter.INSTANCE.mToFt(maxHeight));
                AircraftSettingsFragment.getMaxHeightPref(this.task.fragment).setText("" + (int) UnitConverter.INSTANCE.mToFt(this.maxHeight));

            } else {
                AircraftSettingsFragment.getMaxHeightPref(this.task.fragment).setSummary("" + this.maxHeight);
                AircraftSettingsFragment.getMaxHeightPref(this.task.fragment).setText("" + this.maxHeight);
            }
            // Same key that initPreferences reads, with default 30.
            SettingsStore.putInt("ddbbbf2fcc1f0762a26d2366ef3a36c7811fb753e1a78661", this.maxHeight);
        } else {
            Toast.makeText(task.fragment.getActivity().getApplicationContext(), result.getDescription(), Toast.LENGTH_LONG)
                    .show();
        }
    }
}
