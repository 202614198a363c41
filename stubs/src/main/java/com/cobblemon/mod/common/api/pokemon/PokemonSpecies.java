// Stand-in for Cobblemon's species registry: data/cobblemon/species/<folder>/<name>.json on the
// class path, read on first use.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Species;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import standin.game.Roots;

public final class PokemonSpecies {
    private static Map<String, Species> species;

    private PokemonSpecies() {
    }

    /**
     * Reads every species file on the class path on the first call; the real registry is filled
     * when data packs load, not by a lookup.
     */
    public static synchronized Species getByName(String name) {
        if (species == null) {
            species = new HashMap<>();
            try {
                for (URL url : Collections.list(PokemonSpecies.class.getClassLoader().getResources("data/cobblemon/species"))) {
                    try (Stream<Path> files = Files.walk(Roots.of(url))) {
                        for (Path file : files.filter(p -> p.toString().endsWith(".json")).toList()) {
                            try (Reader reader = Files.newBufferedReader(file)) {
                                Species read = new Species(JsonParser.parseReader(reader).getAsJsonObject());
                                species.put(read.getResourceIdentifier().method_12832(), read);
                            }
                        }
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("species files", e);
            }
        }
        return species.get(name);
    }
}
