/* Run-time stand-in for the SDK's aircraft component base (the provided jar's classes don't load on a JVM). */
package dji.sdk.base;

import dji.common.util.CommonCallbacks;

public abstract class BaseComponent {
    private ComponentListener componentListener;
    private boolean connected = true;

    public interface ComponentListener {
        void onConnectivityChange(boolean isConnected);
    }

    public void setComponentListener(ComponentListener listener) {
        componentListener = listener;
    }

    public boolean isConnected() {
        return connected;
    }

    /** Connects or disconnects this component and tells the listener. */
    public void setConnected(boolean connected) {
        this.connected = connected;
        if (componentListener != null) {
            componentListener.onConnectivityChange(connected);
        }
    }

    public int getIndex() {
        return 0;
    }

    public void getSerialNumber(CommonCallbacks.CompletionCallbackWith<String> callback) {
        callback.onSuccess(getClass().getSimpleName().toUpperCase() + "-0001");
    }

    public void getFirmwareVersion(CommonCallbacks.CompletionCallbackWith<String> callback) {
        callback.onSuccess("01.00.0000");
    }
}
