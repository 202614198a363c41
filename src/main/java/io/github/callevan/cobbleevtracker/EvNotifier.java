/*
 * Reacts to EV changes reported through the party listener and, separately, to the start of a wild
 * battle. onEvsChanged first works out the per-stat difference and announces the gain as a toast
 * or in chat, as the settings say. It then checks the Pokémon's stored goal: it warns when a stat
 * crosses above its goal, celebrates when a stat lands exactly on it, and celebrates again when
 * all stats match. tickRival keeps the last handled battle id in static state, so repeated calls
 * announce each battle's wild yield only once.
 */
package io.github.callevan.cobbleevtracker;

import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.battle.ActiveClientBattlePokemon;
import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.client.battle.ClientBattleActor;
import com.cobblemon.mod.common.client.battle.ClientBattlePokemon;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.UUID;

import net.minecraft.class_1109;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_370;

/**
 * Avisos de EVs ganados, de objetivos pasados o alcanzados y del reparto del rival salvaje.
 */
public final class EvNotifier implements PartyWatcher.Listener {

    private static final class_370.class_9037 GAIN_TOAST = new class_370.class_9037(4_000L);
    private static final class_370.class_9037 GOAL_TOAST = new class_370.class_9037(6_000L);
    private static final class_370.class_9037 OVER_TOAST = new class_370.class_9037(8_000L);
    private static final class_370.class_9037 RIVAL_TOAST = new class_370.class_9037(5_000L);

    /** Último combate ya atendido, para no repetir el aviso en cada tick. */
    private static UUID rivalBattleId;

    @Override
    public void onEvsChanged(Pokemon pokemon, int[] before, int[] after) {
        class_310 client = class_310.method_1551();
        EvConfig config = CobbleEvTracker.CONFIG;
        class_2561 name = pokemon.getDisplayName(false);

        // 1) Lo que se va ganando.
        int[] diff = new int[EvStats.COUNT];
        // Example: before {0,250,0,0,0,4} and after {0,252,0,0,0,4} give diff {0,2,0,0,0,0}; when
        // describe returns null for a diff, no gain notice is shown.
        for (int i = 0; i < EvStats.COUNT; i++) {
            diff[i] = after[i] - before[i];
        }
        class_2561 gained = EvStats.describe(diff);
        // Only the gain notice depends on the timing setting; the goal checks below run whatever
        // showsGainNow returns.
        if (gained != null && showsGainNow(config)) {
            switch (config.gainMode) {
                case TOAST -> class_370.method_27024(client.method_1566(), GAIN_TOAST, name, gained);
                case CHAT -> chat(client, class_2561.method_43469(
                    "cobbleevtracker.gain.chat",
                    name.method_27661().method_27692(class_124.field_1065),
                    gained
                ));
                case NONE -> {
                }
            }
        }

        // 2) Los objetivos: se avisa al pasarse de uno y al alcanzarlo justo.
        int[] goal = EvGoals.get(pokemon.getUuid());
        // Without a goal there is nothing to compare, so Pokémon with no goal only ever get gain
        // notices.
        if (goal == null) {
            return;
        }

        for (int i = 0; i < EvStats.COUNT; i++) {
            // Both bounds are needed so the warning fires only on the change that crosses the
            // goal. With goal 252, going from 250 to 254 warns, but a later change from 254 to 256
            // does not, because before is already over.
            if (after[i] > goal[i] && before[i] <= goal[i]) {
                if (config.notifyOverGoal) {
                    class_370.method_27024(
                        client.method_1566(), OVER_TOAST,
                        class_2561.method_43469("cobbleevtracker.over.toast.title", EvStats.fullName(i)),
                        class_2561.method_43469("cobbleevtracker.over.toast.message", name, after[i], goal[i])
                    );
                    chat(client, class_2561.method_43469(
                        "cobbleevtracker.over.chat",
                        name.method_27661().method_27692(class_124.field_1065),
                        after[i],
                        EvStats.fullName(i),
                        goal[i]
                    ).method_27692(class_124.field_1061));
                    play(client, class_3417.field_14624.comp_349());
                }
            } else if (goal[i] > 0 && after[i] == goal[i] && before[i] < goal[i]) {
                if (config.notifyGoalReached) {
                    class_370.method_27024(
                        client.method_1566(), GOAL_TOAST,
                        class_2561.method_43469("cobbleevtracker.goal.toast.title", EvStats.fullName(i)),
                        class_2561.method_43469("cobbleevtracker.goal.toast.message", name, after[i], goal[i])
                    );
                    play(client, class_3417.field_14627);
                }
            }
        }

        // Checking that before did not already match makes the completion notice fire once, on the
        // change that makes every stat equal its goal.
        if (config.notifyGoalReached && matches(after, goal) && !matches(before, goal)) {
            class_370.method_27024(
                client.method_1566(), GOAL_TOAST,
                class_2561.method_43471("cobbleevtracker.complete.toast.title"),
                class_2561.method_43469("cobbleevtracker.complete.toast.message", name)
            );
            play(client, class_3417.field_14709);
        }
    }

    /** ¿Toca anunciar la ganancia ahora, o queda para el resumen del combate? */
    private static boolean showsGainNow(EvConfig config) {
        return switch (config.gainTiming) {
            // With BATTLE_SUMMARY, gains are shown now only while no battle summary is collecting.
            // OFF never shows them here.
            case PER_CHANGE, BOTH -> true;
            case BATTLE_SUMMARY -> !BattleSummary.isCollecting();
            case OFF -> false;
        };
    }

    /**
     * Both arrays must hold at least EvStats.COUNT values; goals from EvGoals.get pass isValid, so
     * they hold exactly that many.
     */
    private static boolean matches(int[] evs, int[] goal) {
        for (int i = 0; i < EvStats.COUNT; i++) {
            if (evs[i] != goal[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Avisa de lo que reparte el Pokémon salvaje nada más arrancar el combate. El reparto se
     * lee de la forma de la especie que está en combate.
     */
    static void tickRival(class_310 client) {
        // Having no world counts as no battle, so the stored id is cleared and the next battle is
        // announced again.
        ClientBattle battle = client.field_1687 == null ? null : CobblemonClient.INSTANCE.getBattle();
        if (battle == null) {
            rivalBattleId = null;
            return;
        }
        UUID battleId = battle.getBattleId();
        // Cada combate se avisa una sola vez.
        if (battleId.equals(rivalBattleId)) {
            return;
        }

        ClientBattleActor wild = battle.getWildActor();
        if (!CobbleEvTracker.CONFIG.showRivalYield || battle.getSpectating() || wild == null) {
            // Se marca como visto: si la opción se activa a mitad de combate, se aplica en el
            // siguiente.
            rivalBattleId = battleId;
            return;
        }

        // Only the first active wild Pokémon with battle data is announced, and then the method
        // returns. If none has data yet, the id stays unmarked and a later call tries again.
        for (ActiveClientBattlePokemon active : wild.getActivePokemon()) {
            ClientBattlePokemon pokemon = active.getBattlePokemon();
            if (pokemon == null) {
                continue;
            }
            Species species = pokemon.getSpecies();
            // The yield comes from the form that matches the battle Pokémon's aspects, not from
            // the species' default form.
            FormData form = species.getForm(pokemon.getProperties().getAspects());
            class_2561 yield = EvStats.describe(EvStats.read(form.getEvYield()));
            class_2561 message = yield != null
                ? yield
                : class_2561.method_43471("cobbleevtracker.rival.toast.none");
            class_370.method_27024(
                client.method_1566(), RIVAL_TOAST,
                class_2561.method_43469("cobbleevtracker.rival.toast.title",
                    species.getTranslatedName()),
                message
            );
            rivalBattleId = battleId;
            return;
        }
    }

    static void chat(class_310 client, class_2561 message) {
        // Without a player nothing is sent. Otherwise the message goes after an "[EV] " prefix.
        if (client.field_1724 != null) {
            client.field_1724.method_7353(class_2561.method_43470("[EV] ").method_27692(class_124.field_1062).method_10852(message), false);
        }
    }

    private static void play(class_310 client, class_3414 sound) {
        client.method_1483().method_4873(class_1109.method_4758(sound, 1.0F));
    }
}
