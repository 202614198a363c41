// Stand-in for Fabric Loader: the mods are the fabric.mod.json files on the class path; start() runs
// their client entrypoints and keeps their Mod Menu ones. The config directory is <game dir>/config,
// the game dir being the working directory unless the system property standin.gameDir names another.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.api.ClientModInitializer;
import standin.game.Roots;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private final Map<String, ModContainer> mods = new LinkedHashMap<>();
    private final Map<String, JsonObject> metadata = new LinkedHashMap<>();
    /** The Mod Menu entrypoints, by mod id. */
    public final Map<String, ModMenuApi> modMenu = new LinkedHashMap<>();

    private FabricLoader() {
        try {
            for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    String id = json.get("id").getAsString();
                    mods.putIfAbsent(id, new ModContainer(id, Roots.of(url).getParent()));
                    metadata.putIfAbsent(id, json);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("fabric.mod.json", e);
        }
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return Roots.configDir();
    }

    public boolean isModLoaded(String id) {
        return mods.containsKey(id);
    }

    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(mods.get(id));
    }

    /** Runs every mod's client entrypoints and keeps its modmenu ones. */
    public void start() throws ReflectiveOperationException {
        // Fabric Loader has no public start(). Here one call runs client entrypoints mod by mod,
        // in class-path order, and never runs the "main" ones, which Fabric Loader runs before the
        // client ones.
        for (Map.Entry<String, JsonObject> mod : metadata.entrySet()) {
            JsonObject entrypoints = mod.getValue().getAsJsonObject("entrypoints");
            if (entrypoints == null) {
                continue;
            }
            // Each entry must be a plain class-name string. Fabric Loader also accepts objects
            // naming an adapter and a value, and getAsString throws on those here.
            for (JsonElement entry : entries(entrypoints, "client")) {
                ((ClientModInitializer) create(entry.getAsString())).onInitializeClient();
            }
            for (JsonElement entry : entries(entrypoints, "modmenu")) {
                modMenu.put(mod.getKey(), (ModMenuApi) create(entry.getAsString()));
            }
        }
    }

    private static List<JsonElement> entries(JsonObject entrypoints, String kind) {
        return entrypoints.has(kind) ? entrypoints.getAsJsonArray(kind).asList() : List.of();
    }

    private static Object create(String name) throws ReflectiveOperationException {
        return Class.forName(name, true, FabricLoader.class.getClassLoader()).getDeclaredConstructor().newInstance();
    }
}
