// Stand-in for Cobblemon's client battle Pokémon: its species and aspects.
package com.cobblemon.mod.common.client.battle;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.Set;

public record ClientBattlePokemon(Species species, Set<String> aspects) {
    public Species getSpecies() {
        return species;
    }

    public PokemonProperties getProperties() {
        return new PokemonProperties(aspects);
    }
}
