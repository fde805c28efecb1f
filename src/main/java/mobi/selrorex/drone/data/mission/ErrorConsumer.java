package mobi.selrorex.drone.data.mission;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.functions.Consumer;

public class ErrorConsumer implements Consumer {
    public final LocalMissionManager manager;
    public final ObservableEmitter emitter;

    public ErrorConsumer(LocalMissionManager manager, ObservableEmitter emitter) {
        this.manager = manager;
        this.emitter = emitter;
    }

    @Override
    public void accept(Object th) {
        handleError((Throwable) th);
    }

    /** A type whose missions cannot be listed is passed over, so the other types are still listed. */
    public void handleError(Throwable th) {
        MissionListConsumer.completeOnError(this.emitter, th);
    }
}
