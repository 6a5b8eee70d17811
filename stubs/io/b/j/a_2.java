package io.b.j;

import io.reactivex.subjects.PublishSubject;

/**
 * Stand-in under its obfuscated name for RxJava 2's io.reactivex.subjects.PublishSubject: a() is create(),
 * b(T) is onNext(T); both hand on to the real subject.
 */
public final class a_2<T> extends io.b.l<T> implements io.b.r<T> {
    private a_2(PublishSubject<T> subject) {
        super(subject);
    }

    public static <T> a_2<T> a() {
        return new a_2<>(PublishSubject.<T>create());
    }

    @Override
    public void b(T value) {
        ((PublishSubject<T>) observable).onNext(value);
    }
}
