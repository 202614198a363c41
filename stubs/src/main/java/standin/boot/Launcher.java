// The stand-in host's launcher: <launcher> fabric|neoforge <mod jar>[:more mod paths] [driver class].
// It boots the real Mixin library once, adds the mixin configs the mods' metadata names, builds a
// host class loader and starts the chosen stand-in loader in it, then runs the driver's main there.
package standin.boot;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import com.moandjiezana.toml.Toml;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class Launcher {
    private static boolean mixinBooted;

    private Launcher() {
    }

    public static void main(String[] args) throws Throwable {
        if (args.length < 2) {
            System.err.println("usage: Launcher fabric|neoforge <mod jar> [driver class]");
            System.exit(2);
        }
        List<Path> modPaths = new ArrayList<>();
        for (String path : args[1].split(File.pathSeparator)) {
            modPaths.add(Path.of(path));
        }
        run(boot(args[0], modPaths), args.length > 2 ? args[2] : "standin.game.Example");
    }

    /** A new host with its own game state, the loader started; Mixin is booted on the first call. */
    public static synchronized ClassLoader boot(String side, List<Path> modPaths) throws Throwable {
        HostClassLoader loader = new HostClassLoader(modPaths);
        MixinService.loader = loader;
        if (!mixinBooted) {
            System.setProperty("mixin.service", MixinService.class.getName());
            MixinBootstrap.init();
            // The side is always CLIENT here, for neoforge too; real loaders set it from the
            // environment they run in.
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            MixinExtrasBootstrap.init();
        }
        for (String config : mixinConfigs(loader, side)) {
            Mixins.addConfiguration(config);
        }
        if (!mixinBooted) {
            MixinService.enterDefaultPhase();
            mixinBooted = true;
        }
        Thread.currentThread().setContextClassLoader(loader);
        invoke(Class.forName("standin.game.Host", true, loader).getMethod("start", String.class, List.class),
                side, modPaths);
        return loader;
    }

    public static void run(ClassLoader loader, String driver) throws Throwable {
        invoke(Class.forName(driver, true, loader).getMethod("main", String[].class), (Object) new String[0]);
    }

    private static void invoke(Method method, Object... args) throws Throwable {
        try {
            method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /** The mixin configs named by every fabric.mod.json, or every neoforge.mods.toml. */
    private static List<String> mixinConfigs(ClassLoader loader, String side) throws Exception {
        List<String> configs = new ArrayList<>();
        boolean fabric = side.equals("fabric");
        for (URL url : Collections.list(loader.getResources(fabric ? "fabric.mod.json" : "META-INF/neoforge.mods.toml"))) {
            try (InputStream in = url.openStream()) {
                if (fabric) {
                    JsonElement mixins = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                            .getAsJsonObject().get("mixins");
                    if (mixins != null) {
                        // Entries are read as plain strings; Fabric Loader also accepts entries
                        // that are objects naming a config and an environment.
                        mixins.getAsJsonArray().forEach(config -> configs.add(config.getAsString()));
                    }
                } else {
                    List<Toml> mixins = new Toml().read(in).getTables("mixins");
                    if (mixins != null) {
                        mixins.forEach(config -> configs.add(config.getString("config")));
                    }
                }
            }
        }
        return configs;
    }
}
