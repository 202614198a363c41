/*
 * Builds a scaled settings screen whose widgets write straight into the shared config and the
 * per-Pokémon goal store. The build method works out the scale factor, resolves the target Pokémon
 * once, and lays out three sections from top to bottom by advancing a single y cursor. Typing in a
 * goal box updates the draft array, saves it as the goal when it is valid and recolours the boxes.
 * Selectors that change which widgets should be enabled set a flag, and the tick handler turns
 * that flag into a rebuild. Every mouse handler and the render pass divide coordinates by the
 * scale, and removal saves the config and the goals.
 */
package io.github.callevan.cobbleevtracker;

import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5244;
import net.minecraft.class_5250;
import net.minecraft.class_5481;
import net.minecraft.class_5676;
import net.minecraft.class_7919;
import net.minecraft.class_8000;

/**
 * The mod's configuration screen: the HUD switch, editor and display
 * mode, the fixed-Pokémon selector, the target's EV goal (typeable,
 * validated, saved per Pokémon), goal template presets, and the
 * alert/gain/yield settings.
 *
 * <p>The whole layout is scaled by {@link #uiScale} — rendering, mouse
 * input and tooltip positioning are all mapped between that virtual
 * layout and the real screen, so fixed-size widgets fit small windows.
 * Values are committed to {@link CobbleEvTracker#CONFIG} as they change
 * and persisted when the screen closes.
 */
public class EvConfigScreen extends class_437 {
    /**
     * Width of one column of buttons; two of these plus GAP make up the full content width.
     */
    private static final int BUTTON_WIDTH = 150;
    private static final int BUTTON_HEIGHT = 20;
    private static final int GAP = 10;
    /** Vertical distance between widget rows. */
    private static final int ROW = 24;
    /** Extra distance leaving a section title room above its widgets. */
    private static final int SECTION = 16;
    /**
     * Extra vertical space after the last row of a section, before the next section's title.
     */
    private static final int GAP_Y = 6;
    /** Top margin within the virtual (scaled) layout. */
    private static final int TOP = 28;
    /** Virtual layout size we are designed within. */
    private static final int NEEDED_HEIGHT = 336;
    /**
     * Minimum virtual width; narrower windows shrink uiScale so this many virtual pixels still
     * fit.
     */
    private static final int NEEDED_WIDTH = 330;
    /**
     * Ratio of real pixels to virtual pixels, capped at 1 so the layout shrinks but never grows;
     * mouse input and drawing are converted through it.
     */
    private float uiScale = 1f;
    /**
     * Tooltip lines captured during the widget pass and drawn at the end of the same frame, then
     * cleared so a stale tooltip is not drawn again.
     */
    private List<class_5481> pendingTooltip;
    private class_8000 pendingPositioner;

    /** The goal grid: six fields in three columns. */
    private static final int GOAL_COLUMNS = 3;
    /**
     * Horizontal space between the goal grid's three columns.
     */
    private static final int GOAL_COLUMN_GAP = 8;
    /**
     * Box text colour while the stat or the total is over its cap; otherwise TEXT_NORMAL is used.
     */
    private static final int TEXT_ERROR = 0xFF5555;
    private static final int TEXT_NORMAL = 0xE0E0E0;

    /**
     * Screen that the Done button and Esc return to.
     */
    private final class_437 parent;
    /**
     * Holds the goal boxes by stat index so fillBoxes and updateBoxColors can reach them after the
     * build.
     */
    private final class_342[] goalBoxes = new class_342[EvStats.COUNT];
    /**
     * Live values typed in the goal boxes; invalid spreads stay here and are shown but are never
     * written to the goal store.
     */
    private final int[] draft = new int[EvStats.COUNT];
    /**
     * Index into the list that presets() returns; a field so a rebuild for the same Pokémon keeps
     * the choice.
     */
    private int selectedPreset;

    /** Remembers which Pokémon the template choice belongs to. */
    private UUID presetTarget;

    /** The monitored target, resolved once when the screen is built. */
    private Pokemon target;
    /**
     * Set by selector callbacks and cleared by the tick handler, which then runs the rebuild.
     */
    private boolean needsRebuild;

    /** Title Y positions, draw X offsets and baselines cached at build time for rendering. */
    private int hudTitleY, goalTitleY, alertsTitleY;
    /**
     * Label positions for each goal box, filled in during the build because rendering draws the
     * labels itself.
     */
    private final int[] labelX = new int[EvStats.COUNT];
    private final int[] labelY = new int[EvStats.COUNT];

    public EvConfigScreen(class_437 parent) {
        super(class_2561.method_43470("Cobble EV Tracker"));
        this.parent = parent;
    }


    /**
     * Rebuilds every widget from scratch, so it runs again after each rebuild, which re-reads the
     * config and the target's saved goal.
     */
    protected void method_25426() {
        EvConfig config = CobbleEvTracker.CONFIG;
        int realWidth = field_22787.method_22683().method_4486();
        int realHeight = field_22787.method_22683().method_4502();
        // Example: a 1280x300 window gives min(1, 300/336, 1280/330) = 0.893, so the height is the
        // limit and the layout shrinks to fit.
        uiScale = Math.min(1f, Math.min(realHeight / (float) NEEDED_HEIGHT, realWidth / (float) NEEDED_WIDTH));
        // Widens the virtual screen by the inverse of the scale; in the example 1280/0.893 ≈ 1434
        // by 336, so centring math works in virtual pixels.
        field_22789 = Math.round(realWidth / uiScale);
        field_22790 = Math.round(realHeight / uiScale);
        // Resolved here, so widgets and goal writes keep pointing at this Pokémon until the next
        // rebuild even if the HUD target changes.
        target = EvHud.target();

        // Left column start and right column start around the virtual centre; with a width of 400
        // these are 45 and 205, and the content spans 310 pixels.
        int left = field_22789 / 2 - BUTTON_WIDTH - GAP / 2;
        int right = field_22789 / 2 + GAP / 2;
        int fullWidth = 2 * BUTTON_WIDTH + GAP;

        // Fixed estimate of the content height, used only for vertical centring.
        int contentHeight = 302;
        // Centres the content vertically but never starts above TOP; a virtual height of 336 gives
        // 17+8 = 25, raised to 28, and a height of 600 gives 157.
        int y = Math.max(TOP, (field_22790 - contentHeight) / 2 + 8);

        // HUD section: visibility, drag editor and display mode.
        hudTitleY = y;
        y += SECTION;
        method_37063(class_5676.method_32613(config.hudEnabled)
                .method_32617(left, y, BUTTON_WIDTH, BUTTON_HEIGHT,
                        class_2561.method_43471("cobbleevtracker.config.hud"),
                        (button, value) -> config.hudEnabled = value));
        // Opens the HUD editor with this screen as its parent, so closing it returns here.
        method_37063(class_4185.method_46430(
                class_2561.method_43471("cobbleevtracker.config.edit_hud"),
                button -> field_22787.method_1507(new HudEditScreen(this)))
                .method_46434(right, y, BUTTON_WIDTH, BUTTON_HEIGHT)
                .method_46436(class_7919.method_47407(
                        class_2561.method_43471("cobbleevtracker.config.edit_hud.tooltip")))
                .method_46431());
        y += ROW;
        method_37063(class_5676.method_32606(mode -> class_2561.method_43471(
                        "cobbleevtracker.config.hud_mode." + mode.name().toLowerCase(Locale.ROOT)))
                .method_32624(EvConfig.HudMode.values())
                .method_32619(config.hudMode)
                .method_32618(mode -> class_7919.method_47407(class_2561.method_43471(
                        "cobbleevtracker.config.hud_mode." + mode.name().toLowerCase(Locale.ROOT)
                                + ".tooltip")))
                .method_32617(left, y, BUTTON_WIDTH, BUTTON_HEIGHT,
                        class_2561.method_43471("cobbleevtracker.config.hud_mode"),
                        (button, value) -> {
                            config.hudMode = value;
                            // When FIXED is picked and the stored fixed Pokémon is no longer in
                            // the party, the current target becomes the fixed one, so the mode has
                            // a Pokémon to show.
                            if (value == EvConfig.HudMode.FIXED
                                    && partyPokemon(config.fixedPokemon) == null
                                    && target != null) {
                                config.fixedPokemon = target.getUuid().toString();
                            }
                            // Rebuild so the fixed-Pokémon selector greys out.
                            needsRebuild = true;
                        }));
        // Placed on the same row as the mode selector, whose choice decides whether this selector
        // is enabled.
        addFixedPokemonButton(right, y);
        y += ROW;
        method_37063(class_5676.method_32613(config.onlyWithGoal)
                .method_32618(value -> class_7919.method_47407(class_2561.method_43471(
                        "cobbleevtracker.config.only_with_goal.tooltip")))
                .method_32617(left, y, fullWidth, BUTTON_HEIGHT,
                        class_2561.method_43471("cobbleevtracker.config.only_with_goal"),
                        (button, value) -> config.onlyWithGoal = value));
        // Extra GAP_Y leaves space before the next section title.
        y += ROW + GAP_Y;

        // Goal section: six stat boxes, saved as the target's goal.
        goalTitleY = y;
        y += SECTION;
        // Null when there is no target; the boxes then start at zero and stay disabled.
        int[] goal = target == null ? null : EvGoals.get(target.getUuid());
        // (310 - 2*8) / 3 = 98 pixels per column when fullWidth is 310.
        int columnWidth = (fullWidth - (GOAL_COLUMNS - 1) * GOAL_COLUMN_GAP) / GOAL_COLUMNS;
        // Widest short stat name, so every box in the grid starts at the same offset within its
        // column.
        int labelWidth = 0;
        for (int i = 0; i < EvStats.COUNT; i++) {
            labelWidth = Math.max(labelWidth, field_22793.method_27525(EvStats.shortName(i)));
        }
        for (int i = 0; i < EvStats.COUNT; i++) {
            // Stats fill row by row: index 4 goes to column 1 of row 1, at left + 106 and y + 24
            // with the widths above.
            int column = i % GOAL_COLUMNS;
            int rowY = y + (i / GOAL_COLUMNS) * ROW;
            int columnX = left + column * (columnWidth + GOAL_COLUMN_GAP);
            labelX[i] = columnX;
            // Centres the label text in the 20-pixel row; if field_2000 is 9, the offset is
            // (20-9)/2 + 1 = 6.
            labelY[i] = rowY + (BUTTON_HEIGHT - field_22793.field_2000) / 2 + 1;
            int boxX = columnX + labelWidth + 6;
            class_342 box = new class_342(field_22793, boxX, rowY,
                    columnX + columnWidth - boxX, BUTTON_HEIGHT, EvStats.fullName(i));
            // Together with the digits-only filter below, a box can hold at most three digits, so
            // parseInt never fails or overflows and the largest value is 999.
            box.method_1880(3);
            box.method_1890(text -> text.matches("\\d*"));
            draft[i] = goal == null ? 0 : goal[i];
            box.method_1852(String.valueOf(draft[i]));
            box.method_47400(class_7919.method_47407(EvStats.fullName(i)));
            // Both flags follow whether a target exists, so with no target the boxes neither react
            // nor accept typing.
            box.field_22763 = target != null;
            box.method_1888(target != null);
            int index = i;
            box.method_1863(text -> {
                // An emptied box counts as 0, and every keystroke commits at once instead of
                // waiting for the screen to close.
                draft[index] = text.isEmpty() ? 0 : Integer.parseInt(text);
                commitDraft();
            });
            // Registers the box and keeps the same instance for later recolouring and filling.
            goalBoxes[i] = method_37063(box);
        }
        // Skips the two grid rows, since six stats in three columns make two rows.
        y += 2 * ROW;
        List<Preset> presets = presets();
        UUID targetId = target == null ? null : target.getUuid();
        // presetTarget outlives rebuilds, so a rebuild for the same Pokémon keeps the chosen
        // template and a different Pokémon starts over.
        if (!Objects.equals(targetId, presetTarget)) {
            // Fresh instance (or a different Pokémon): start on the
            // first entry.
            selectedPreset = 0;
            presetTarget = targetId;
        }
        // Keeps the index in range if the list got shorter, for example when the recommended entry
        // is missing because there is no target.
        selectedPreset = Math.clamp(selectedPreset, 0, presets.size() - 1);
        method_37063(class_5676.method_32606(Preset::label)
                .method_32620(presets)
                .method_32619(presets.get(selectedPreset))
                .method_32618(Preset::tooltip)
                .method_32617(left, y, BUTTON_WIDTH, BUTTON_HEIGHT,
                        class_2561.method_43471("cobbleevtracker.config.template"),
                        (button, value) -> selectedPreset = presets.indexOf(value))
        ).field_22763 = target != null;
        // Two 73-pixel buttons in the 150-pixel right column, leaving a 4-pixel gap between Apply
        // and Clear.
        int halfWidth = 73;
        method_37063(class_4185.method_46430(
                        class_2561.method_43471("cobbleevtracker.config.apply"),
                        button -> fillBoxes(presets.get(selectedPreset).evs()))
                .method_46434(right, y, halfWidth, BUTTON_HEIGHT)
                .method_46431()
        ).field_22763 = target != null;
        method_37063(class_4185.method_46430(
                        class_2561.method_43471("cobbleevtracker.config.clear"),
                        button -> fillBoxes(new int[EvStats.COUNT]))
                .method_46434(right + BUTTON_WIDTH - halfWidth, y, halfWidth, BUTTON_HEIGHT)
                .method_46431()
        ).field_22763 = target != null;
        y += ROW + GAP_Y;

        // Alerts section: goal completion, over-goal, gain toasts, yield.
        alertsTitleY = y;
        y += SECTION;
        method_37063(class_5676.method_32613(config.notifyGoalReached)
                .method_32618(value -> class_7919.method_47407(class_2561.method_43471(
                        "cobbleevtracker.config.notify_goal.tooltip")))
                .method_32617(left, y, BUTTON_WIDTH, BUTTON_HEIGHT,
                        class_2561.method_43471("cobbleevtracker.config.notify_goal"),
                        (button, value) -> config.notifyGoalReached = value));
        method_37063(class_5676.method_32613(config.notifyOverGoal)
                .method_32618(value -> class_7919.method_47407(class_2561.method_43471(
                        "cobbleevtracker.config.notify_over.tooltip")))
                .method_32617(right, y, BUTTON_WIDTH, BUTTON_HEIGHT,
                        class_2561.method_43471("cobbleevtracker.config.notify_over"),
                        (button, value) -> config.notifyOverGoal = value));
        y += ROW;
        method_37063(class_5676.method_32606(timing -> class_2561.method_43471(
                        "cobbleevtracker.config.gain_timing." + timing.name().toLowerCase(Locale.ROOT)))
                .method_32624(EvConfig.GainTiming.values())
                .method_32619(config.gainTiming)
                .method_32618(timing -> class_7919.method_47407(class_2561.method_43471(
                        "cobbleevtracker.config.gain_timing." + timing.name().toLowerCase(Locale.ROOT)
                                + ".tooltip")))
                .method_32617(left, y, BUTTON_WIDTH, BUTTON_HEIGHT,
                        class_2561.method_43471("cobbleevtracker.config.gain_timing"),
                        (button, value) -> config.gainTiming = value));
        method_37063(class_5676.method_32606(mode -> class_2561.method_43471(
                        "cobbleevtracker.config.gain_mode."
                                + mode.name().toLowerCase(Locale.ROOT)))
                        // Only toast and chat are offered; any other stored mode shows as toast.
                        .method_32624(EvConfig.GainMode.TOAST, EvConfig.GainMode.CHAT)
                        .method_32619(config.gainMode == EvConfig.GainMode.CHAT
                                ? EvConfig.GainMode.CHAT : EvConfig.GainMode.TOAST)
                        .method_32618(mode -> class_7919.method_47407(class_2561.method_43471(
                                "cobbleevtracker.config.gain_mode.tooltip")))
                        .method_32617(right, y, BUTTON_WIDTH, BUTTON_HEIGHT,
                                class_2561.method_43471("cobbleevtracker.config.gain_mode"),
                                (button, value) -> config.gainMode = value));
        y += ROW;
        method_37063(class_5676.method_32613(config.showRivalYield)
                .method_32618(value -> class_7919.method_47407(class_2561.method_43471(
                        "cobbleevtracker.config.rival_yield.tooltip")))
                .method_32617(left, y, BUTTON_WIDTH, BUTTON_HEIGHT,
                        class_2561.method_43471("cobbleevtracker.config.rival_yield"),
                        (button, value) -> config.showRivalYield = value));
        method_37063(class_5676.method_32613(config.showPokedexYield)
                .method_32618(value -> class_7919.method_47407(class_2561.method_43471(
                        "cobbleevtracker.config.pokedex_yield.tooltip")))
                .method_32617(right, y, BUTTON_WIDTH, BUTTON_HEIGHT,
                        class_2561.method_43471("cobbleevtracker.config.pokedex_yield"),
                        (button, value) -> config.showPokedexYield = value));
        y += ROW + GAP_Y;

        // Centred 200-pixel Done button below the alerts section; it takes the same path as Esc.
        method_37063(class_4185.method_46430(class_5244.field_24334, button -> method_25419())
                .method_46434(field_22789 / 2 - 100, y, 200, BUTTON_HEIGHT)
                .method_46431());

        // Colours the boxes right away, so a saved goal loaded over the caps shows red before any
        // typing.
        updateBoxColors();
    }

    /** The "fixed Pokémon" selector, offering party Pokémon only. */
    private void addFixedPokemonButton(int x, int y) {
        // Collects the non-null party slots, so the selector cycles only through Pokémon that are
        // present.
        EvConfig config = CobbleEvTracker.CONFIG;
        List<Pokemon> party = new ArrayList<>();
        for (Pokemon pokemon : CobblemonClient.INSTANCE.getStorage().getParty()) {
            if (pokemon != null) {
                party.add(pokemon);
            }
        }
        class_2561 caption = class_2561.method_43471("cobbleevtracker.config.fixed_pokemon");
        // With no party Pokémon there is nothing to choose, so a disabled placeholder takes the
        // selector's place.
        if (party.isEmpty()) {
            method_37063(class_4185.method_46430(
                            class_2561.method_43471("cobbleevtracker.config.fixed_pokemon.none")
                                    .method_27692(class_124.field_1080),
                            button -> {})
                    .method_46434(x, y, BUTTON_WIDTH, BUTTON_HEIGHT)
                    .method_46431()).field_22763 = false;
            return;
        }
        // Starts on the stored fixed Pokémon when it is still in the party, else on the first
        // member; showing the first member does not write it to the config.
        Pokemon initial = partyPokemon(config.fixedPokemon);
        var selector = method_37063(class_5676.method_32606((Pokemon pokemon) -> pokemon.getDisplayName(false))
                .method_32620(party)
                .method_32619(initial != null ? initial : party.getFirst())
                .method_32618(pokemon -> class_7919.method_47407(class_2561.method_43471(
                        "cobbleevtracker.config.fixed_pokemon.tooltip")))
                .method_32617(x, y, BUTTON_WIDTH, BUTTON_HEIGHT, caption,
                        (button, value) -> {
                            config.fixedPokemon = value.getUuid().toString();
                            // Rebuilds so widgets that depend on the fixed Pokémon are refreshed.
                            needsRebuild = true;
                        }));
        // Enabled only in FIXED mode; the mode selector's callback triggers a rebuild, so this
        // re-evaluates when the mode changes.
        selector.field_22763 = config.hudMode == EvConfig.HudMode.FIXED;
    }

    /**
     * EV templates for the screen's target, most specific first: the
     * recommended spread (with its reasoning as a tooltip) and the
     * generic templates.
     */
    private List<Preset> presets() {
        // The recommended entry comes first only when there is a target, so index 0 means
        // different presets with and without one.
        List<Preset> presets = new ArrayList<>();
        if (target != null) {
            EvRecommender.Recommendation rec = EvRecommender.recommend(target);
            int[] b = rec.base();
            class_5250 tooltip = class_2561.method_43469(
                    "cobbleevtracker.config.template.recommended.tooltip",
                    rec.basedOn().getTranslatedName(), rec.reason(),
                    b[0] + "/" + b[1] + "/" + b[2] + "/" + b[3] + "/" + b[4] + "/" + b[5]);
            // A branching note wins over the evolution note; the evolution note appears only when
            // the recommendation is based on a species other than the target's own.
            if (rec.branches()) {
                tooltip.method_27693("\n").method_10852(
                        class_2561.method_43471("cobbleevtracker.config.template.recommended.branches"));
            } else if (rec.basedOn() != target.getSpecies()) {
                tooltip.method_27693("\n").method_10852(class_2561.method_43469(
                        "cobbleevtracker.config.template.recommended.evolution",
                        target.getSpecies().getTranslatedName(), rec.basedOn().getTranslatedName()));
            }
            // The disclaimer is always added last, on its own line.
            tooltip.method_27693("\n").method_10852(
                    class_2561.method_43471("cobbleevtracker.config.template.recommended.disclaimer"));
            presets.add(new Preset(
                    class_2561.method_43469("cobbleevtracker.config.template.recommended",
                            EvStats.compact(rec.evs())),
                    rec.evs(),
                    class_7919.method_47407(tooltip)));
        }
        for (EvGoals.Template template : EvGoals.Template.values()) {
            // Generic templates have no tooltip, and their label is the compact spread itself.
            presets.add(new Preset(EvStats.compact(template.evs()), template.evs(), null));
        }
        return presets;
    }

    /** Resolves a stored Pokémon UUID back to the party member, if it's still there. */
    private static Pokemon partyPokemon(String uuid) {
        UUID id = EvHud.parseUuid(uuid);
        // An unparsable stored string gives null without touching the party.
        return id == null ? null : CobblemonClient.INSTANCE.getStorage().getParty().findByUUID(id);
    }

    /** Applies a preset to the goal boxes (and through them to the draft and the goal). */
    private void fillBoxes(int[] values) {
        for (int i = 0; i < EvStats.COUNT; i++) {
            // Writing text into a box goes through the same path as typing, so each box updates
            // the draft and commits on its own.
            goalBoxes[i].method_1852(String.valueOf(values[i]));
        }
    }

    /** Stores the current draft as the target's goal (only when valid) and refreshes coloring. */
    private void commitDraft() {
        // Invalid spreads, such as one over 510 total, are left unsaved; the goal store keeps the
        // last valid one while the red colouring shows the problem.
        if (target != null && EvGoals.isValid(draft)) {
            EvGoals.set(target.getUuid(), draft);
        }
        updateBoxColors();
    }

    /** Colors a box red while its stat is over 252 or the total is over 510. */
    private void updateBoxColors() {
        // Example: 252/252/8/0/0/0 sums to 512, which is over 510, so all six boxes turn red;
        // 300/0/0/0/0/0 turns only the first box red.
        boolean totalOver = EvStats.sum(draft) > EvStats.MAX_TOTAL;
        for (int i = 0; i < EvStats.COUNT; i++) {
            boolean statOver = draft[i] > EvStats.MAX_STAT || totalOver;
            goalBoxes[i].method_1868(statOver ? TEXT_ERROR : TEXT_NORMAL);
        }
    }

    @Override
    public void method_25393() {
        super.method_25393();
        // Cleared before the rebuild so the rebuild runs once per request.
        if (needsRebuild) {
            needsRebuild = false;
            // Runs the rebuild outside the selector callback, once that callback has finished.
            method_41843();
        }
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // Mouse comes from window space — hover against the virtual
        // (unscaled) widget layout.
        int mx = (int) (mouseX / uiScale);
        int my = (int) (mouseY / uiScale);
        // The scissor-mapping canvas is needed only when scaling down; at scale 1 the given
        // graphics is used as it is.
        class_332 canvas = uiScale < 1f ? scaledGraphics(graphics) : graphics;
        canvas.method_51448().method_22903();
        // Scales the whole pass, widgets and tooltip alike, so virtual coordinates land on real
        // pixels.
        canvas.method_51448().method_22905(uiScale, uiScale, 1f);
        renderContents(canvas, mx, my, partialTick);
        if (pendingTooltip != null) {
            // Drawn inside the scaled pose at the virtual mouse position, so it matches where the
            // widget sees the cursor.
            canvas.method_51436(field_22793, pendingTooltip, pendingPositioner, mx, my);
            pendingTooltip = null;
        }
        canvas.method_51448().method_22909();
        if (canvas != graphics) {
            // The separate canvas has to be flushed itself, or its batched output could be drawn
            // after whatever renders next.
            canvas.method_51452(); // flush before anything renders after us
        }
    }

    /**
     * A separate graphics whose scissor rectangles are mapped from the
     * virtual layout to real screen coordinates; flooring the minima
     * and ceiling the maxima keeps every included pixel inside the
     * scaled rectangle.
     */
    private class_332 scaledGraphics(class_332 graphics) {
        float scale = uiScale;
        return new class_332(field_22787, graphics.method_51450()) {
            @Override
            public void method_44379(int minX, int minY, int maxX, int maxY) {
                // Example at scale 0.5: a virtual box from 15 to 101 becomes 7 to 51 (floor 7.5,
                // ceil 50.5).
                super.method_44379((int) Math.floor(minX * scale), (int) Math.floor(minY * scale),
                        (int) Math.ceil(maxX * scale), (int) Math.ceil(maxY * scale));
            }
        };
    }

    /**
     * Captures widget tooltips so the render pass draws them at the
     * virtual mouse position.
     */
    public void method_47412(class_7919 tooltip, class_8000 positioner, boolean focused) {
        // Only stores the tooltip; drawing is left to the render method so it happens inside the
        // scaled pose.
        pendingTooltip = tooltip.method_47405(field_22787);
        pendingPositioner = positioner;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // The mouse handlers below convert coordinates in the same way, so clicks, releases,
        // drags, scrolls and hover hit the widgets where they are drawn.
        return super.method_25402(mouseX / uiScale, mouseY / uiScale, button);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        return super.method_25406(mouseX / uiScale, mouseY / uiScale, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // The drag distance is scaled as well as the position, while the scroll amounts in the
        // next handler are not.
        return super.method_25403(mouseX / uiScale, mouseY / uiScale, button,
                dragX / uiScale, dragY / uiScale);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        return super.method_25401(mouseX / uiScale, mouseY / uiScale, scrollX, scrollY);
    }

    @Override
    public void method_16014(double mouseX, double mouseY) {
        super.method_16014(mouseX / uiScale, mouseY / uiScale);
    }

    private void renderContents(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // Draws the widgets first, so the titles and labels below are drawn over them.
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        // Recomputes the build's column edges from the virtual width, so the titles line up with
        // the widgets.
        int left = field_22789 / 2 - BUTTON_WIDTH - GAP / 2;
        int rightEdge = field_22789 / 2 + GAP / 2 + BUTTON_WIDTH;
        // The title goes 20 pixels above the HUD section title but never closer than 6 to the top.
        graphics.method_27534(field_22793, field_22785, field_22789 / 2, Math.max(6, hudTitleY - 20), 0xFFFFFF);
        // Section headers above each SECTION partition.
        graphics.method_27535(field_22793,
                class_2561.method_43471("cobbleevtracker.config.section.hud")
                        .method_27692(class_124.field_1054), left, hudTitleY + 2, 0xFFFFFF);
        class_2561 goalTitle = target == null
                ? class_2561.method_43471("cobbleevtracker.config.section.goal.none")
                : class_2561.method_43469("cobbleevtracker.config.section.goal",
                        target.getDisplayName(false));
        graphics.method_27535(field_22793, goalTitle.method_27661()
                .method_27692(class_124.field_1054), left, goalTitleY + 2, 0xFFFFFF);
        // Goal total against the 510 cap, right-aligned on the title line.
        int total = EvStats.sum(draft);
        class_2561 totalText = class_2561.method_43469(
                        "cobbleevtracker.config.goal_total", total, EvStats.MAX_TOTAL)
                .method_27692(total > EvStats.MAX_TOTAL ? class_124.field_1061 : class_124.field_1080);
        // Right-aligned: the text's width is subtracted from the right column's edge.
        graphics.method_27535(field_22793, totalText,
                rightEdge - field_22793.method_27525(totalText), goalTitleY + 2, 0xFFFFFF);
        for (int i = 0; i < EvStats.COUNT; i++) {
            graphics.method_27535(field_22793, EvStats.shortName(i), labelX[i], labelY[i], 0xFFFFFF);
        }
        graphics.method_27535(field_22793,
                class_2561.method_43471("cobbleevtracker.config.section.alerts")
                        .method_27692(class_124.field_1054), left, alertsTitleY + 2, 0xFFFFFF);
    }

    /** Persists both the config and the per-Pokémon goals, whether Done or Esc was pressed. */
    @Override
    public void method_25432() {
        // Runs when the screen is removed, so opening the HUD editor from here also saves.
        CobbleEvTracker.CONFIG.save();
        EvGoals.save();
    }

    /** Done button and Esc both land here: return to the parent screen. */
    @Override
    public void method_25419() {
        // Goes back to the parent screen; saving happens on removal instead of here.
        field_22787.method_1507(parent);
    }

    /** A goal template: a localized label, the spread it fills in, and an optional reasoning tooltip. */
    private record Preset(class_2561 label, int[] evs, class_7919 tooltip) {
    }
}
