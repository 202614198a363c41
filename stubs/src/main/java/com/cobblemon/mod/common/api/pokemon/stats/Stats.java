// Stand-in for Cobblemon's Stats: the six stats, named by Cobblemon's lang keys.
package com.cobblemon.mod.common.api.pokemon.stats;

import java.util.Locale;

import net.minecraft.class_2561;

public enum Stats implements Stat {
    HP, ATTACK, DEFENCE, SPECIAL_ATTACK, SPECIAL_DEFENCE, SPEED;

    /** The name in the species files. */
    public String id() {
        return name().toLowerCase(Locale.ROOT);
    }

    @Override
    public class_2561 getDisplayName() {
        return class_2561.method_43471("cobblemon.stat." + id() + ".name");
    }
}
