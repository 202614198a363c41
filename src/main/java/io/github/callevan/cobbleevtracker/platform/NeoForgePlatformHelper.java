/*
 * Implements IPlatformHelper over NeoForge's FMLPaths and ModList and reports the platform as
 * NeoForge.
 */
package io.github.callevan.cobbleevtracker.platform;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforgespi.language.IModFileInfo;

public final class NeoForgePlatformHelper implements IPlatformHelper {
    @Override
    public String getPlatformName() {
        return "NeoForge";
    }

    @Override
    public Path getConfigDir() {
        return FMLPaths.CONFIGDIR.get();
    }

    @Override
    public boolean isModLoaded(String modId) {
        return ModList.get().isLoaded(modId);
    }

    @Override
    public Optional<Path> findModResource(String modId, String resourcePath) {
        IModFileInfo file = ModList.get().getModFileById(modId);
        // A mod id with no mod file gives empty instead of failing on the null.
        if (file == null) {
            return Optional.empty();
        }
        Path path = file.getFile().findResource(resourcePath);
        // Only a path that Files.exists confirms is returned, so a resource the mod file lacks
        // also gives empty, the same result as an unknown mod.
        return Files.exists(path) ? Optional.of(path) : Optional.empty();
    }
}
