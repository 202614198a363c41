// Stand-in for Minecraft's client under its Mojang name, as NeoForge code names it: the same client.
package net.minecraft.client;

import net.minecraft.class_310;

public final class Minecraft {
    private Minecraft() {
    }

    public static class_310 getInstance() {
        return class_310.method_1551();
    }
}
