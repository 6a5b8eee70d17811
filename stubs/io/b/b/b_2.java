package io.b.b;

import io.reactivex.disposables.Disposable;

/**
 * Stand-in under its obfuscated name for RxJava 2's io.reactivex.disposables.Disposable.
 */
public interface b_2 extends Disposable {

    /** Presents a real Disposable under this name. */
    final class Wrapper implements b_2 {
        private final Disposable disposable;

        private Wrapper(Disposable disposable) {
            this.disposable = disposable;
        }

        public static b_2 of(Disposable disposable) {
            return new Wrapper(disposable);
        }

        @Override
        public void dispose() {
            disposable.dispose();
        }

        @Override
        public boolean isDisposed() {
            return disposable.isDisposed();
        }
    }
}
