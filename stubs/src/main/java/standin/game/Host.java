// Part of the stand-in host, inside the host class loader: plays the chosen loader. Fabric runs the
// mods' client entrypoints and hooks its tick and HUD events to the client; NeoForge builds each
// @Mod class found in the mod paths with a mod bus and a ModContainer, posts the registration events
// on the mod bus, and posts ClientTickEvent.Post on NeoForge.EVENT_BUS each tick. Both offer the
// mods list's config button.
package standin.game;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

public final class Host {
    private static final String MOD_ANNOTATION = "Lnet/neoforged/fml/common/Mod;";
    private static final Map<String, ModContainer> NEOFORGE_MODS = new HashMap<>();
    private static boolean fabric;

    private Host() {
    }

    public static void start(String side, List<Path> modPaths) throws Exception {
        class_310 client = class_310.method_1551();
        fabric = side.equals("fabric");
        if (fabric) {
            client.endTickHooks.add(() -> ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client));
            client.hudLayers.add(graphics -> HudRenderCallback.EVENT.invoker().onHudRender(graphics, 0F));
            FabricLoader.getInstance().start();
            return;
        }
        client.endTickHooks.add(() -> NeoForge.EVENT_BUS.post(new ClientTickEvent.Post()));
        IEventBus modBus = BusBuilder.builder().build();
        for (Class<?> type : modClasses(modPaths)) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && List.of(mod.dist()).contains(Dist.CLIENT) && ModList.get().isLoaded(mod.value())) {
                ModContainer container = new ModContainer();
                NEOFORGE_MODS.put(mod.value(), container);
                type.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
            }
        }
        modBus.post(new RegisterKeyMappingsEvent());
        modBus.post(new RegisterGuiLayersEvent());
    }

    /** The classes in the mod paths whose bytes name the @Mod annotation. */
    private static List<Class<?>> modClasses(List<Path> modPaths) throws IOException, ClassNotFoundException {
        List<Class<?>> found = new ArrayList<>();
        for (Path modPath : modPaths) {
            Path root = Files.isDirectory(modPath) ? modPath : FileSystems.newFileSystem(modPath).getPath("/");
            List<Path> classes;
            try (Stream<Path> files = Files.walk(root)) {
                classes = files.filter(p -> p.toString().endsWith(".class")).toList();
            }
            for (Path file : classes) {
                if (new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).contains(MOD_ANNOTATION)) {
                    String name = root.relativize(file).toString().replace('/', '.');
                    found.add(Class.forName(name.substring(0, name.length() - ".class".length()), true,
                            Host.class.getClassLoader()));
                }
            }
        }
        return found;
    }

    /** Opens the loader's mods list, then the mod's config screen from it; returns the list screen. */
    public static class_437 openModConfig(String modId) {
        class_310 client = class_310.method_1551();
        class_437 modList = new class_437(class_2561.method_43470("Mods")) {
        };
        client.method_1507(modList);
        client.method_1507(fabric
                ? FabricLoader.getInstance().modMenu.get(modId).getModConfigScreenFactory().create(modList)
                : NEOFORGE_MODS.get(modId).getCustomExtension(IConfigScreenFactory.class).orElseThrow()
                        .createScreen(client, modList));
        return modList;
    }
}
