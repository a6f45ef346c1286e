package com.garrevex.mengpin.utils;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 事件总线
 * <p>
 * Events reach subscribers on the thread that posts them; only those subscribed at that moment
 * get them.
 */
public class RxBusUtils {

    private static volatile RxBusUtils sInstance;

    private final Subject<Object> mBus = PublishSubject.create().toSerialized();

    private RxBusUtils() {
    }

    public static RxBusUtils get() {
        if (sInstance == null) {
            synchronized (RxBusUtils.class) {
                if (sInstance == null) {
                    sInstance = new RxBusUtils();
                }
            }
        }
        return sInstance;
    }

    public void post(Object event) {
        mBus.onNext(event);
    }

    /**
     * Only events of eventType (or its subclasses) pass.
     */
    public <T> Observable<T> toObservable(Class<T> eventType) {
        return mBus.ofType(eventType);
    }
}
