/*
 * Only supplies the three standard view constructors, each passing its arguments to the panel
 * superclass, so the panel can be built from a layout or from code.
 */
package mobi.selrorex.drone.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;

import com.example.sdk.ux.RainbowPreFlightCheckListPanel;

/** The pre-flight check list panel of the main screen. */
public class CustomPreFlightCheckList extends RainbowPreFlightCheckListPanel {

    public CustomPreFlightCheckList(Context context) {
        super(context);
    }

    public CustomPreFlightCheckList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomPreFlightCheckList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
