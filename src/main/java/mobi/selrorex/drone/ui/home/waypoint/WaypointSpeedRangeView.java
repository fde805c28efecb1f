/*
 * Reuses the area path plan view, but each refresh of the seek bars hides the camera orientation
 * view. It also caps gimbal pitch at 45, with a minimum of 15 on API 26 and above, where
 * SeekBar.setMin exists.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.content.Context;
import android.os.Build;

public class WaypointSpeedRangeView extends AreaPathPlanView {
    public WaypointSpeedRangeView(Context context) {
        super(context);
    }

    @Override
    public void refreshSeekBars(){
        super.refreshSeekBars();
        cameraOrientationView.setVisibility(GONE);

        if (Build.VERSION.SDK_INT >= 26) {
            gimbalPitchSeekBar.setMin(15);
        }

        gimbalPitchSeekBar.setMax(45);
    }

    @Override
    public void initContent(){
        super.initContent();
    }
}
