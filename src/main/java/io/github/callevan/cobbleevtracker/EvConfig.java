package io.github.callevan.cobbleevtracker;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Client settings, persisted as JSON in the platform config directory
 * ({@code cobbleevtracker/config.json}). The file can also be edited by hand;
 * unknown fields are ignored.
 */
public final class EvConfig {

	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

	public static final Path DIR = Services.PLATFORM.getConfigDir().resolve("cobbleevtracker");
	private static final Path PATH = DIR.resolve("config.json");

	/**
	 * Offsets are in GUI pixels from the chosen corner. sanitized clamps hand-edited values into
	 * MIN_OFFSET..MAX_OFFSET.
	 */
	public static final int MAX_OFFSET = 999;
	public static final int MIN_OFFSET = -4;
	public static final float MIN_SCALE = 0.5F;
	public static final float MAX_SCALE = 2.0F;

    /**
     * Where the HUD is anchored. hudOffsetX/hudOffsetY are measured from this corner.
     */
    public enum HudCorner {
		TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT,
    }

	/**
	 * FOLLOW_SELECTION tracks the selected Pokémon; FIXED pins the one named in {@link #fixedPokemon}.
	 */
	public enum HudMode {FOLLOW_SELECTION, FIXED}

	/**
	 * <ul>
	 *   <li>TOAST — a toast.</li>
	 *   <li>CHAT  — a line in the in-game chat.</li>
	 *   <li>NONE  — legacy value; migrated to timing OFF on load.</li>
	 * </ul>
	 */
	public enum GainMode {TOAST, CHAT, NONE}

	/**
	 * <ul>
	 *   <li>PER_CHANGE     — a notification for every change.</li>
	 *   <li>BATTLE_SUMMARY — one batched message after each battle.</li>
	 *   <li>BOTH           — per-change notifications AND the battle summary.</li>
	 *   <li>OFF            — no gain notifications at all.</li>
	 * </ul>
	 */
	public enum GainTiming {PER_CHANGE, BATTLE_SUMMARY, BOTH, OFF}

	/**
	 * Serialised into the file as in-file help for hand editing. load replaces whatever the file
	 * held with this text.
	 */
	private String _info =
		"Todo se cambia también desde el menú (tecla N o Mod Menu). " +
		"hudCorner: TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT o BOTTOM_RIGHT; hudOffsetX/hudOffsetY lo separan " +
		"de esa esquina (en píxeles de la interfaz) y hudScale es su tamaño (0.5 a 2). " +
		"Lo más cómodo es el botón \"Mover y escalar HUD\" del menú. " +
		"hudMode: FOLLOW_SELECTION o FIXED. " +
		"gainTiming: PER_CHANGE, BATTLE_SUMMARY, BOTH u OFF. " +
		"gainMode (dónde): TOAST o CHAT. " +
		"Los objetivos van en goals.json.";

	public boolean hudEnabled = true;
	public HudCorner hudCorner = HudCorner.TOP_LEFT;
	public int hudOffsetX = 0;
	public int hudOffsetY = 0;
	public float hudScale = 1.0F;

	public HudMode hudMode = HudMode.FOLLOW_SELECTION;

	public String fixedPokemon = "";

	public boolean onlyWithGoal = false;

	public boolean notifyGoalReached = true;

	public boolean notifyOverGoal = true;

	public GainTiming gainTiming = GainTiming.BATTLE_SUMMARY;

	public GainMode gainMode = GainMode.TOAST;

	/** Notification for EVs a Pokémon yields when you fight it. Off by default. */
	public boolean showRivalYield = false;

	/** Notification for Pokédex EV yields. */
	public boolean showPokedexYield = true;

	/** Reads the config file, writing the defaults if it doesn't exist yet. */
	public static EvConfig load() {
		EvConfig config = new EvConfig();
		if (Files.exists(PATH)) {
			try (Reader reader = Files.newBufferedReader(PATH, StandardCharsets.UTF_8)) {
				// Gson returns null for an empty file, and then the defaults are kept. Fields
				// missing from the file keep their default values, but fields written as null
				// arrive as null and are fixed by sanitized.
				EvConfig read = GSON.fromJson(reader, EvConfig.class);
				if (read != null) {
					read._info = config._info; // always the current documentation
					config = read;
				}
			} catch (IOException | JsonParseException e) {
				CobbleEvTracker.LOGGER.warn("No se pudo leer {}; se usan los valores por defecto", PATH, e);
				// After a read or parse failure the file is not saved, so a broken hand edit stays
				// on disk instead of being overwritten with defaults.
				return config.sanitized();
			}
		}
		config = config.sanitized();
		config.save(); // also rewrites files that contained older/unknown fields
		return config;
	}

	// Fields set to null in the file are restored to their defaults. An old NONE gain
	// mode is migrated to timing OFF with mode TOAST.
	private EvConfig sanitized() {
		if (hudCorner == null) hudCorner = HudCorner.TOP_LEFT;
		if (hudMode == null) hudMode = HudMode.FOLLOW_SELECTION;
		if (gainTiming == null) gainTiming = GainTiming.BATTLE_SUMMARY;
		if (gainMode == null) gainMode = GainMode.TOAST;
		// Checked after the null defaults, so a missing gainMode never triggers this migration.
		if (gainMode == GainMode.NONE) {
			gainTiming = GainTiming.OFF;
			gainMode = GainMode.TOAST;
		}
		if (fixedPokemon == null) fixedPokemon = "";
		// Clamp offsets and scale to their allowed ranges.
		hudOffsetX = Math.clamp(hudOffsetX, MIN_OFFSET, MAX_OFFSET);
		hudOffsetY = Math.clamp(hudOffsetY, MIN_OFFSET, MAX_OFFSET);
		// Math.clamp passes NaN through unchanged, so NaN needs its own check.
		hudScale = Float.isNaN(hudScale) ? 1.0F : Math.clamp(hudScale, MIN_SCALE, MAX_SCALE);
		return this;
	}

	/**
	 * Failures are only logged. The in-memory config stays in effect even when the file could not
	 * be written.
	 */
	public void save() {
		try {
			Files.createDirectories(DIR);
			try (Writer writer = Files.newBufferedWriter(PATH, StandardCharsets.UTF_8)) {
				GSON.toJson(this, writer);
			}
		} catch (IOException e) {
			CobbleEvTracker.LOGGER.warn("No se pudo guardar {}", PATH, e);
		}
	}
}
