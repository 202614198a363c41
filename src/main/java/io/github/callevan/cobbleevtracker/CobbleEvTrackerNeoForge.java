/*
 * Client-only NeoForge entry point that wires the tracker into the game. Registration events go on
 * the mod bus: the menu key mapping and a HUD layer. Per-tick updates come from the game-wide bus.
 * It also adds a config screen to the mod list, then initializes the tracker.
 */
package io.github.callevan.cobbleevtracker;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Dist.CLIENT means this class is loaded only on the client, never on a dedicated server.
 */
@Mod(value = "cobbleevtracker", dist = Dist.CLIENT)
public class CobbleEvTrackerNeoForge {
    public CobbleEvTrackerNeoForge(IEventBus modBus, ModContainer container) {
        modBus.addListener(RegisterKeyMappingsEvent.class, e -> e.register(CobbleEvTracker.OPEN_MENU));
        // registerAboveAll draws the HUD over every other GUI layer; the partial-tick argument is
        // ignored.
        modBus.addListener(RegisterGuiLayersEvent.class, e ->
                e.registerAboveAll(ResourceLocation.fromNamespaceAndPath("cobbleevtracker", "hud"),
                        (g, dt) -> EvHud.render(g)));
        // Tick events fire on NeoForge.EVENT_BUS rather than the mod bus; Post runs once per tick
        // after the client's own tick work.
        NeoForge.EVENT_BUS.addListener(ClientTickEvent.Post.class,
                e -> CobbleEvTracker.onClientTick(net.minecraft.client.Minecraft.getInstance()));
        container.registerExtensionPoint(IConfigScreenFactory.class,
                (IConfigScreenFactory) (mc, parent) -> new EvConfigScreen(parent));
        CobbleEvTracker.init();
    }
}
