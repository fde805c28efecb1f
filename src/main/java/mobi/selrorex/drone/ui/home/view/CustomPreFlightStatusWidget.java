/*
 * Extends the pre-flight status widget so that, after the default handling of each status change,
 * mini drones get an extra check: a WARNING arriving while the stored interference level is LOW,
 * and whose text matches one of two phrases, leads to a string resource being looked up by a name
 * chosen from the current GPS signal quality.
 */
package mobi.selrorex.drone.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;

import com.example.base.dataModel.RainbowPreFlightStatusType;
import com.example.base.dataModel.RainbowWiFiMagneticInterferenceLevel;
import com.example.sdk.ux.RainbowPreFlightStatusWidget;

import mobi.selrorex.drone.RainbowApp;

import unnamed.StringDecoder;

public class CustomPreFlightStatusWidget extends RainbowPreFlightStatusWidget {
    //记录无人机的磁场强度状态
    public RainbowWiFiMagneticInterferenceLevel mLevel = RainbowWiFiMagneticInterferenceLevel.LOW;

    public CustomPreFlightStatusWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onTypedStatusChange(String desc, RainbowPreFlightStatusType status, boolean isErrorCode) {
        super.onTypedStatusChange(desc, status, isErrorCode);
        if (RainbowApp.isMiniDrone()){
            if (status == RainbowPreFlightStatusType.WARNING && mLevel == RainbowWiFiMagneticInterferenceLevel.LOW){
                if (desc.contains(StringDecoder.decode("", 183))
                        || desc.contains("")){
                    String name = RainbowApp.hasGoodGpsSignal() ? "" : "";
                    int id = getContext().getResources().getIdentifier(name, "", getContext().getPackageName());
                    if (id > 0){
                        getContext().getString(id);
                    }
                }
            }
        }
    }
}
