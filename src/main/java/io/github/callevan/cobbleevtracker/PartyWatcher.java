package io.github.callevan.cobbleevtracker;

import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_310;

/**
 * Observes the party on the client side and notifies when any Pokémon's EVs
 * change. The local party is polled every tick and compared with snapshots.
 */
public final class PartyWatcher {

	/**
	 * Ticks to wait after entering the world before reporting changes, while the
	 * party is still being filled in.
	 */
	private static final int GRACE_TICKS = 40;

	/** Callbacks invoked when a Pokémon's EVs change. */
	public interface Listener {
		void onEvsChanged(Pokemon pokemon, int[] before, int[] after);
	}

	private static final List<Listener> LISTENERS = new ArrayList<>();
	/** Previous EVs keyed by unique ID, to detect changes between ticks. */
	private static final Map<UUID, int[]> SNAPSHOT = new HashMap<>();
	/**
	 * Remaining grace ticks: >0 while settling after (re)entering the world.
	 * It starts at {@link #GRACE_TICKS} so that even the first comparisons after
	 * joining are skipped.
	 */
	private static int graceTicks = GRACE_TICKS;

	private PartyWatcher() {}

	/** Registers an EV-change observer. */
	public static void register(Listener listener) {
		LISTENERS.add(listener);
	}

	/**
	 * Captures the current party and emits events if any EVs changed.
	 * Called every client tick.
	 */
	static void tick(class_310 client) {
		// With no world or player, everything resets so the next join starts fresh with a full
		// grace period.
		if (client.field_1687 == null || client.field_1724 == null) {
			SNAPSHOT.clear();
			graceTicks = GRACE_TICKS;
			return;
		}

		// Read before decrementing, so exactly GRACE_TICKS ticks (40) are skipped.
		boolean settling = graceTicks > 0;
		if (settling) {
			graceTicks--;
		}
		Set<UUID> alive = new HashSet<>();

		for (Pokemon pokemon : CobblemonClient.INSTANCE.getStorage().getParty()) {
			if (pokemon == null) {
				continue;
			}
			UUID id = pokemon.getUuid();
			alive.add(id);

			int[] current = EvStats.read(pokemon.getEvs());
			// The snapshot updates even while settling, so the first real comparison uses the
			// previous tick's values.
			int[] previous = SNAPSHOT.put(id, current);

			// Notify on any change (gain or loss) except the first capture, the ones
			// during the settling period after entering, and identical arrays.
			if (previous == null || settling) {
				continue;
			}
			// Compares contents, since read returns a new array on every tick.
			if (!Arrays.equals(previous, current)) {
				// Current is the same array now held in SNAPSHOT, so listeners must treat both
				// arrays as read-only.
				LISTENERS.forEach(l -> l.onEvsChanged(pokemon, previous, current));
			}
		}

		// Forget Pokémon that left the party.
		SNAPSHOT.keySet().retainAll(alive);
	}
}
