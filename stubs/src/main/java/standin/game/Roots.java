// Part of the stand-in host: the Path of a class path resource, in a folder or inside a jar, and the
// game's config directory.
package standin.game;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.util.Map;

public final class Roots {
    private Roots() {
    }

    /** <game dir>/config, the game dir being the working directory unless standin.gameDir names another. */
    public static Path configDir() {
        return Path.of(System.getProperty("standin.gameDir", "")).toAbsolutePath().resolve("config");
    }

    public static Path of(URL url) {
        try {
            URI uri = url.toURI();
            if (uri.getScheme().equals("jar")) {
                try {
                    FileSystems.newFileSystem(uri, Map.of());
                } catch (FileSystemAlreadyExistsException opened) {
                    // opened earlier
                }
            }
            return Path.of(uri);
        } catch (URISyntaxException | IOException e) {
            throw new IllegalStateException("no path for " + url, e);
        }
    }
}
