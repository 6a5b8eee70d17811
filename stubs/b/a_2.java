package b;

/**
 * Stand-in under its obfuscated name for Dagger's dagger.MembersInjector; a(T) is injectMembers(T).
 */
public interface a_2<T> extends dagger.MembersInjector<T> {
    void a(T instance);

    @Override
    default void injectMembers(T instance) {
        a(instance);
    }
}
