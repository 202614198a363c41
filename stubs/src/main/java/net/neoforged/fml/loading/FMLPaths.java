// Stand-in for NeoForge's FML paths: <game dir>/config, the game dir being the working directory
// unless the system property standin.gameDir names another.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    public Path get() {
        return Path.of(System.getProperty("standin.gameDir", "")).toAbsolutePath().resolve("config");
    }
}
