/*
 * Re-exports the app's build type from the generated BuildConfig.
 */
package com.daltaro;

import com.creator.failarmy.BuildConfig;

public class AppInfo {
    public static final String BUILD_TYPE = BuildConfig.BUILD_TYPE;
}
