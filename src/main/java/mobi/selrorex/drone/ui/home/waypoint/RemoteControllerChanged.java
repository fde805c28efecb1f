/*
 * Callback interface that receives four integer stick axis values from its caller.
 */
package mobi.selrorex.drone.ui.home.waypoint;

public interface RemoteControllerChanged {
    void onChanged(int leftHorizontal, int leftVertical,
                   int rightHorizontal, int rightVertical);

}
