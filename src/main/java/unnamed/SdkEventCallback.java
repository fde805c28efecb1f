package unnamed;

import com.example.base.dataModel.RainbowModel;

/**
 * Events of the aircraft SDK's registration and product connection, as DjiSdkHelper forwards them.
 */
public interface SdkEventCallback {
    void onRegisterSuccess(ErrorInfo error);

    void onRegisterFailure(ErrorInfo error);

    void onProductConnect(RainbowModel aircraftModel);

    void onProductDisconnect();

    void onProductChanged();

    void onComponentChanged();

    void onInitProcess(int progress);

    void onDatabaseDownloadProgress(long current, long total);
}
