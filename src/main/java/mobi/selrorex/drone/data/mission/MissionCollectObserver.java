package mobi.selrorex.drone.data.mission;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.Collections;
import java.util.List;

import mobi.selrorex.drone.data.LocalMission;

import unnamed.ListCallback;

public class MissionCollectObserver implements Observer {
    public final MissionListConsumer consumer;
    public final List list;

    public MissionCollectObserver(MissionListConsumer consumer, List list) {
        this.consumer = consumer;
        this.list = list;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onNext(Object localMission) {
        add((LocalMission) localMission);
    }

    public void add(LocalMission localMission) {
    }

    /**
     * Ends as onComplete does, as a mission whose details fail to load is still listed
     * (completeOnError): the list goes out and the type's emitter completes, so the next type loads.
     */
    @Override
    public void onError(Throwable throwable) {
        onComplete();
    }

    @Override
    public void onComplete() {
        Collections.sort(this.list, new ModifiedTimeComparator(this));
        this.consumer.missions.addAll(this.list);
        ListCallback callback = this.consumer.callback;
        if (callback != null) {
            callback.onItemsReceived(this.consumer.missions);
        }
        this.consumer.emitter.onComplete();
    }
}
