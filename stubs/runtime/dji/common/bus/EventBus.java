/* Run-time stand-in for the SDK's event bus (the provided jar's classes don't load on a JVM): a subject that hands each posted event to the registered observers of its class. */
package dji.common.bus;

import dji.thirdparty.rx.Observable;
import dji.thirdparty.rx.subjects.PublishSubject;
import dji.thirdparty.rx.subjects.SerializedSubject;
import dji.thirdparty.rx.subjects.Subject;

public class EventBus<T> {
    private final Subject<T, T> subject;

    EventBus(Subject<T, T> subject) {
        this.subject = subject;
    }

    EventBus() {
        this(new SerializedSubject<T, T>(PublishSubject.<T>create()));
    }

    public <E extends T> void post(E event) {
        subject.onNext(event);
    }

    public Observable<T> register() {
        return subject;
    }

    public <E extends T> Observable<E> register(Class<E> type) {
        return subject.ofType(type);
    }

    public Observable<Object> register(Class<?>... types) {
        return subject.filter(event -> {
            for (Class<?> type : types) {
                if (type.isInstance(event)) {
                    return true;
                }
            }
            return false;
        }).cast(Object.class);
    }

    public <E1 extends T, E2 extends T> Observable<Object> register(Class<E1> a, Class<E2> b) {
        return register(new Class<?>[]{a, b});
    }

    public <E1 extends T, E2 extends T, E3 extends T> Observable<Object> register(Class<E1> a, Class<E2> b, Class<E3> c) {
        return register(new Class<?>[]{a, b, c});
    }

    public <E1 extends T, E2 extends T, E3 extends T, E4 extends T> Observable<Object> register(Class<E1> a, Class<E2> b, Class<E3> c, Class<E4> d) {
        return register(new Class<?>[]{a, b, c, d});
    }

    public Observable<T> serializedRegister() {
        return register();
    }

    public <E extends T> Observable<E> serializedRegister(Class<E> type) {
        return register(type);
    }
}
