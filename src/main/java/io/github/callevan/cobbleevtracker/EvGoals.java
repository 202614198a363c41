package io.github.callevan.cobbleevtracker;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Objetivos de EVs por Pokémon. Se guardan aparte, en {@code goals.json} dentro de
 * {@link EvConfig#DIR}, y no dentro de {@link EvConfig}.
 *
 * <p>La clave es el UUID del {@link com.cobblemon.mod.common.pokemon.Pokemon}.
 */
public final class EvGoals {

    /**
     * Pretty printing keeps goals.json readable and editable by hand; load() drops any entries
     * that were edited into invalid values.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path PATH = EvConfig.DIR.resolve("goals.json");
    /**
     * Gson needs the full generic type to rebuild int[] values. Keys are UUID strings, because set
     * and get call toString() on the UUID.
     */
    private static final Type TYPE = new TypeToken<HashMap<String, int[]>>() {}.getType();

    /** Plantillas competitivas habituales. Nunca superan el tope total de 510 EVs. */
    public enum Template {
        /**
         * Each template sums to 508 (4 + 252 + 252), which stays within the 510 total that isValid
         * enforces.
         */
        PHYSICAL_SWEEPER(4, 252, 0, 0, 0, 252),
        SPECIAL_SWEEPER(4, 0, 0, 252, 0, 252),
        PHYSICAL_WALL(252, 0, 252, 0, 4, 0),
        SPECIAL_WALL(252, 0, 4, 0, 252, 0);

        private final int[] values;

        Template(int... values) {
            this.values = values;
        }

        /** Devuelve una copia, para que el llamador pueda modificarla. */
        public int[] evs() {
            // The enum's array is shared by every caller, so handing it out directly would let one
            // caller change the template for everyone.
            return values.clone();
        }
    }

    /** La copia en memoria del archivo; {@link #save} es el único que la vuelca a disco. */
    private static Map<String, int[]> goals = new HashMap<>();

    private EvGoals() {
    }

    static void load() {
        // With no file yet, the current in-memory map is kept, which is empty at startup.
        if (!Files.exists(PATH)) {
            return;
        }
        try (Reader reader = Files.newBufferedReader(PATH, StandardCharsets.UTF_8)) {
            // An empty file yields null. In that case, and on any read or parse error, the
            // previous map stays in place.
            Map<String, int[]> read = GSON.fromJson(reader, TYPE);
            if (read != null) {
                // Se descartan al leer los objetivos inválidos (por ejemplo, editados a mano)
                // y los que son todo ceros.
                read.values().removeIf(goal -> !isValid(goal) || EvStats.sum(goal) == 0);
                // The map is only replaced once filtering is done, so a partly bad file still
                // keeps its valid entries.
                goals = read;
            }
        } catch (IOException | JsonParseException e) {
            CobbleEvTracker.LOGGER.warn("No se pudo leer {}; se empieza sin objetivos", PATH, e);
        }
    }

    /** {@code true} si hay un valor por stat, cada uno entre 0 y 252, y la suma no pasa de 510. */
    public static boolean isValid(int[] goal) {
        // This covers null, short or long arrays, so callers can index up to COUNT without further
        // checks.
        if (goal == null || goal.length != EvStats.COUNT) {
            return false;
        }
        for (int v : goal) {
            if (v < 0 || v > EvStats.MAX_STAT) {
                return false;
            }
        }
        return EvStats.sum(goal) <= EvStats.MAX_TOTAL;
    }

    /** @return el objetivo del Pokémon, o {@code null} si no tiene ninguno definido. */
    public static int[] get(UUID pokemon) {
        int[] goal = goals.get(pokemon.toString());
        // Returns a copy so the caller can't change the stored goal without going through set.
        return goal == null ? null : goal.clone();
    }

    /** Deja el objetivo fijado, o lo borra si {@code goal} es todo ceros. */
    public static void set(UUID pokemon, int[] goal) {
        // Invalid goals are ignored silently, and any existing goal for that Pokémon stays as it
        // was.
        if (!isValid(goal)) {
            return;
        }
        if (EvStats.sum(goal) == 0) {
            goals.remove(pokemon.toString());
        } else {
            // Stores a copy so the caller can keep modifying its own array afterwards.
            goals.put(pokemon.toString(), goal.clone());
        }
    }

    /** Vuelca todos los objetivos a disco. */
    public static void save() {
        try {
            // Creating the directory first means the first save works even when the config folder
            // does not exist yet.
            Files.createDirectories(EvConfig.DIR);
            try (Writer writer = Files.newBufferedWriter(PATH, StandardCharsets.UTF_8)) {
                GSON.toJson(goals, TYPE, writer);
            }
        } catch (IOException e) {
            // On failure only a log line is written. The in-memory goals stay as they are and are
            // written again on the next save.
            CobbleEvTracker.LOGGER.warn("No se pudo guardar {}", PATH, e);
        }
    }
}
