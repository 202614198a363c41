// Stand-in for Cobblemon's client battle actor: its Pokémon on the field.
package com.cobblemon.mod.common.client.battle;

import java.util.List;

public record ClientBattleActor(List<ActiveClientBattlePokemon> activePokemon) {
    public List<ActiveClientBattlePokemon> getActivePokemon() {
        return activePokemon;
    }
}
