/*
 * Checks, through the headless client, that the Pokédex stats widget draws an EV yield label
 * beside its stat row with a hover tooltip, and draws nothing for another stat type, for a form
 * with no yield or with the option turned off.
 */
package io.github.callevan.cobbleevtracker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.client.gui.pokedex.PokedexGUI;
import com.cobblemon.mod.common.client.gui.pokedex.widgets.StatsWidget;

import java.util.List;
import java.util.Set;

import net.minecraft.class_332;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** The Pokédex EV yield, drawn by the two mixins applied by the host. */
@ExtendWith(InHost.class)
class PokedexTest {
    private static StatsWidget open(String species, String... aspects) {
        PokedexGUI pokedex = new PokedexGUI(PokemonSpecies.getByName(species), Set.of(aspects));
        Play.CLIENT.method_1507(pokedex);
        return pokedex.getStats();
    }

    /**
     * Each call renders a fresh frame. The pattern keeps only text that starts with "+digit" or
     * "EV yield", which leaves out the base-stat rows. The (?s) flag lets a tooltip that spans
     * several lines still match as a whole.
     */
    private static List<class_332.Drawn> yieldDrawn(String kind) {
        return Play.CLIENT.render().stream()
                .filter(d -> d.kind().equals(kind) && d.text().matches("(?s)(\\+\\d|EV yield).*")).toList();
    }

    @Test
    void yieldIsDrawnBesideItsStatRowWithATooltip() {
        Play.join(Play.pokemon("sproutle"));
        StatsWidget stats = open("bramblet");
        Play.CLIENT.moveMouse(stats.getPX() + 133, stats.getPY() + 10);
        // Speed has ordinal 5, so its row sits at getPY() + 4 + 6 * 5, and the label is expected
        // at getPX() + 132.
        assertEquals(List.of(new class_332.Drawn("text", "+2", stats.getPX() + 132, stats.getPY() + 4 + 6 * 5, 50, 0,
                0xFF2E9E46)), yieldDrawn("text"));
        assertEquals("EV yield: +2 Speed", yieldDrawn("tooltip").getFirst().text());

        stats.setSelectedStatTypeIndex(1);
        assertTrue(yieldDrawn("tooltip").isEmpty());
        // At x 130, left of the label, the tooltip stays off even after index 0 is selected again.
        Play.CLIENT.moveMouse(stats.getPX() + 130, stats.getPY() + 10);
        stats.setSelectedStatTypeIndex(0);
        assertTrue(yieldDrawn("tooltip").isEmpty());
    }

    @Test
    void nothingWithTheOptionOffOrAFormWithoutYield() {
        Play.join(Play.pokemon("sproutle"));
        open("marshound", "tundran");
        assertTrue(yieldDrawn("text").isEmpty());
        open("marshound");
        assertEquals("+2", yieldDrawn("text").getFirst().text());
        // The screen is not reopened, so the option is read anew when the next frame renders.
        CobbleEvTracker.CONFIG.showPokedexYield = false;
        assertTrue(yieldDrawn("text").isEmpty());
    }
}
