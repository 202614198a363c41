// Stand-in for Cobblemon's active battle slot; empty until its Pokémon's data arrives.
package com.cobblemon.mod.common.client.battle;

public record ActiveClientBattlePokemon(ClientBattlePokemon battlePokemon) {
    public ClientBattlePokemon getBattlePokemon() {
        return battlePokemon;
    }
}
