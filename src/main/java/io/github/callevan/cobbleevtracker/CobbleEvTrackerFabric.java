/*
 * Connects the shared core to Fabric's client startup: registers the menu key, runs the core's
 * per-tick work at the end of every client tick, draws the HUD during HUD rendering, then
 * initializes the core.
 */
package io.github.callevan.cobbleevtracker;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

public class CobbleEvTrackerFabric implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		KeyBindingHelper.registerKeyBinding(CobbleEvTracker.OPEN_MENU);
		ClientTickEvents.END_CLIENT_TICK.register(CobbleEvTracker::onClientTick);
		// Only the graphics context is passed on; the frame timing argument is ignored.
		HudRenderCallback.EVENT.register((graphics, deltaTracker) -> EvHud.render(graphics));
		CobbleEvTracker.init();
	}
}
