// Stand-in for NeoForge's FML paths: <game dir>/config, the game dir being the working directory
// unless the system property standin.gameDir names another.
package net.neoforged.fml.loading;

import java.nio.file.Path;

import standin.game.Roots;

public enum FMLPaths {
    CONFIGDIR;

    public Path get() {
        return Roots.configDir();
    }
}
