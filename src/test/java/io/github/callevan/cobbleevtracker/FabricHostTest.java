/*
 * Tests the mod as the Fabric loader starts it, with each method run in a fresh host through
 * InHost. It covers the EV HUD, its hiding rules and placement, the menu key and the config
 * screen's buttons. Tests change fields of the shared CobbleEvTracker.CONFIG directly and read
 * each rendered frame through Play, so the HUD reflects the config at render time. Settings reach
 * config.json only when the config screen closes.
 */
package io.github.callevan.cobbleevtracker;

import static io.github.callevan.cobbleevtracker.Play.CLIENT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.class_332;
import net.minecraft.class_437;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.lwjgl.glfw.GLFW;

import standin.game.Host;

/** The mod started by the Fabric stand-in from its fabric.mod.json: HUD, key, config screen, editor. */
@ExtendWith(InHost.class)
class FabricHostTest {
    private static final EvConfig CONFIG = CobbleEvTracker.CONFIG;

    /**
     * With no goal set and EVs at zero, each stat shows 0/252, so finding that text means the HUD
     * was drawn.
     */
    private static boolean hudShown() {
        return Play.texts().contains("0/252");
    }

    private static String configFile() throws Exception {
        return Files.readString(EvConfig.DIR.resolve("config.json"));
    }

    @Test
    void hudShowsTheSelectedPokemonElseTheFirst() {
        Pokemon[] party = Play.join(Play.pokemon("sproutle"), Play.pokemon("pebblit"));
        CobblemonClient.INSTANCE.getStorage().setSelectedSlot(1);
        party[1].getEvs().set(Stats.DEFENCE, 100);
        assertEquals(List.of("Pebblit", "HP", "0/252", "Atk", "0/252", "Def", "100/252", "SpA", "0/252", "SpD",
                "0/252", "Spe", "0/252", "Total 100/510"), Play.texts());
        // Slot 4 holds no Pokémon, so the HUD falls back to the first party member.
        CobblemonClient.INSTANCE.getStorage().setSelectedSlot(4);
        assertEquals("Sproutle", Play.texts().getFirst());

        CONFIG.hudMode = EvConfig.HudMode.FIXED;
        CONFIG.fixedPokemon = party[1].getUuid().toString();
        assertEquals("Pebblit", Play.texts().getFirst());
        // A fixedPokemon that is not a UUID matches nobody, and in FIXED mode the HUD then draws
        // nothing instead of falling back.
        CONFIG.fixedPokemon = "not a uuid";
        assertFalse(hudShown());
    }

    @Test
    void barsAreColouredByTheGoal() {
        Pokemon pokemon = Play.join(Play.pokemon("sproutle"))[0];
        EvGoals.set(pokemon.getUuid(), new int[] {4, 252, 0, 0, 0, 252});
        // Against goals 4/252/0/0/0/252, these EVs give HP 4/4 and Spe 252/252 at goal, Atk
        // 100/252 below it, SpD 10/0 over a zero goal, and Def and SpA at 0/0.
        int[] evs = {4, 100, 0, 0, 10, 252};
        for (Stats stat : Stats.values()) {
            pokemon.getEvs().set(stat, evs[stat.ordinal()]);
        }
        List<class_332.Drawn> drawn = CLIENT.render();
        // Fills in either of the two excluded colours are skipped, which leaves the bars in stat
        // order. The 0/0 stats add no bar, so six stats yield four colours.
        List<Integer> bars = drawn.stream().filter(d -> d.kind().equals("fill"))
                .map(class_332.Drawn::color).filter(c -> c != 0xFF303030 && c != 0x80000000).toList();
        assertEquals(List.of(EvHud.GREEN, EvHud.BLUE, EvHud.RED, EvHud.GREEN), bars);
        assertEquals(List.of("4/4", "100/252", "0/0", "0/0", "10/0", "252/252"), Play.texts().stream()
                .filter(text -> text.contains("/") && !text.startsWith("Total")).toList());
        // A 0/0 stat's text is GRAY, while EVs above a zero goal turn the text RED, like its bar.
        assertEquals(EvHud.GRAY, Play.find("0/0").color());
        assertEquals(EvHud.RED, Play.find("10/0").color());
    }

    @Test
    void hudHidesWhenDisabledCoveredOrInBattle() {
        Play.join(Play.pokemon("sproutle"));
        assertTrue(hudShown());
        // Each hiding cause is switched on, checked and switched back before the next one, so each
        // assertion tests a single cause. F1 and F3 are pressed twice because each press toggles.
        CONFIG.onlyWithGoal = true;
        assertFalse(hudShown());
        CONFIG.onlyWithGoal = false;
        CLIENT.pressKey(GLFW.GLFW_KEY_F1, 0);
        assertFalse(hudShown());
        CLIENT.pressKey(GLFW.GLFW_KEY_F1, 0);
        CLIENT.pressKey(GLFW.GLFW_KEY_F3, 0);
        assertFalse(hudShown());
        CLIENT.pressKey(GLFW.GLFW_KEY_F3, 0);
        // Any ClientBattle set on the client hides the HUD, even one that is not spectated.
        CobblemonClient.INSTANCE.setBattle(new ClientBattle(false, null));
        assertFalse(hudShown());
        CobblemonClient.INSTANCE.setBattle(null);
        Play.openConfig();
        assertFalse(hudShown());
        CLIENT.method_1507(null);
        CONFIG.hudEnabled = false;
        assertFalse(hudShown());
    }

    @Test
    void hudIsPlacedByCornerOffsetAndScaleOnScreen() {
        Play.join(Play.pokemon("sproutle"));
        CONFIG.hudCorner = EvConfig.HudCorner.BOTTOM_RIGHT;
        CONFIG.hudOffsetX = 10;
        CONFIG.hudOffsetY = 0;
        CONFIG.hudScale = 2.0F;
        // The first drawn element is the HUD box. In this 640×360 window its right edge is 4 px in
        // from the screen edge plus the 10 px offset, so 640-4-10 = 626. Its bottom is 360-4 = 356
        // with offset 0.
        class_332.Drawn box = CLIENT.render().getFirst();
        assertEquals(640 - 4 - 10, box.x2());
        assertEquals(360 - 4, box.y2());
        // For text, x2 is read as scale in hundredths, as Play.middleX uses it, so 200 confirms
        // scale 2.
        assertEquals(200, Play.find("Sproutle").x2());
        // An offset of 999 would push the box past the left edge, but the box is kept on screen
        // with its left edge at x 0.
        CONFIG.hudOffsetX = 999;
        assertEquals(0, CLIENT.render().getFirst().x());
    }

    @Test
    void keyOpensTheConfigOverTheCurrentScreenAndEscGoesBack() {
        Play.join(Play.pokemon("sproutle"));
        Play.openConfig();
        assertInstanceOf(EvConfigScreen.class, CLIENT.field_1755);
        // When the config screen was opened with no screen behind it, ESC leaves field_1755 null.
        CLIENT.pressKey(GLFW.GLFW_KEY_ESCAPE, 0);
        assertNull(CLIENT.field_1755);
        // openModConfig returns the screen the config opens over. Pressing N inside the config
        // screen must not replace or close it, and Done must return to that returned screen.
        class_437 modList = Host.openModConfig(CobbleEvTracker.MOD_ID);
        assertInstanceOf(EvConfigScreen.class, CLIENT.field_1755);
        CLIENT.pressKey(GLFW.GLFW_KEY_N, 0);
        CLIENT.tick(1);
        Play.clickOn("Done");
        assertSame(modList, CLIENT.field_1755);
    }

    @Test
    void configButtonsChangeTheSettingsSavedOnClose() throws Exception {
        Pokemon[] party = Play.join(Play.pokemon("sproutle"), Play.pokemon("pebblit"));
        Play.openConfig();
        // Turning the HUD off happens first. The Fixed button is drawn at 0xA0A0A0 while Shows is
        // still set to Selected.
        Play.clickOn("HUD: ON");
        assertEquals(0xA0A0A0, Play.find("Fixed: Sproutle").color());
        // Switching to FIXED picks the first party member, and each later click on Fixed moves on
        // to the next one.
        Play.clickOn("Shows: Selected");
        CLIENT.tick(1);
        assertEquals(EvConfig.HudMode.FIXED, CONFIG.hudMode);
        assertEquals(party[0].getUuid().toString(), CONFIG.fixedPokemon);
        Play.clickOn("Fixed: Sproutle");
        assertEquals(party[1].getUuid().toString(), CONFIG.fixedPokemon);
        // With shift held, the click moves the timing from the BATTLE_SUMMARY default to
        // PER_CHANGE.
        CLIENT.heldModifiers = GLFW.GLFW_MOD_SHIFT;
        Play.clickOn("Gains: After battle");
        CLIENT.heldModifiers = 0;
        Play.clickOn("Show in: Toast");
        // Each toggle flips its default: Only with a goal and Rival yield turn on, while Goal
        // reached, Over goal and Pokédex yield turn off.
        for (String toggle : List.of("Only with a goal", "Goal reached", "Over goal", "Rival yield", "Pokédex yield")) {
            Play.clickOn(toggle + ":");
        }
        assertFalse(CONFIG.hudEnabled);
        assertEquals(EvConfig.GainTiming.PER_CHANGE, CONFIG.gainTiming);
        assertEquals(EvConfig.GainMode.CHAT, CONFIG.gainMode);
        assertTrue(CONFIG.onlyWithGoal && CONFIG.showRivalYield);
        assertFalse(CONFIG.notifyGoalReached || CONFIG.notifyOverGoal || CONFIG.showPokedexYield);
        // Nothing is written while the screen stays open. The ESC below triggers the save that the
        // loop checks.
        assertFalse(configFile().contains("\"hudEnabled\": false"));
        CLIENT.pressKey(GLFW.GLFW_KEY_ESCAPE, 0);
        String saved = configFile();
        for (String field : List.of("\"hudEnabled\": false", "\"hudMode\": \"FIXED\"", "\"gainTiming\": \"PER_CHANGE\"",
                "\"gainMode\": \"CHAT\"", "\"showRivalYield\": true", "\"fixedPokemon\": \"" + party[1].getUuid())) {
            assertTrue(saved.contains(field), field);
        }
    }

    @Test
    void smallWindowScalesTheLayoutAndClicksStillLand() {
        Play.join(Play.pokemon("sproutle"));
        // At 300×250 the layout is scaled so Done stays inside the window, and clicks at the
        // scaled text positions still reach their buttons.
        CLIENT.resize(300, 250);
        Play.openConfig();
        class_332.Drawn done = Play.find("Done");
        assertTrue(done.y() < 250 && done.x2() < 100);
        Play.clickOn("Rival yield: OFF");
        assertTrue(CONFIG.showRivalYield);
        Play.clickOn("Pokédex yield: ON");
        assertFalse(CONFIG.showPokedexYield);
    }
}
