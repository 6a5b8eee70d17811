package b.b;

/**
 * Stand-in under its obfuscated name for Dagger's dagger.internal.Factory, a javax.inject.Provider.
 */
public interface c_2<T> extends javax.a.a_2<T>, dagger.internal.Factory<T> {
}
