package io.b;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

/**
 * Stand-in under its obfuscated name for RxJava 2's io.reactivex.Observable: a thin wrapper that hands
 * every call on to the real Observable it holds.
 */
public class l<T> {
    protected final Observable<T> observable;

    public l(Observable<T> observable) {
        this.observable = observable;
    }

    public l<T> observeOn(Scheduler scheduler) {
        return new l<>(observable.observeOn(scheduler));
    }

    public l<T> subscribeOn(Scheduler scheduler) {
        return new l<>(observable.subscribeOn(scheduler));
    }

    public io.b.b.b_2 subscribe(io.b.d.f_2<? super T> onNext) {
        return io.b.b.b_2.Wrapper.of(observable.subscribe(onNext));
    }

    public io.b.b.b_2 subscribe(io.b.d.f_2<? super T> onNext, io.b.d.f_2<? super Throwable> onError) {
        return io.b.b.b_2.Wrapper.of(observable.subscribe(onNext, onError));
    }
}
