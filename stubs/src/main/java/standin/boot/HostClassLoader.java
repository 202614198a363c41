// Part of the stand-in host: the class loader that defines the game's, Cobblemon's and the mod's
// classes itself (mod paths first, then the class path), passing their bytes through the Mixin
// transformer. Libraries come from the parent loader.
package standin.boot;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public final class HostClassLoader extends URLClassLoader {
    private static final List<String> FROM_PARENT = List.of("java.", "javax.", "jdk.", "sun.", "com.sun.",
            "org.spongepowered.", "com.llamalad7.mixinextras.", "org.objectweb.asm.", "standin.boot.",
            "com.google.gson.", "org.slf4j.", "org.lwjgl.", "net.neoforged.bus.", "com.moandjiezana.toml.",
            "org.junit.", "org.opentest4j.", "org.apiguardian.");

    HostClassLoader(List<Path> modPaths) throws MalformedURLException {
        super("host", urls(modPaths), HostClassLoader.class.getClassLoader());
    }

    private static URL[] urls(List<Path> modPaths) throws MalformedURLException {
        List<URL> urls = new ArrayList<>();
        for (Path path : modPaths) {
            urls.add(path.toUri().toURL());
        }
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            urls.add(Path.of(entry).toUri().toURL());
        }
        return urls.toArray(URL[]::new);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        // Unlike URLClassLoader, which asks its parent first, this loader defines every name
        // outside these prefixes itself from its own URLs, mod paths first and then the class
        // path, and passes the bytes through the Mixin transformer.
        if (FROM_PARENT.stream().anyMatch(name::startsWith)) {
            return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded != null) {
                return loaded;
            }
            URL url = findResource(name.replace('.', '/') + ".class");
            if (url == null) {
                return super.loadClass(name, resolve);
            }
            try (InputStream in = url.openStream()) {
                byte[] bytes = MixinService.transform(name, in.readAllBytes());
                return defineClass(name, bytes, 0, bytes.length);
            } catch (IOException e) {
                throw new ClassNotFoundException(name, e);
            }
        }
    }

    boolean isLoaded(String name) {
        return findLoadedClass(name) != null;
    }

    @Override
    public URL getResource(String name) {
        URL url = findResource(name);
        return url != null ? url : super.getResource(name);
    }

    @Override
    public Enumeration<URL> getResources(String name) throws IOException {
        Enumeration<URL> own = findResources(name);
        // URLClassLoader's getResources returns the parent's results together with its own; here
        // the parent is asked only when this loader finds none.
        return own.hasMoreElements() ? own : super.getResources(name);
    }
}
