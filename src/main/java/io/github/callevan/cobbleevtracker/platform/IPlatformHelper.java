package io.github.callevan.cobbleevtracker.platform;

import java.nio.file.Path;
import java.util.Optional;

/**
 * Gathers what differs per platform: its name, the config directory, mod presence and bundled
 * resources.
 */
public interface IPlatformHelper {
    String getPlatformName();

    Path getConfigDir();

    boolean isModLoaded(String modId);

    /** Locates a resource file bundled with a mod, e.g. {@code data/x.json}. */
    Optional<Path> findModResource(String modId, String resourcePath);
}
