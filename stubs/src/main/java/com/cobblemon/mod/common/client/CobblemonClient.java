// Stand-in for Cobblemon's client: the party storage and the current battle, set by a driver.
package com.cobblemon.mod.common.client;

import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.client.storage.ClientStorageManager;

public final class CobblemonClient {
    public static final CobblemonClient INSTANCE = new CobblemonClient();

    private final ClientStorageManager storage = new ClientStorageManager();
    private ClientBattle battle;

    public ClientStorageManager getStorage() {
        return storage;
    }

    public ClientBattle getBattle() {
        return battle;
    }

    /** A battle starts, or ends with null. */
    public void setBattle(ClientBattle battle) {
        this.battle = battle;
    }
}
