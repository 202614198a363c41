package io.github.callevan.cobbleevtracker;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.class_2561;

/**
 * A simple role-based EV plan of 252 / 252 / 4.
 *
 * <p>The role depends on speed and the main attacking stat (Special Attack when it
 * is higher than Attack, otherwise Attack) compared with the bulk stats.
 */
public final class EvRecommender {

    /**
     * Indices follow the EvStats.STATS order, so they index both the base stats read by
     * EvStats.read and the evs array.
     */
    private static final int HP = 0, ATTACK = 1, DEFENCE = 2,
            SPECIAL_ATTACK = 3, SPECIAL_DEFENCE = 4, SPEED = 5;

    /** From here up, the speed deserves investing in it. */
    private static final int FAST = 80;
    /** From here up, the attacking stat is usable enough to invest in. */
    private static final int USEFUL_ATTACK = 75;
    /** From here up, a slow Pokémon's attacking stat is invested in instead of its bulk. */
    private static final int STRONG = 110;

    /** Limit of evolutions followed when planning for the end of the line. */
    private static final int MAX_STEPS = 4;

    /** Role chosen for the spread. */
    public enum Role {
        FAST_ATTACKER, FAST_SUPPORT, SLOW_ATTACKER, WALL
    }

    /**
     * Recommended spread.
     *
     * @param evs       index 0..5 in HP, Attack, Defence, Sp. Atk, Sp. Def, Speed order
     * @param special   whether the basis is the special attack (otherwise the physical one)
     * @param base      base stats that generated the plan
     * @param basedOn   species registered for the base stats
     * @param branches  whether the planning stopped at an evolution with branches
     */
    public record Recommendation(int[] evs, Role role, boolean special,
                                 int[] base, Species basedOn, boolean branches) {
        public class_2561 reason() {
            // Only attacker roles get a ".special" or ".physical" suffix. Support and wall keys
            // end at the role name, e.g. "cobbleevtracker.recommend.reason.wall".
            boolean attacker = role == Role.FAST_ATTACKER || role == Role.SLOW_ATTACKER;
            return class_2561.method_43471("cobbleevtracker.recommend.reason."
                    + role.name().toLowerCase(Locale.ROOT)
                    + (attacker ? (special ? ".special" : ".physical") : ""));
        }
    }

    private EvRecommender() {}

    /**
     * Plans the spread with the base stats of the Pokémon, or with those of its
     * highest evolution if it has a single evolutionary line with readable evolution data.
     */
    public static Recommendation recommend(Pokemon pokemon) {
        Species species = pokemon.getSpecies();
        FormData form = pokemon.getForm();
        boolean branches = false;

        // A species seen before makes visited.add return false, so an evolution chain that loops
        // ends there. MAX_STEPS caps the lookups at 4 either way.
        Set<String> visited = new HashSet<>();
        for (int step = 0; step < MAX_STEPS
                && visited.add(species.getResourceIdentifier().method_12832()); step++) {
            List<String> results = EvolutionLookup.evolutions(
                    species.getResourceIdentifier().method_12832(), form.getName());
            if (results.isEmpty()) {
                break;
            }

            Set<String> names = new LinkedHashSet<>();
            for (String result : results) {
                // The first token is the species name and the rest are aspects, e.g. "slowking
                // galarian" gives "slowking". The set merges several entries for the same species,
                // so they count as one line.
                names.add(result.trim().split("\\s+")[0].toLowerCase(Locale.ROOT));
            }
            if (names.size() > 1) {
                branches = true; // several evolutionary lines: stay at the current stage
                break;
            }

            // An unknown name stops the walk and plans on the stage already reached.
            Species next = PokemonSpecies.getByName(names.iterator().next());
            if (next == null) {
                break;
            }

            // Keep the current aspects (shiny, gender, side forms) and add the ones that the
            // evolution result declares (regional alternate forms that change the typing and
            // stats): e.g. the Galarian Slowpoke to Galarian Slowking, without losing "shiny".
            List<String> parts = new ArrayList<>(Arrays.asList(results.getFirst().trim().split("\\s+")));
            // Drops the species name, leaving only the declared aspect tokens.
            parts.removeFirst();
            Set<String> aspects = new HashSet<>(pokemon.getAspects());
            aspects.addAll(parts);

            species = next;
            form = next.getForm(aspects);
        }
        return recommend(EvStats.read(form.getBaseStats()), species, branches);
    }

    /**
     * Plans the spread from the base stats (in [HP, Attack, Defence, Sp. Atk, Sp. Def, Speed] order).
     *
     * @param base base stats of the form
     * @return the spread and its justification
     */
    private static Recommendation recommend(int[] base, Species basedOn, boolean branches) {
        int[] evs = new int[EvStats.COUNT];

        // On a tie the plan is physical.
        boolean special = base[SPECIAL_ATTACK] > base[ATTACK];
        int offense = special ? SPECIAL_ATTACK : ATTACK;
        // On a tie Defence is taken as the better defence.
        int bestDefence = base[DEFENCE] >= base[SPECIAL_DEFENCE] ? DEFENCE : SPECIAL_DEFENCE;
        int otherDefence = bestDefence == DEFENCE ? SPECIAL_DEFENCE : DEFENCE;
        int maxBulk = Math.max(base[HP], Math.max(base[DEFENCE], base[SPECIAL_DEFENCE]));

        Role role;
        // Speed is checked first. Base Speed 100, Sp. Atk 120 and Attack 60 gives 252 Sp. Atk /
        // 252 Speed / 4 HP. Every branch totals 508, within EvStats.MAX_TOTAL of 510.
        if (base[SPEED] >= FAST && base[offense] >= USEFUL_ATTACK) {
            role = Role.FAST_ATTACKER;
            evs[offense] = 252;
            evs[SPEED] = 252;
            evs[HP] = 4;
        } else if (base[SPEED] >= FAST) {
            role = Role.FAST_SUPPORT;
            evs[HP] = 252;
            evs[SPEED] = 252;
            evs[bestDefence] = 4;
        } else if (base[offense] >= STRONG || base[offense] > maxBulk) {
            role = Role.SLOW_ATTACKER;
            evs[HP] = 252;
            evs[offense] = 252;
            evs[bestDefence] = 4;
        } else { // slow and weak on the offensive: goes for bulk
            role = Role.WALL;
            evs[HP] = 252;
            evs[bestDefence] = 252;
            evs[otherDefence] = 4;
        }

        return new Recommendation(evs, role, special, base, basedOn, branches);
    }
}
