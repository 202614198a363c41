/*
 * Tests the config screen's goal editing and the HUD editor, each method in a fresh Fabric host.
 * Typed digits pass from the goal boxes into EvGoals only while the spread stays within its
 * limits. The template button cycles through spreads, starting with one recommended from the base
 * stats of the planned evolution, which a tooltip explains. The HUD editor changes CONFIG's
 * corner, offsets and scale by drag, arrow keys and scroll, and it saves on ESC.
 */
package io.github.callevan.cobbleevtracker;

import static io.github.callevan.cobbleevtracker.Play.CLIENT;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.nio.file.Files;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_332;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.lwjgl.glfw.GLFW;

/** The goal boxes, the templates with the recommended spread, and the HUD editor. */
@ExtendWith(InHost.class)
class GoalScreensTest {
    private static final EvConfig CONFIG = CobbleEvTracker.CONFIG;

    /** Clicks the goal box beside a stat's label and types into it after clearing it. */
    private static void typeGoal(String label, String text) {
        // The box sits 30 px to the right of the label's left edge. Three backspaces empty any
        // box, since a valid goal has at most three digits.
        class_332.Drawn drawn = Play.find(label);
        CLIENT.click(drawn.x() + 30, drawn.y());
        for (int i = 0; i < 3; i++) {
            CLIENT.pressKey(GLFW.GLFW_KEY_BACKSPACE, 0);
        }
        CLIENT.typeText(text);
    }

    private static List<String> boxes() {
        // Matches texts made only of digits, including empty ones, so the six goal boxes are
        // listed in stat order whatever they hold.
        return Play.texts().stream().filter(text -> text.matches("\\d*")).toList();
    }

    private static String tooltipOver(String button) {
        class_332.Drawn drawn = Play.find(button);
        // Hovers one pixel below the top of the button at its middle, then renders a frame and
        // takes its first tooltip. orElseThrow fails the test if no tooltip is drawn.
        CLIENT.moveMouse(Play.middleX(drawn), drawn.y() + 1);
        return CLIENT.render().stream().filter(d -> d.kind().equals("tooltip")).findFirst().orElseThrow().text();
    }

    @Test
    void typedGoalsAreCheckedStoredAndSaved() throws Exception {
        UUID id = Play.join(Play.pokemon("sproutle"))[0].getUuid();
        Play.openConfig();
        // The box does not accept the x, so it reads 252 and HP's goal becomes 252.
        typeGoal("HP", "25x2");
        assertArrayEquals(new int[] {252, 0, 0, 0, 0, 0}, EvGoals.get(id));
        // Typing 253 stores 25, the last prefix within the 252 cap. The box still shows 253 and
        // draws it at 0xFF5555, while the valid 252 stays 0xE0E0E0.
        typeGoal("Atk", "253");
        assertEquals(0xFF5555, Play.find("253").color());
        assertEquals(0xE0E0E0, Play.find("252").color());
        assertArrayEquals(new int[] {252, 25, 0, 0, 0, 0}, EvGoals.get(id));
        typeGoal("Atk", "10");
        typeGoal("Spe", "200");
        // 49 on Def makes 252+10+49+200 = 511, which is past 510. Def therefore keeps the 4 from
        // its first digit, while the Total line counts the typed 49.
        typeGoal("Def", "49");
        assertArrayEquals(new int[] {252, 10, 4, 0, 0, 200}, EvGoals.get(id));
        assertEquals("Total 511/510", Play.find("Total").text());
        // With the total over 510, every numeric box is drawn at 0xFF5555.
        assertTrue(Play.texts().stream().filter(text -> text.matches("\\d+")).allMatch(text -> Play.find(text).color() == 0xFF5555));
        CLIENT.pressKey(GLFW.GLFW_KEY_ESCAPE, 0);
        assertTrue(Files.readString(EvConfig.DIR.resolve("goals.json")).contains(id.toString()));
    }

    @Test
    void templatesApplyAndClear() {
        UUID id = Play.join(Play.pokemon("sproutle"))[0].getUuid();
        Play.openConfig();
        // One click moves from the recommended spread to PHYSICAL_SWEEPER. Apply then writes it
        // into both the boxes and EvGoals, and Clear removes the goal.
        Play.clickOn("Template:");
        assertEquals("Template: 252 Atk / 252 Spe / 4 HP", Play.find("Template:").text());
        Play.clickOn("Apply");
        assertEquals(List.of("4", "252", "0", "0", "0", "252"), boxes());
        assertArrayEquals(EvGoals.Template.PHYSICAL_SWEEPER.evs(), EvGoals.get(id));
        Play.clickOn("Clear");
        assertNull(EvGoals.get(id));
    }

    @Test
    void withoutAPokemonTheGoalBoxesAreInactive() {
        Play.join();
        Play.openConfig();
        // With an empty party, the goal label says so, typed text is ignored, and the boxes and
        // Apply are drawn in their inactive colours.
        assertTrue(Play.texts().contains("EV goal (no Pokémon)"));
        typeGoal("HP", "4");
        assertEquals(List.of("0", "0", "0", "0", "0", "0"), boxes());
        assertEquals(0x707070, Play.find("0").color());
        assertEquals(0xA0A0A0, Play.find("Apply").color());
    }

    @Test
    void recommendedSpreadIsPlannedOnTheEndOfALinearLine() {
        Play.join(Play.pokemon("sproutle"));
        Play.openConfig();
        // Sproutle's template is computed from Thornoak, the end of its line, whose base stats
        // make it a fast special attacker.
        assertEquals("Template: Recommended: 252 SpA / 252 Spe / 4 HP", Play.find("Template:").text());
        assertEquals("""
                Planned on Thornoak: fast special attacker
                Base stats 80/82/83/100/100/80
                Sproutle is planned as Thornoak, the end of its line.
                A simple suggestion, not a competitive set.""", tooltipOver("Template:"));
    }

    @Test
    void branchingAndRegionalLinesAreFollowedAsTheyBranch() {
        Pokemon[] party = Play.join(Play.pokemon("pebblit"), Play.pokemon("marshpup", "tundran"), Play.pokemon("marshpup"));
        Play.openConfig();
        // Pebblit's line branches, so the plan stays on Pebblit itself, and its wall stats give
        // the HP/Def spread.
        assertTrue(tooltipOver("Template:").startsWith("Planned on Pebblit: wall\nBase stats 50/40/85/40/65/35\n"
                + "Its evolution branches"));
        assertEquals("Template: Recommended: 252 HP / 252 Def / 4 SpD", Play.find("Template:").text());
        // In FIXED mode the screen plans for fixedPokemon, so it is reopened after each change to
        // pick up the new Pokémon. The tundran Marshpup and the plain one follow different
        // branches and get different spreads.
        CONFIG.hudMode = EvConfig.HudMode.FIXED;
        CONFIG.fixedPokemon = party[1].getUuid().toString();
        CLIENT.method_1507(null);
        Play.openConfig();
        assertEquals("Template: Recommended: 252 SpA / 252 Spe / 4 HP", Play.find("Template:").text());
        CONFIG.fixedPokemon = party[2].getUuid().toString();
        CLIENT.method_1507(null);
        Play.openConfig();
        assertEquals("Template: Recommended: 252 HP / 252 Atk / 4 Def", Play.find("Template:").text());
    }

    @Test
    void hudEditorMovesScalesAndSaves() throws Exception {
        Play.join(Play.pokemon("sproutle"));
        Play.openConfig();
        Play.clickOn("Move and scale HUD");
        assertInstanceOf(HudEditScreen.class, CLIENT.field_1755);
        // Dragging the HUD from near the top left to near the bottom right of the window snaps it
        // to BOTTOM_RIGHT.
        CLIENT.mouseDown(10, 10);
        CLIENT.drag(600, 300);
        CLIENT.mouseUp(600, 300);
        assertEquals(EvConfig.HudCorner.BOTTOM_RIGHT, CONFIG.hudCorner);
        int offsetX = CONFIG.hudOffsetX;
        // In that corner, LEFT moves the box away from the right edge and raises hudOffsetX: 1 for
        // a plain press and 10 with shift, 11 in all.
        CLIENT.pressKey(GLFW.GLFW_KEY_LEFT, 0);
        CLIENT.pressKey(GLFW.GLFW_KEY_LEFT, GLFW.GLFW_MOD_SHIFT);
        assertEquals(offsetX + 11, CONFIG.hudOffsetX);
        // Each scroll notch changes the scale by 0.1. Twenty notches down stop at the 0.5 floor.
        CLIENT.scroll(600, 300, 1);
        assertEquals(1.1F, CONFIG.hudScale);
        for (int i = 0; i < 20; i++) {
            CLIENT.scroll(600, 300, -1);
        }
        assertEquals(0.5F, CONFIG.hudScale);
        Play.clickOn("Reset");
        assertEquals(List.of(EvConfig.HudCorner.TOP_LEFT, 0, 0, 1.0F),
                List.of(CONFIG.hudCorner, CONFIG.hudOffsetX, CONFIG.hudOffsetY, CONFIG.hudScale));
        // After Reset to TOP_LEFT, one RIGHT press sets hudOffsetX to 1. ESC then returns to the
        // config screen and saves that value to config.json.
        CLIENT.pressKey(GLFW.GLFW_KEY_RIGHT, 0);
        CLIENT.pressKey(GLFW.GLFW_KEY_ESCAPE, 0);
        assertInstanceOf(EvConfigScreen.class, CLIENT.field_1755);
        assertTrue(Files.readString(EvConfig.DIR.resolve("config.json")).contains("\"hudOffsetX\": 1"));
    }

    @Test
    void hudEditorShowsTheSampleWithoutAPokemon() {
        Play.join();
        // The editor opened with an empty party still draws a sample Pokémon to place.
        CLIENT.method_1507(new HudEditScreen(null));
        assertEquals("Sample Pokémon", Play.texts().getFirst());
    }
}
