package io.b.i;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * Stand-in under its obfuscated name for RxJava 2's io.reactivex.schedulers.Schedulers; b() is io().
 */
public final class a_2 {
    private a_2() {
    }

    public static Scheduler b() {
        return Schedulers.io();
    }
}
