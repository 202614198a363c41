/*
 * Runs one end-to-end check of the mod under the NeoForge loader, in a fresh host set up by
 * InNeoForgeHost. It covers the platform lookup, the config written at startup, the HUD, the
 * config screen with its recommended template, the mod-list entry and the Pokédex yield.
 */
package io.github.callevan.cobbleevtracker;

import static io.github.callevan.cobbleevtracker.Play.CLIENT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.client.gui.pokedex.PokedexGUI;

import io.github.callevan.cobbleevtracker.platform.NeoForgePlatformHelper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.minecraft.class_437;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.lwjgl.glfw.GLFW;

import standin.game.Host;

/** The mod started by the NeoForge stand-in from its neoforge.mods.toml and @Mod class. */
@ExtendWith(NeoForgeHostTest.InNeoForgeHost.class)
class NeoForgeHostTest {
    /**
     * Points InHost at the neoforge side and loads the mod from its NeoForge resources and from
     * the compiled classes in target/classes.
     */
    static final class InNeoForgeHost extends InHost {
        @Override
        String side() {
            return "neoforge";
        }

        @Override
        List<Path> modPaths() {
            return List.of(Path.of("src/neoforge/resources"), Path.of("target/classes"));
        }
    }

    @Test
    void modRunsItsJobsUnderNeoForge() {
        assertInstanceOf(NeoForgePlatformHelper.class, Services.PLATFORM);
        // Starting the mod, before any screen is used, writes config.json under
        // config/cobbleevtracker in the run's game dir.
        assertTrue(Files.exists(Path.of(System.getProperty("standin.gameDir"), "config", "cobbleevtracker", "config.json")));
        Play.join(Play.pokemon("sproutle"));
        assertEquals("Sproutle", Play.texts().getFirst());

        Play.openConfig();
        assertEquals("Template: Recommended: 252 SpA / 252 Spe / 4 HP", Play.find("Template:").text());
        class_437 modList = Host.openModConfig(CobbleEvTracker.MOD_ID);
        assertInstanceOf(EvConfigScreen.class, CLIENT.field_1755);
        // Here ESC, not Done, returns to the screen the mod-list entry was opened from.
        CLIENT.pressKey(GLFW.GLFW_KEY_ESCAPE, 0);
        assertSame(modList, CLIENT.field_1755);

        // Pokédex yield is on by default, so Bramblet's +2 shows on the Pokédex screen.
        CLIENT.method_1507(new PokedexGUI(PokemonSpecies.getByName("bramblet"), Set.of()));
        assertTrue(Play.texts().contains("+2"));
    }
}
