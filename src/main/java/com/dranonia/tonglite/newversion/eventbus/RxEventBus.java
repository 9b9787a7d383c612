package com.dranonia.tonglite.newversion.eventbus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 화면 사이 1회용 이벤트 버스.
 * postOneEvent 한 이벤트는 같은 타입의 다음 리스너가 등록될 때까지 보관되고,
 * 그 리스너에게 메인 스레드에서 한 번 전달된 뒤 이벤트와 리스너 모두 버려진다.
 */
public class RxEventBus {

    private static final RxEventBus instance = new RxEventBus();

    private final Subject<Object> bus = PublishSubject.create().toSerialized();
    private final Map<Class<?>, Object> pendingEvents = new ConcurrentHashMap<>();

    public static RxEventBus getInstance() {
        return instance;
    }

    // 같은 타입의 이전 이벤트는 새 이벤트로 바뀐다
    public void postOneEvent(Object event) {
        pendingEvents.put(event.getClass(), event);
        bus.onNext(event);
    }

    public <T> void oneEventRegisterListener(Consumer<T> listener, Class<T> type) {
        Observable.defer(() -> {
                    Object pending = pendingEvents.get(type);
                    return pending == null ? bus : bus.startWith(pending);
                })
                .ofType(type)
                .filter(event -> pendingEvents.remove(type, event))    // 먼저 받은 리스너만 전달
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener);
    }
}
