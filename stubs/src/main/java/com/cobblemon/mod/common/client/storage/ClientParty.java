// Stand-in for Cobblemon's client party: six slots, empty ones null.
package com.cobblemon.mod.common.client.storage;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public final class ClientParty implements Iterable<Pokemon> {
    private final List<Pokemon> slots = Arrays.asList(new Pokemon[6]);

    public List<Pokemon> getSlots() {
        return slots;
    }

    public void set(int slot, Pokemon pokemon) {
        slots.set(slot, pokemon);
    }

    public Pokemon findByUUID(UUID uuid) {
        return slots.stream().filter(p -> p != null && p.getUuid().equals(uuid)).findFirst().orElse(null);
    }

    @Override
    public Iterator<Pokemon> iterator() {
        return slots.iterator();
    }
}
