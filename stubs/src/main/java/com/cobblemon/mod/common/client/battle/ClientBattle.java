// Stand-in for Cobblemon's client battle: its id, whether it is only watched, and the wild side.
package com.cobblemon.mod.common.client.battle;

import java.util.UUID;

public final class ClientBattle {
    private final UUID battleId = UUID.randomUUID();
    private final boolean spectating;
    private final ClientBattleActor wildActor;

    public ClientBattle(boolean spectating, ClientBattleActor wildActor) {
        this.spectating = spectating;
        this.wildActor = wildActor;
    }

    public boolean getSpectating() {
        return spectating;
    }

    public UUID getBattleId() {
        return battleId;
    }

    public ClientBattleActor getWildActor() {
        return wildActor;
    }
}
