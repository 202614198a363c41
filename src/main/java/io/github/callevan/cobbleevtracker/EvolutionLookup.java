package io.github.callevan.cobbleevtracker;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

/**
 * Reads the evolutions of a species from Cobblemon's .json files, without
 * needing to keep a copy of the data. The species names map to
 * {@code data/cobblemon/species/<name>.json} resources and their evolutions
 * come directly from each file's {@code evolutions} field.
 */
public final class EvolutionLookup {

    /**
     * Built lazily by files(), so it stays null until the first lookup.
     */
    private static Map<String, Path> files;
    private static final Map<String, List<String>> CACHE = new HashMap<>();

    private EvolutionLookup() {}

    /**
     * List of possible evolutions of a form, as their {@code result} texts: each
     * entry is a species name, optionally followed by the aspects the new form declares.
     * Empty when the species has no loaded file or doesn't evolve.
     */
    public static List<String> evolutions(String species, String form) {
        // The key includes the form, so regional forms cache apart from the base species. Failed
        // reads also cache an empty list and are not retried.
        return CACHE.computeIfAbsent(species + "/" + form, key -> read(species, form));
    }

    private static List<String> read(String species, String form) {
        Path path = files().get(species);
        if (path == null) {
            return List.of();
        }
        try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            // Regional alternate forms have their own evolutions block next to the
            // base species one: without this they would inherit the base evolution.
            if (json.has("forms")) {
                // The first form whose name matches case-insensitively and that has its own
                // evolutions block wins.
                for (JsonElement element : json.getAsJsonArray("forms")) {
                    JsonObject formJson = element.getAsJsonObject();
                    if (formJson.has("name") && formJson.get("name").getAsString().equalsIgnoreCase(form)
                            && formJson.has("evolutions")) {
                        return results(formJson);
                    }
                }
            }
            // Falls back to the species block when no form matches or the matching form has no
            // evolutions.
            return results(json);
        } catch (IOException | RuntimeException e) {
            CobbleEvTracker.LOGGER.warn("No se pudieron leer las evoluciones de {}", species, e);
            return List.of();
        }
    }

    private static List<String> results(JsonObject json) {
        List<String> results = new ArrayList<>();
        if (json.has("evolutions")) {
            for (JsonElement element : json.getAsJsonArray("evolutions")) {
                JsonObject evolution = element.getAsJsonObject();
                // Entries without a result are skipped.
                if (evolution.has("result")) {
                    results.add(evolution.get("result").getAsString());
                }
            }
        }
        return results;
    }

    /**
     * Index of Cobblemon's species files, keyed by file stem ({@code slitherwing}).
     */
    private static Map<String, Path> files() {
        if (files != null) {
            return files;
        }
        // Assigned before walking, so a failed walk leaves an empty or partial index that is never
        // rebuilt.
        files = new HashMap<>();

        Optional<Path> root = Services.PLATFORM.findModResource("cobblemon", "data/cobblemon/species");
        if (root.isPresent()) {
            try (Stream<Path> paths = Files.walk(root.get())) {
                paths.filter(p -> p.toString().endsWith(".json")).forEach(p -> {
                    String name = p.getFileName().toString();
                    // "slitherwing.json" becomes "slitherwing". If two folders share a stem, the
                    // last one walked wins.
                    files.put(name.substring(0, name.length() - ".json".length()), p);
                });
            } catch (IOException e) {
                CobbleEvTracker.LOGGER.warn("No se pudo leer la lista de especies de Cobblemon", e);
            }
        }
        return files;
    }
}
