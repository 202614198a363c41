/*
 * Tests the notices the mod raises as EVs change: gain toasts and chat lines, goal alerts with
 * sounds, battle summaries and the wild rival's yield. The helpers set EVs or battles on the
 * client and then tick, because the mod sees changes on the client tick. Assertions read the
 * toasts, chat lines and sounds the host recorded. Each method starts in a fresh host, so CONFIG
 * edits carry over only within one test.
 */
package io.github.callevan.cobbleevtracker;

import static io.github.callevan.cobbleevtracker.Play.CLIENT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.battle.ActiveClientBattlePokemon;
import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.client.battle.ClientBattleActor;
import com.cobblemon.mod.common.client.battle.ClientBattlePokemon;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.Set;

import net.minecraft.class_370;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** Gain notices, goal alerts, the battle summary and the rival's yield, driven by the client tick. */
@ExtendWith(InHost.class)
class NoticesTest {
    private static final EvConfig CONFIG = CobbleEvTracker.CONFIG;

    private static List<String> toasts() {
        return CLIENT.shownToasts.stream().map(class_370::toString).toList();
    }

    /** The server sets a stat; the next tick sees it. */
    private static void gain(Pokemon pokemon, Stats stat, int value) {
        pokemon.getEvs().set(stat, value);
        CLIENT.tick(1);
    }

    private static void battle(boolean spectating, String wildSpecies, String... aspects) {
        // The wild side has an empty first slot and the species in the second. A null species
        // gives a battle with no wild actor.
        ClientBattleActor wild = wildSpecies == null ? null : new ClientBattleActor(List.of(
                new ActiveClientBattlePokemon(null),
                new ActiveClientBattlePokemon(new ClientBattlePokemon(PokemonSpecies.getByName(wildSpecies), Set.of(aspects)))));
        CobblemonClient.INSTANCE.setBattle(new ClientBattle(spectating, wild));
        CLIENT.tick(1);
    }

    private static void endBattle(int ticks) {
        CobblemonClient.INSTANCE.setBattle(null);
        CLIENT.tick(ticks);
    }

    @Test
    void gainNoticesFollowTheTimingAndMode() {
        // Joins by hand with a single tick instead of Play.join, so the first change lands inside
        // the grace period.
        Pokemon pokemon = Play.pokemon("sproutle");
        CobblemonClient.INSTANCE.getStorage().getParty().set(0, pokemon);
        CLIENT.joinWorld();
        CLIENT.tick(1);
        // Speed is set to 2 on the second tick, followed by 38 more ticks, and no toast appears.
        // The 2 becomes the baseline, as the later change to 6 reports +4.
        gain(pokemon, Stats.SPEED, 2);
        CLIENT.tick(38);
        assertTrue(toasts().isEmpty());
        // System.err is swapped for a buffer to capture the mod's log of the EV arrays before and
        // after. finally restores it even if gain throws.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            gain(pokemon, Stats.SPEED, 6);
        } finally {
            System.setErr(err);
        }
        // Out of battle, the default BATTLE_SUMMARY timing still toasts a single change.
        assertEquals(List.of("Sproutle | +4 Speed"), toasts());
        assertTrue(log.toString().contains("EVs de Sproutle: [0, 0, 0, 0, 0, 2] -> [0, 0, 0, 0, 0, 6]"));

        CONFIG.gainTiming = EvConfig.GainTiming.PER_CHANGE;
        CONFIG.gainMode = EvConfig.GainMode.CHAT;
        gain(pokemon, Stats.HP, 1);
        assertEquals(List.of("[EV] Sproutle gained +1 HP"), CLIENT.chat);
        // OFF adds neither a chat line nor a toast.
        CONFIG.gainTiming = EvConfig.GainTiming.OFF;
        gain(pokemon, Stats.HP, 2);
        assertEquals(1, CLIENT.chat.size());
        assertEquals(1, toasts().size());
    }

    @Test
    void goalAlertsFireOnTheChangeThatReachesOrPassesAGoal() {
        Pokemon pokemon = Play.join(Play.pokemon("sproutle"))[0];
        CONFIG.gainTiming = EvConfig.GainTiming.OFF;
        // Goals are 4 HP and 8 Speed. Each stat that reaches its goal toasts, and the change that
        // completes the whole goal adds a third toast.
        EvGoals.set(pokemon.getUuid(), new int[] {4, 0, 0, 0, 0, 8});
        gain(pokemon, Stats.HP, 4);
        gain(pokemon, Stats.SPEED, 8);
        assertEquals(List.of("HP goal reached | Sproutle: 4/4", "Speed goal reached | Sproutle: 8/8",
                "EV goal complete! | Sproutle matches its EV goal"), toasts());
        // 10 passes the Speed goal and alerts once, by both toast and chat. 12 is still over the
        // goal and stays silent.
        gain(pokemon, Stats.SPEED, 10);
        gain(pokemon, Stats.SPEED, 12);
        assertEquals("Speed over goal! | Sproutle has 10 (goal 8)", toasts().get(3));
        assertEquals(4, toasts().size());
        assertEquals(List.of("[EV] Sproutle has 10 Speed EVs, over its goal of 8"), CLIENT.chat);
        assertEquals(List.of("entity.experience_orb.pickup", "entity.experience_orb.pickup",
                "ui.toast.challenge_complete", "block.note_block.bass"), CLIENT.playedSounds);

        // With both alerts off, returning to 8 and passing the zero Attack goal raise nothing.
        CONFIG.notifyOverGoal = false;
        CONFIG.notifyGoalReached = false;
        gain(pokemon, Stats.SPEED, 8);
        gain(pokemon, Stats.ATTACK, 1);
        gain(pokemon, Stats.ATTACK, 0);
        assertEquals(4, toasts().size());
    }

    @Test
    void battleSummaryListsEachPokemonThatGained() {
        Pokemon[] party = Play.join(Play.pokemon("sproutle"), Play.pokemon("pebblit"), Play.pokemon("marshpup"));
        battle(false, "pebblit");
        gain(party[0], Stats.DEFENCE, 1);
        gain(party[1], Stats.DEFENCE, 2);
        gain(party[1], Stats.SPEED, 3);
        assertTrue(toasts().isEmpty());
        // The summary waits: there is none 20 ticks after the battle ends and one on the 21st. It
        // groups each Pokémon's gains on its own line.
        endBattle(20);
        assertTrue(toasts().isEmpty());
        CLIENT.tick(1);
        assertEquals(List.of("Battle EVs | Sproutle: +1 Defence\nPebblit: +2 Defence, +3 Speed"), toasts());

        CONFIG.gainMode = EvConfig.GainMode.CHAT;
        CONFIG.gainTiming = EvConfig.GainTiming.BOTH;
        battle(false, "pebblit");
        gain(party[2], Stats.ATTACK, 1);
        // Under BOTH the gain is chatted at once, and starting another battle sends the first
        // battle's summary on the next tick.
        battle(false, "pebblit");
        CLIENT.tick(1);
        assertEquals(List.of("[EV] Marshpup gained +1 Attack", "[EV] Battle EVs — Marshpup: +1 Attack"), CLIENT.chat);
        gain(party[2], Stats.ATTACK, 2);
        // Leaving the world drops the pending summary, so only the per-change line for Attack 2 is
        // added.
        CLIENT.leaveWorld();
        CLIENT.tick(1);
        CLIENT.joinWorld();
        endBattle(60);
        assertEquals(3, CLIENT.chat.size());

        // While spectating, BATTLE_SUMMARY gives a per-change line and no summary.
        battle(true, "pebblit");
        CONFIG.gainTiming = EvConfig.GainTiming.BATTLE_SUMMARY;
        gain(party[2], Stats.ATTACK, 3);
        endBattle(30);
        assertEquals(List.of("[EV] Marshpup gained +1 Attack"), CLIENT.chat.subList(3, CLIENT.chat.size()));
    }

    @Test
    void rivalYieldIsShownOncePerWildBattle() {
        Play.join(Play.pokemon("sproutle"));
        // This first wild battle runs with showRivalYield still off, so it shows nothing.
        battle(false, "bramblet");
        endBattle(1);
        CONFIG.showRivalYield = true;
        // Neither a spectated battle nor a battle without a wild actor shows a yield.
        battle(true, "bramblet");
        battle(false, null);
        assertTrue(toasts().isEmpty());
        battle(false, "bramblet");
        // Extra ticks in the same battle do not repeat Bramblet's toast. The tundran Marshound
        // then yields no EVs.
        CLIENT.tick(5);
        battle(false, "marshound", "tundran");
        assertEquals(List.of("Bramblet yields | +2 Speed", "Marshound yields | No EVs"), toasts());
    }
}
