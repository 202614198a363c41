package io.github.callevan.cobbleevtracker;

import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_370;
import net.minecraft.class_5250;

/**
 * Batches the EV changes of a whole battle into one summary, one line per party
 * Pokémon that gained EVs.
 *
 * <p>Driven from the tick loop: we baseline the party's EVs when a battle starts and
 * diff them once it ends. After the battle disappears, a 20-tick grace period passes
 * before the summary is built. The summary is only shown when the gain timing is
 * BATTLE_SUMMARY or BOTH.
 */
public final class BattleSummary {

	/**
	 * Grace period in client ticks between the battle disappearing and the EV diff. At the usual
	 * 20 ticks per second this is one second.
	 */
	private static final int SETTLE_TICKS = 20;

	// Every line of one battle joined into a single toast, shown for 8 seconds.
	private static final class_370.class_9037 SUMMARY_TOAST = new class_370.class_9037(8000L);

	private enum State { IDLE, IN_BATTLE, SETTLING }

	private static State state = State.IDLE;
	private static UUID battleId;
	private static int settleTicks;
	/**
	 * Party EVs at battle start, keyed by Pokémon UUID. Filled by start and emptied by finish or
	 * when the world or player is gone.
	 */
	private static final Map<UUID, int[]> START = new HashMap<>();

	private BattleSummary() {}

	/** Whether a battle is currently being recorded. */
	public static boolean isCollecting() {
		return state != State.IDLE;
	}

	static void tick(class_310 client) {
		// With no world or player, a battle being recorded is dropped without any summary.
		if (client.field_1687 == null || client.field_1724 == null) {
			state = State.IDLE;
			START.clear();
			return;
		}
		ClientBattle battle = CobblemonClient.INSTANCE.getBattle();
		// Only count our own battles, never spectated ones.
		UUID current = battle != null && !battle.getSpectating() ? battle.getBattleId() : null;

		switch (state) {
			case IDLE -> {
				if (current != null) start(current);
			}
			case IN_BATTLE -> {
				// Different (or no) battle means the previous one is over; wait a
				// moment before summarising it.
				if (!battleId.equals(current)) {
					state = State.SETTLING;
					settleTicks = SETTLE_TICKS;
				}
			}
			case SETTLING -> {
				// A new battle cuts the grace period short. finish must run before start, because
				// start overwrites the state and clears the baseline the old battle still needs.
				if (current != null || --settleTicks <= 0) {
					finish(client);
					// Roll straight into a new battle if the grace period ended in one.
					if (current != null) start(current);
				}
			}
		}
	}

	private static void start(UUID id) {
		state = State.IN_BATTLE;
		battleId = id;
		// Any earlier snapshot is discarded, so a party member only gets a line if it was present
		// at this start.
		START.clear();
		for (Pokemon pokemon : CobblemonClient.INSTANCE.getStorage().getParty()) {
			if (pokemon != null) START.put(pokemon.getUuid(), EvStats.read(pokemon.getEvs()));
		}
	}

	private static void finish(class_310 client) {
		state = State.IDLE;

		List<class_2561> lines = new ArrayList<>();
		for (Pokemon pokemon : CobblemonClient.INSTANCE.getStorage().getParty()) {
			if (pokemon == null) continue;
			int[] before = START.get(pokemon.getUuid());
			if (before == null) continue; // not in the party when the battle started
			int[] after = EvStats.read(pokemon.getEvs());
			int[] delta = new int[EvStats.COUNT];
			// A delta can be negative if EVs dropped; for example, 10 before and 13 after gives 3.
			// describe returns null when there is nothing to report, and that Pokémon is skipped.
			for (int index = 0; index < EvStats.COUNT; index++) delta[index] = after[index] - before[index];
			class_2561 gains = EvStats.describe(delta);
			if (gains == null) continue;
			lines.add(class_2561.method_43469("cobbleevtracker.summary.line",
					pokemon.getDisplayName(false).method_27661().method_27692(class_124.field_1065), gains));
		}
		// The baseline is consumed even when the summary is disabled or empty, so it never leaks
		// into the next battle.
		START.clear();

		boolean wanted = CobbleEvTracker.CONFIG.gainTiming == EvConfig.GainTiming.BATTLE_SUMMARY
				|| CobbleEvTracker.CONFIG.gainTiming == EvConfig.GainTiming.BOTH;
		if (lines.isEmpty() || !wanted) return;

		CobbleEvTracker.LOGGER.info("[Cobble EV Tracker] Resumen del combate: {}",
				String.join(" | ", lines.stream().map(class_2561::getString).toList()));
		class_2561 title = class_2561.method_43471("cobbleevtracker.summary.title");
		if (CobbleEvTracker.CONFIG.gainMode == EvConfig.GainMode.CHAT) {
			// One chat line per Pokémon.
			for (class_2561 line : lines) {
				EvNotifier.chat(client, class_2561.method_43473().method_10852(title).method_27693(" — ").method_10852(line));
			}
		} else {
			// A single toast: title, then one Pokémon per line.
			class_5250 message = class_2561.method_43473();
			for (int index = 0; index < lines.size(); index++) {
				// The first line gets an empty prefix and later lines a newline, so the toast body
				// never starts with a blank line.
				message.method_10852(index == 0 ? class_2561.method_43473() : class_2561.method_43470("\n")).method_10852(lines.get(index));
			}
			client.method_1566().method_1999(class_370.method_29047(client, SUMMARY_TOAST, title, message));
		}
	}
}
