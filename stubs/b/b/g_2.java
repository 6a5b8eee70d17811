package b.b;

import dagger.internal.Preconditions;

/**
 * Stand-in under its obfuscated name for Dagger's dagger.internal.Preconditions; a is checkNotNull.
 */
public final class g_2 {
    private g_2() {
    }

    public static <T> T a(T reference, String errorMessage) {
        return Preconditions.checkNotNull(reference, errorMessage);
    }
}
