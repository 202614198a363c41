/*
 * Finds the platform helper once, as the class initializes, by asking ServiceLoader through this
 * class's own loader for the first IPlatformHelper. If none is registered, initialization fails
 * with IllegalStateException.
 */
package io.github.callevan.cobbleevtracker;

import io.github.callevan.cobbleevtracker.platform.IPlatformHelper;

import java.util.ServiceLoader;

/** The loader's helper, registered by each loader's jar in META-INF/services. */
public final class Services {
    public static final IPlatformHelper PLATFORM = ServiceLoader
            .load(IPlatformHelper.class, Services.class.getClassLoader())
            .findFirst()
            .orElseThrow(() -> new IllegalStateException("No IPlatformHelper registered for this loader"));

    private Services() {
    }
}
