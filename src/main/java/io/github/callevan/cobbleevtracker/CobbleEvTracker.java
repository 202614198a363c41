package io.github.callevan.cobbleevtracker;

import java.util.Arrays;

import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shared, loader-agnostic core of the mod.
 *
 * <p>Listeners subscribe to party changes by registering with {@link PartyWatcher}.
 * The ticking itself is driven by the platform, which calls {@link #onClientTick}.
 */
public final class CobbleEvTracker {

	public static final String MOD_ID = "cobbleevtracker";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	/**
	 * Built during class initialisation, so the first use of this class reads the config file and
	 * may write it.
	 */
	public static final EvConfig CONFIG = EvConfig.load();

	/** Key to open the config menu in-game. */
	public static final class_304 OPEN_MENU = new class_304(
			"key.cobbleevtracker.open_menu",
			class_3675.class_307.field_1668,
			GLFW.GLFW_KEY_N,
			"key.categories.cobbleevtracker"
	);

	private CobbleEvTracker() {
	}

	public static void init() {
		EvGoals.load();
		// Both listeners get every party EV change. The second one only logs the before and after
		// arrays.
		PartyWatcher.register(new EvNotifier());
		PartyWatcher.register((pokemon, before, after) -> LOGGER.info("[Cobble EV Tracker] EVs de {}: {} -> {}",
			pokemon.getDisplayName(false).getString(), Arrays.toString(before), Arrays.toString(after)));

		LOGGER.info("Cobble EV Tracker cargado ({})", Services.PLATFORM.getPlatformName());
	}

	/** Called once per client tick. Drives the party watcher, battle summary, rival tracking and the menu key. */
	public static void onClientTick(class_310 client) {
		// Runs even with no world loaded; the watchers handle that case themselves, as
		// BattleSummary does by resetting to idle.
		PartyWatcher.tick(client);
		BattleSummary.tick(client);
		EvNotifier.tickRival(client);

		// Drains every queued press of the key in this tick. Each press opens the menu with the
		// current screen as its parent.
		while (OPEN_MENU.method_1436()) {
			client.method_1507(new EvConfigScreen(client.field_1755));
		}
	}
}
