package javax.a;

/**
 * Stand-in under its obfuscated name for javax.inject.Provider; b() is get().
 */
public interface a_2<T> extends javax.inject.Provider<T> {
    T b();

    @Override
    default T get() {
        return b();
    }
}
