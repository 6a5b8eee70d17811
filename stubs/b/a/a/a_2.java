package b.a.a;

import android.support.v4.app.Fragment;

import dagger.android.support.AndroidSupportInjection;

/**
 * Stand-in under its obfuscated name for dagger-android-support's AndroidSupportInjection; a is inject.
 */
public final class a_2 {
    private a_2() {
    }

    public static void a(Fragment fragment) {
        AndroidSupportInjection.inject(fragment);
    }
}
