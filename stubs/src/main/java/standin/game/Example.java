// The README's example, the stand-in host's default driver: joins a world with two party Pokémon,
// ticks past the mod's grace period, gives EVs as the server would, and prints what the HUD, the
// toasts and the chat show; then opens the config screen with the key and prints it.
package standin.game;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.storage.ClientParty;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_332;

import org.lwjgl.glfw.GLFW;

public final class Example {
    private Example() {
    }

    public static void main(String[] args) {
        class_310 client = class_310.method_1551();
        ClientParty party = CobblemonClient.INSTANCE.getStorage().getParty();
        Pokemon sproutle = new Pokemon(PokemonSpecies.getByName("sproutle"));
        party.set(0, sproutle);
        party.set(1, new Pokemon(PokemonSpecies.getByName("pebblit")));
        client.joinWorld();
        client.tick(41);
        sproutle.getEvs().set(Stats.SPECIAL_ATTACK, 2);
        client.tick(1);

        print("HUD", client.render());
        System.out.println("== Toasts");
        client.shownToasts.forEach(System.out::println);
        System.out.println("== Chat");
        client.chat.forEach(System.out::println);

        client.pressKey(GLFW.GLFW_KEY_N, 0);
        client.tick(1);
        print("Config screen (key N)", client.render());
    }

    private static void print(String title, List<class_332.Drawn> drawn) {
        System.out.println("== " + title);
        drawn.stream().filter(d -> !d.kind().equals("fill")).forEach(System.out::println);
    }
}
