/*
 * Tests how EvConfig and EvGoals read, clean and write their JSON files. Each test calls the
 * static load, set and save methods directly, then checks both the returned values and the text
 * left on disk. Both files sit at fixed paths under EvConfig.DIR, so every test shares that
 * directory and depends on the per-test delete to start from a first launch.
 */
package io.github.callevan.cobbleevtracker;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** config.json and goals.json in the Fabric helper's config directory, under the test run's game dir. */
class ConfigFilesTest {
    private static final Path CONFIG = EvConfig.DIR.resolve("config.json");
    private static final Path GOALS = EvConfig.DIR.resolve("goals.json");

    /**
     * Runs before each test so a load sees no file unless the test writes one itself.
     * createDirectories lets the deletes run even on a fresh game dir.
     */
    @BeforeEach
    void emptyConfigDir() throws Exception {
        Files.createDirectories(EvConfig.DIR);
        Files.deleteIfExists(CONFIG);
        Files.deleteIfExists(GOALS);
    }

    private static JsonObject read(Path file) throws Exception {
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    @Test
    void firstStartWritesTheDefaultsWithInfo() throws Exception {
        // DIR must resolve under the config folder of the game dir named by the standin.gameDir
        // property, so these files stay inside that run's directory.
        assertTrue(EvConfig.DIR.startsWith(Path.of(System.getProperty("standin.gameDir")).toAbsolutePath().resolve("config")));
        EvConfig.load();
        JsonObject json = read(CONFIG);
        assertTrue(json.get("_info").getAsString().contains("goals.json"));
        assertEquals("BATTLE_SUMMARY", json.get("gainTiming").getAsString());
        assertEquals("TOAST", json.get("gainMode").getAsString());
        assertTrue(json.get("hudEnabled").getAsBoolean());
    }

    @Test
    void handEditedFileLoadsSanitizedAndIsRewritten() throws Exception {
        // Each value is off in a different way: null enums, PER_CHANGE paired with NONE, offsets
        // beyond both limits, a NaN scale, a null name and an unknown key.
        Files.writeString(CONFIG, """
                {"_info": "old", "hudCorner": null, "hudMode": null, "gainTiming": "PER_CHANGE", "gainMode": "NONE",
                 "hudOffsetX": 5000, "hudOffsetY": -50, "hudScale": NaN, "fixedPokemon": null, "unknown": 1}""");
        EvConfig config = EvConfig.load();
        assertEquals(EvConfig.GainTiming.OFF, config.gainTiming);
        assertEquals(EvConfig.GainMode.TOAST, config.gainMode);
        assertEquals(EvConfig.HudCorner.TOP_LEFT, config.hudCorner);
        assertEquals(EvConfig.HudMode.FOLLOW_SELECTION, config.hudMode);
        // 5000 is clamped down to MAX_OFFSET and -50 up to MIN_OFFSET. The rewritten file then
        // shows the clamped X offset as 999.
        assertEquals(EvConfig.MAX_OFFSET, config.hudOffsetX);
        assertEquals(EvConfig.MIN_OFFSET, config.hudOffsetY);
        assertEquals(1.0F, config.hudScale);
        assertEquals("", config.fixedPokemon);
        JsonObject json = read(CONFIG);
        // Loading rewrites the file with the cleaned values and a regenerated _info text, and it
        // drops keys it does not know.
        assertEquals("OFF", json.get("gainTiming").getAsString());
        assertEquals(999, json.get("hudOffsetX").getAsInt());
        assertTrue(json.get("_info").getAsString().startsWith("Todo"));
        assertTrue(!json.has("unknown"));
        // 7.5 is above the scale range, so it loads as MAX_SCALE.
        Files.writeString(CONFIG, "{\"hudScale\": 7.5}");
        assertEquals(EvConfig.MAX_SCALE, EvConfig.load().hudScale);
    }

    @Test
    void unparsableFileKeepsDefaultsAndStaysOnDisk() throws Exception {
        // Broken JSON leaves every default in place, and the file is not overwritten, so the text
        // stays on disk as written.
        String broken = "{ \"hudEnabled\": false, oops";
        Files.writeString(CONFIG, broken);
        EvConfig config = EvConfig.load();
        assertTrue(config.hudEnabled);
        assertEquals(EvConfig.GainTiming.BATTLE_SUMMARY, config.gainTiming);
        assertEquals(broken, Files.readString(CONFIG));
    }

    @Test
    void goalsFileKeepsOnlyValidGoalsAndRoundTrips() throws Exception {
        UUID valid = UUID.randomUUID();
        UUID zero = UUID.randomUUID();
        UUID overStat = UUID.randomUUID();
        UUID overTotal = UUID.randomUUID();
        // Only the first goal survives. The second is all zero, the third has 253 in one stat
        // (over 252), and the fourth sums to 252+252+7 = 511 (over 510). The valid one sums to
        // 4+252+252 = 508.
        Files.writeString(GOALS, "{\"%s\": [4, 252, 0, 0, 0, 252], \"%s\": [0, 0, 0, 0, 0, 0], \"%s\": [253, 0, 0, 0, 0, 0], \"%s\": [252, 252, 7, 0, 0, 0]}"
                .formatted(valid, zero, overStat, overTotal));
        EvGoals.load();
        assertArrayEquals(new int[] {4, 252, 0, 0, 0, 252}, EvGoals.get(valid));
        assertNull(EvGoals.get(zero));
        assertNull(EvGoals.get(overStat));
        assertNull(EvGoals.get(overTotal));

        UUID other = UUID.randomUUID();
        // A total of exactly 510 is accepted. Setting all zeros then removes the valid goal, and
        // other's 756 total is refused, so its earlier 510 spread is kept.
        EvGoals.set(other, new int[] {252, 0, 252, 0, 6, 0});
        EvGoals.set(valid, new int[EvStats.COUNT]);
        EvGoals.set(other, new int[] {252, 252, 252, 0, 0, 0});
        EvGoals.save();
        // Writes the saved text back unchanged before reloading, so the load reads exactly what
        // save produced.
        Files.writeString(GOALS, Files.readString(GOALS));
        EvGoals.load();
        assertNull(EvGoals.get(valid));
        assertArrayEquals(new int[] {252, 0, 252, 0, 6, 0}, EvGoals.get(other));
        assertTrue(read(GOALS).has(other.toString()));
    }
}
