/*
 * Carries one gimbal-mode result onto the main thread for the settings fragment. A null result
 * counts as success: it stores the mode's ordinal under KEY_GIMBAL_MODE, which initPreferences
 * reads back as the list position, and shows a success toast. Otherwise the error description is
 * shown.
 */
package unnamed;

import android.widget.Toast;

import cn.rainbow.drone.R;

import com.example.base.dataModel.RainbowGimbalMode;

public class GimbalModeTask implements Runnable
{
    public final AircraftSettingsFragment fragment;
    public final ErrorInfo result;
    public final RainbowGimbalMode mode;
    public GimbalModeTask(AircraftSettingsFragment fragment, ErrorInfo result, RainbowGimbalMode mode) {
        this.fragment = fragment;
        this.result = result;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (result == null) {
            SettingsStore.putInt(StringConstants.KEY_GIMBAL_MODE, mode.ordinal());
            Toast.makeText(fragment.getActivity().getApplicationContext(), R.string.successful, Toast.LENGTH_LONG)
                    .show();
        } else {
            Toast.makeText(fragment.getActivity().getApplicationContext(), result.getDescription(), Toast.LENGTH_LONG)
                    .show();
        }
    }
}
