package io.github.callevan.cobbleevtracker;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_332;

import org.lwjgl.glfw.GLFW;

/** Test helper, run inside the host: a party in a world, and what a frame draws. */
final class Play {
    static final class_310 CLIENT = class_310.method_1551();

    private Play() {
    }

    static Pokemon pokemon(String species, String... aspects) {
        return new Pokemon(PokemonSpecies.getByName(species), aspects);
    }

    /** Joins a world with this party and ticks past the mod's grace period. */
    static Pokemon[] join(Pokemon... party) {
        for (int slot = 0; slot < party.length; slot++) {
            CobblemonClient.INSTANCE.getStorage().getParty().set(slot, party[slot]);
        }
        CLIENT.joinWorld();
        CLIENT.tick(41);
        return party;
    }

    /** Presses the menu key with no screen open; the next tick opens the config screen. */
    static void openConfig() {
        CLIENT.pressKey(GLFW.GLFW_KEY_N, 0);
        CLIENT.tick(1);
    }

    static List<String> texts() {
        return CLIENT.render().stream().filter(d -> d.kind().equals("text")).map(class_332.Drawn::text).toList();
    }

    /** The first drawn text that starts with this. */
    static class_332.Drawn find(String start) {
        return CLIENT.render().stream().filter(d -> d.kind().equals("text") && d.text().startsWith(start))
                .findFirst().orElseThrow(() -> new AssertionError("not drawn: " + start + " in " + texts()));
    }

    /** Clicks the middle of a drawn text. */
    static void clickOn(String start) {
        CLIENT.click(middleX(find(start)), find(start).y() + 1);
    }

    static double middleX(class_332.Drawn text) {
        return text.x() + text.text().length() * 3 * text.x2() / 100.0;
    }
}
