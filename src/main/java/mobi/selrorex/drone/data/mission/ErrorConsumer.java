package mobi.selrorex.drone.data.mission;

import io.reactivex.rxjava3.functions.Consumer;

public class ErrorConsumer implements Consumer {
    public final LocalMissionManager manager;

    public ErrorConsumer(LocalMissionManager manager) {
        this.manager = manager;
    }

    @Override
    public void accept(Object th) {
        handleError((Throwable) th);
    }

    public void handleError(Throwable th) {
    }
}
