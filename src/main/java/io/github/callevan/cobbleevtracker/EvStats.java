package io.github.callevan.cobbleevtracker;

import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.pokemon.EVs;

import java.util.Map;

import net.minecraft.class_2561;

/**
 * Helper for EV handling.
 *
 * <p>The order of the stats is HP, Attack, Defence, Sp. Atk, Sp. Def and
 * Speed ({@code [0..5]}).
 */
public final class EvStats {

    /** The 6 main stats, in HP, Attack, Defence, Sp. Atk, Sp. Def, Speed order. */
    public static final Stats[] STATS = {
            Stats.HP, Stats.ATTACK, Stats.DEFENCE,
            Stats.SPECIAL_ATTACK, Stats.SPECIAL_DEFENCE, Stats.SPEED
    };

    /** Translation key suffix for the short name of each stat (HP, Atk, Def...). */
    private static final String[] SHORT_KEYS = {
            "hp", "atk", "def", "sp_atk", "sp_def", "speed"
    };

    /**
     * Every 6-value array shares this indexing with STATS and SHORT_KEYS.
     */
    public static final int COUNT = STATS.length; // 6
    /** Maximum EVs per stat. */
    public static final int MAX_STAT = 252;
    /** Maximum total EVs. */
    public static final int MAX_TOTAL = 510;

    private EvStats() {}

    /** Reads the 6 current EVs from a table, in {@link #STATS} order. */
    public static int[] read(EVs evs) {
        int[] values = new int[COUNT];
        for (int i = 0; i < COUNT; i++) {
            values[i] = evs.getOrDefault(STATS[i]);
        }
        return values;
    }

    /**
     * Reads the 6 stats from a stat map, in {@link #STATS} order.
     *
     * <p>Stats missing from the map read as 0.
     *
     * @param yield stat values of a form
     * @return the 6 values
     */
    public static int[] read(Map<Stat, Integer> yield) {
        int[] values = new int[COUNT];
        for (int i = 0; i < COUNT; i++) {
            // Stats missing from the map read as 0 instead of unboxing a null.
            values[i] = yield.getOrDefault(STATS[i], 0);
        }
        return values;
    }

    /** Sum of the values; total EVs or the total of a yield. */
    public static int sum(int[] values) {
        int total = 0;
        for (int v : values) {
            total += v;
        }
        return total;
    }

    /** Short name of a stat (HP, Atk, Def...), from the Cobblemon translations. */
    public static class_2561 shortName(int index) {
        return class_2561.method_43471("cobblemon.ui.stats." + SHORT_KEYS[index]);
    }

    /** Full name of a stat (HP, Attack, Defence...). */
    public static class_2561 fullName(int index) {
        return STATS[index].getDisplayName();
    }

    /**
     * Renders distributed EVs compactly, ordered from most to least (e.g. "252 Spe / 252 Ats / 4 HP").
     *
     * @param evs 6 EVs in {@link #STATS} order
     * @return text with the distribution, or "0" if nothing has been given
     */
    public static class_2561 compact(int[] evs) {
        // Null means nothing has been appended yet, so the first part gets no separator.
        class_2561 result = null;
        // Walks values from highest to lowest so larger investments come first.
        for (int value = MAX_STAT; value > 0; value--) {
            // Within one value the stat order is kept, so 252 Attack comes before 252 Speed.
            // Values above MAX_STAT or below 1 are never shown.
            for (int i = 0; i < COUNT; i++) {
                if (evs[i] != value) {
                    continue;
                }
                class_2561 part = class_2561.method_43470(value + " ").method_10852(shortName(i));
                // The text so far is nested first, followed by the separator and then the new
                // part.
                result = result == null ? part
                        : class_2561.method_43473().method_10852(result).method_27693(" / ").method_10852(part);
            }
        }
        return result == null ? class_2561.method_43470("0") : result;
    }

    /**
     * Describes EV changes with their full stat names and a sign (e.g. "+252 Speed, -252 Defence").
     *
     * @param amounts 6 EV changes in {@link #STATS} order (0 = not distributed)
     * @return text with the changes, or {@code null} if everything is 0
     */
    public static class_2561 describe(int[] amounts) {
        class_2561 result = null;
        for (int i = 0; i < COUNT; i++) {
            // Zeros are skipped. Negatives already carry their minus sign, so only positives get a
            // "+", e.g. -252 renders as "-252".
            if (amounts[i] == 0) {
                continue;
            }
            class_2561 part = class_2561.method_43470((amounts[i] > 0 ? "+" : "") + amounts[i] + " ")
                    .method_10852(fullName(i));
            result = result == null ? part
                    : class_2561.method_43473().method_10852(result).method_27693(", ").method_10852(part);
        }
        // Null rather than empty text when every amount is 0, so callers must check.
        return result;
    }
}
