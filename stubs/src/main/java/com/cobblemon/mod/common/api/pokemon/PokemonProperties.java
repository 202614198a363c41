// Stand-in for Cobblemon's PokemonProperties: the aspects of a battler.
package com.cobblemon.mod.common.api.pokemon;

import java.util.Set;

public record PokemonProperties(Set<String> aspects) {
    public Set<String> getAspects() {
        return aspects;
    }
}
