// Stand-in for NeoForge's mod list: the mods are the META-INF/neoforge.mods.toml files on the class
// path (read with toml4j), each mod file rooted where its toml lies.
package net.neoforged.fml;

import com.moandjiezana.toml.Toml;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.neoforged.neoforgespi.language.IModFileInfo;
import standin.game.Roots;

public final class ModList {
    private static ModList instance;

    private final Map<String, Path> roots = new LinkedHashMap<>();

    private ModList() throws IOException {
        for (URL url : Collections.list(ModList.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
            try (InputStream in = url.openStream()) {
                Path root = Roots.of(url).getParent().getParent();
                for (Toml mod : new Toml().read(in).getTables("mods")) {
                    roots.putIfAbsent(mod.getString("modId"), root);
                }
            }
        }
    }

    /**
     * NeoForge fills its mod list while loading; this stub instead builds it on the first call by
     * scanning the class path's neoforge.mods.toml files.
     */
    public static synchronized ModList get() {
        if (instance == null) {
            try {
                instance = new ModList();
            } catch (IOException e) {
                throw new IllegalStateException("neoforge.mods.toml", e);
            }
        }
        return instance;
    }

    public boolean isLoaded(String modId) {
        return roots.containsKey(modId);
    }

    public IModFileInfo getModFileById(String modId) {
        Path root = roots.get(modId);
        return root == null ? null : () -> path -> root.resolve(String.join("/", path));
    }
}
