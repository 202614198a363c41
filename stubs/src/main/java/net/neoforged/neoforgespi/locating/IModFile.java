// Stand-in for NeoForge's mod file: resolves paths inside it.
package net.neoforged.neoforgespi.locating;

import java.nio.file.Path;

public interface IModFile {
    Path findResource(String... path);
}
