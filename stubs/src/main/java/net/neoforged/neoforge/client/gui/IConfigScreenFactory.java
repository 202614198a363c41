// Stand-in for NeoForge's config screen extension point: builds the config screen over the mods list.
package net.neoforged.neoforge.client.gui;

import net.minecraft.class_310;
import net.minecraft.class_437;

public interface IConfigScreenFactory {
    class_437 createScreen(class_310 client, class_437 modListScreen);
}
