/*
 * Declares the hook a hotpoint dialog calls when its mission settings change.
 */
package mobi.selrorex.drone.ui.home.hotpoint;

public interface IHotpointDialogCallback {

    /**
     * 航点设置发生更改时调用的此方法
     */
    void onSettingChange();

}
