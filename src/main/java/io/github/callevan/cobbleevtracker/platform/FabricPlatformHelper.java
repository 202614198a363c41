/*
 * Implements IPlatformHelper by passing each query to FabricLoader's singleton and reporting the
 * platform as Fabric.
 */
package io.github.callevan.cobbleevtracker.platform;

import java.nio.file.Path;
import java.util.Optional;

import net.fabricmc.loader.api.FabricLoader;

public final class FabricPlatformHelper implements IPlatformHelper {
    @Override
    public String getPlatformName() {
        return "Fabric";
    }

    @Override
    public Path getConfigDir() {
        return FabricLoader.getInstance().getConfigDir();
    }

    @Override
    public boolean isModLoaded(String modId) {
        return FabricLoader.getInstance().isModLoaded(modId);
    }

    @Override
    public Optional<Path> findModResource(String modId, String resourcePath) {
        // Gives empty when no mod container has this id; otherwise the container's own path lookup
        // decides whether the resource is found.
        return FabricLoader.getInstance().getModContainer(modId).flatMap(mod -> mod.findPath(resourcePath));
    }
}
