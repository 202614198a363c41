// Stand-in for Cobblemon's Pokemon as the client sees a party member.
package com.cobblemon.mod.common.pokemon;

import java.util.Set;
import java.util.UUID;

import net.minecraft.class_5250;

public final class Pokemon {
    private final UUID uuid = UUID.randomUUID();
    private final EVs evs = new EVs();
    private final Species species;
    private final Set<String> aspects;

    public Pokemon(Species species, String... aspects) {
        this.species = species;
        this.aspects = Set.of(aspects);
    }

    public UUID getUuid() {
        return uuid;
    }

    public EVs getEvs() {
        return evs;
    }

    /**
     * showTitle is ignored and this stub has no nickname; Cobblemon's Pokemon gives its nickname
     * when one is set.
     */
    public class_5250 getDisplayName(boolean showTitle) {
        return species.getTranslatedName().method_27661();
    }

    public Species getSpecies() {
        return species;
    }

    public FormData getForm() {
        return species.getForm(aspects);
    }

    public Set<String> getAspects() {
        return aspects;
    }
}
