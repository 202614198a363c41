package io.github.callevan.cobbleevtracker;

import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.storage.ClientParty;
import com.cobblemon.mod.common.client.storage.ClientStorageManager;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_437;

/** Contadores de EVs en pantalla: qué se dibuja, dónde y con qué colores. */
public final class EvHud {

    private static final int MARGIN = 4;      // hasta el borde de pantalla
    private static final int PADDING = 4;     // entre el recuadro y el contenido
    private static final int ROW_GAP = 1;
    private static final int COLUMN_GAP = 4;
    private static final int BAR_WIDTH = 50;
    private static final int BAR_HEIGHT = 5;
    private static final int BACKGROUND = 0x80000000;
    private static final int BAR_BACKGROUND = 0xFF303030;
    public static final int GRAY = 0xFF8A8A8A;    // sin EVs todavía
    public static final int BLUE = 0xFF4A90E2;    // en curso
    public static final int GREEN = 0xFF55CC55;   // objetivo cumplido
    public static final int RED = 0xFFE05555;     // pasado del objetivo
    private EvHud() {
    }

    /** @return el Pokémon a mostrar ahora mismo, o {@code null} para no dibujar nada. */
    public static Pokemon target() {
        ClientStorageManager storage = CobblemonClient.INSTANCE.getStorage();
        ClientParty party = storage.getParty();
        EvConfig config = CobbleEvTracker.CONFIG;

        // In FIXED mode a missing, malformed or departed UUID shows nothing. It does not fall back
        // to the selected slot.
        if (config.hudMode == EvConfig.HudMode.FIXED) {
            UUID fixed = parseUuid(config.fixedPokemon);
            return fixed == null ? null : party.findByUUID(fixed);
        }

        // El slot elegido en el GUI del juego; si está vacío, el primero que haya.
        List<Pokemon> slots = party.getSlots();
        int selected = storage.getSelectedSlot();
        // The selected index may be out of range or point at an empty slot, so both cases are
        // checked before it is used.
        if (selected >= 0 && selected < slots.size() && slots.get(selected) != null) {
            return slots.get(selected);
        }
        for (Pokemon pokemon : party) {
            if (pokemon != null) {
                return pokemon;
            }
        }
        return null;
    }

    /**
     * null, empty and malformed text all give null, so callers only have to handle one outcome.
     */
    static UUID parseUuid(String text) {
        try {
            return text == null || text.isEmpty() ? null : UUID.fromString(text);
        } catch (IllegalArgumentException invalid) {
            return null;
        }
    }

    /**
     * Color de una barra. La misma escala sirve con y sin objetivo: el tope deseado simplemente
     * deja de ser 252.
     */
    public static int color(int value, int goal, boolean hasGoal) {
        int target = hasGoal ? goal : EvStats.MAX_STAT;
        // Going over the goal has to be checked before reaching it, because any value above the
        // goal also satisfies value >= target.
        if (hasGoal && value > goal) {
            return RED;
        }
        // The target > 0 guard keeps a zero goal with zero EVs gray instead of green. Any EVs on a
        // zero goal show red.
        if (value >= target && target > 0) {
            return GREEN;
        }
        if (value == 0) {
            return GRAY;
        }
        return BLUE;
    }

    public record Content(class_2561 name, int[] evs, int[] goal) {
    }

    public static Content content(Pokemon pokemon) {
        return new Content(
            pokemon.getDisplayName(false),
            EvStats.read(pokemon.getEvs()),
            EvGoals.get(pokemon.getUuid())
        );
    }

    /** Contenido de ejemplo para la previsualización del editor de posición. */
    public static Content sample() {
        return new Content(
            class_2561.method_43471("cobbleevtracker.hud.sample"),
            new int[] {4, 252, 0, 0, 0, 180},
            EvGoals.Template.PHYSICAL_SWEEPER.evs()
        );
    }

    /** @return {@code {width, height}} del recuadro para ese contenido. */
    public static int[] size(class_327 font, Content content) {
        // The box is as wide as the widest of the fixed stat row, the name, and the total line.
        int contentWidth = Math.max(rowWidth(font), Math.max(font.method_27525(content.name()), font.method_27525(totalLine(content))));
        int rowHeight = font.field_2000 + ROW_GAP;
        // Rows are the name, COUNT stats and the total, with no gap after the last one. For
        // example, six stats with a line height of 9 give 10 * 8 - 1 + 8 = 87.
        return new int[] {contentWidth + PADDING * 2, rowHeight * (EvStats.COUNT + 2) - ROW_GAP + PADDING * 2};
    }

    /** Posición del recuadro según la esquina y el desplazamiento de los ajustes, dentro de la pantalla. */
    public static int[] position(EvConfig config, int screenWidth, int screenHeight, int width, int height) {
        // Offsets are measured inward from the chosen corner, so a positive X moves a
        // right-anchored box to the left.
        int x = switch (config.hudCorner) {
            case TOP_LEFT, BOTTOM_LEFT -> MARGIN + config.hudOffsetX;
            case TOP_RIGHT, BOTTOM_RIGHT -> screenWidth - width - MARGIN - config.hudOffsetX;
        };
        int y = switch (config.hudCorner) {
            case TOP_LEFT, TOP_RIGHT -> MARGIN + config.hudOffsetY;
            case BOTTOM_LEFT, BOTTOM_RIGHT -> screenHeight - height - MARGIN - config.hudOffsetY;
        };
        // Clamping keeps the box on screen. If the box is larger than the screen, it is pinned to
        // 0 instead.
        return new int[] {
            Math.clamp(x, 0, Math.max(0, screenWidth - width)),
            Math.clamp(y, 0, Math.max(0, screenHeight - height))
        };
    }

    /**
     * Guarda la esquina y el hueco hasta ella a partir de una posición fijada arrastrando el
     * recuadro. Se elige la esquina más cercana.
     */
    public static void anchorAt(EvConfig config, int screenWidth, int screenHeight, int x, int y, int width, int height) {
        // The corner is chosen by where the box's center falls relative to the screen's center.
        boolean left = x + width / 2 < screenWidth / 2;
        boolean top = y + height / 2 < screenHeight / 2;
        config.hudCorner = top
            ? (left ? EvConfig.HudCorner.TOP_LEFT : EvConfig.HudCorner.TOP_RIGHT)
            : (left ? EvConfig.HudCorner.BOTTOM_LEFT : EvConfig.HudCorner.BOTTOM_RIGHT);
        // This is the inverse of position(). For example, on a 400-wide screen a 100-wide box at x
        // = 290 anchors right with offset 400 - 100 - 290 - 4 = 6. The offset can be negative near
        // an edge, and position() then clamps it.
        config.hudOffsetX = (left ? x : screenWidth - width - x) - MARGIN;
        config.hudOffsetY = (top ? y : screenHeight - height - y) - MARGIN;
    }

    public static void render(class_332 graphics) {
        class_310 client = class_310.method_1551();
        EvConfig config = CobbleEvTracker.CONFIG;
        // Any open screen hides the counters, except another package's HudEditScreen (see
        // isOtherHudEditor).
        if (!config.hudEnabled
            || client.field_1687 == null
            || client.field_1755 != null && !isOtherHudEditor(client.field_1755)
            || client.field_1690.field_1842
            || client.method_53526().method_53536()
        ) {
            return;
        }
        // No se dibuja durante un combate.
        if (CobblemonClient.INSTANCE.getBattle() != null) {
            return;
        }

        Pokemon pokemon = target();
        if (pokemon == null) {
            return;
        }
        Content content = content(pokemon);
        if (config.onlyWithGoal && content.goal() == null) {
            return;
        }

        int[] size = size(client.field_1772, content);
        // Position is worked out from the scaled size, so clamping matches what is actually drawn.
        // draw() receives the unscaled layout and applies the scale itself.
        int w = scaled(size[0], config.hudScale);
        int h = scaled(size[1], config.hudScale);
        int[] pos = position(config, graphics.method_51421(), graphics.method_51443(), w, h);
        draw(graphics, client.field_1772, content, pos[0], pos[1], config.hudScale);
    }

    /** ¿Es una pantalla {@code HudEditScreen} de otro paquete del mismo espacio de nombres? Bajo ella los contadores siguen a la vista. */
    static boolean isOtherHudEditor(class_437 screen) {
        Class<?> type = screen.getClass();
        // The match is by simple name and package prefix rather than by type. This package's own
        // HudEditScreen never matches.
        return !(screen instanceof HudEditScreen)
            && type.getSimpleName().equals("HudEditScreen")
            && type.getName().startsWith("io.github.callevan.");
    }

    /** Anchura/altura tras escalar. */
    public static int scaled(int length, float scale) {
        return Math.round(length * scale);
    }

    /** Pinta los contadores con su borde superior izquierdo en {@code (x, y)}. */
    public static void draw(class_332 graphics, class_327 font, Content content, int x, int y, float scale) {
        int[] evs = content.evs();
        int[] goal = content.goal();
        int[] size = size(font, content);
        int labelWidth = labelWidth(font);
        int rowWidth = rowWidth(font);
        int rowHeight = font.field_2000 + ROW_GAP;

        // Escala por la matriz en vez de por el tamaño de la fuente: así el recuadro se adapta
        // entero.
        graphics.method_51448().method_22903();
        graphics.method_51448().method_46416(x, y, 0.0F);
        graphics.method_51448().method_22905(scale, scale, 1F);

        // Everything below is in unscaled local coordinates starting at (0, 0), after the
        // translate and scale above.
        graphics.method_25294(0, 0, size[0], size[1], BACKGROUND);

        int left = PADDING;
        int lineY = PADDING;

        graphics.method_27535(font, content.name().method_27661().method_27692(class_124.field_1065), left, lineY, 0xFFFFFF);
        lineY += rowHeight;

        for (int i = 0; i < EvStats.COUNT; i++) {
            int target = goal != null ? goal[i] : EvStats.MAX_STAT;
            int color = color(evs[i], target, goal != null);

            graphics.method_27535(font, EvStats.shortName(i), left, lineY, 0xDDDDDD);

            int barX = left + labelWidth + COLUMN_GAP;
            // This centers the bar on the text line. For example, a line height of 9 gives (9 - 1
            // - 5) / 2 = 1.
            int barY = lineY + (font.field_2000 - 1 - BAR_HEIGHT) / 2;
            graphics.method_25294(barX, barY, barX + BAR_WIDTH, barY + BAR_HEIGHT, BAR_BACKGROUND);
            // Sin objetivo la escala es 0 → 252; con objetivo, 0 → cantidad deseada.
            int filled = target == 0
                ? (evs[i] > 0 ? BAR_WIDTH : 0) : Math.min(BAR_WIDTH, evs[i] * BAR_WIDTH / target);
            if (filled > 0) {
                graphics.method_25294(barX, barY, barX + filled, barY + BAR_HEIGHT, color);
            }
            String value = evs[i] + "/" + target;
            // In-progress values are drawn in white. Gray, green and red keep the bar's color.
            int valueColor = color == GRAY ? GRAY : (color == BLUE ? 0xFFFFFF : color);
            // Values are right-aligned to the column that rowWidth reserves for "252/252".
            graphics.method_25303(font, value, left + rowWidth - font.method_1727(value), lineY, valueColor);

            lineY += rowHeight;
        }

        graphics.method_27535(font, totalLine(content), left, lineY, 0xFFFFFF);
        graphics.method_51448().method_22909();
    }

    private static class_2561 totalLine(Content content) {
        int total = EvStats.sum(content.evs());
        // The formatting changes once the total reaches the 510 cap.
        return class_2561.method_43469("cobbleevtracker.hud.total", total, EvStats.MAX_TOTAL)
            .method_27692(total >= EvStats.MAX_TOTAL ? class_124.field_1060 : class_124.field_1080);
    }

    // ---- Geometría ----

    private static int labelWidth(class_327 font) {
        int width = 0;
        for (int i = 0; i < EvStats.COUNT; i++) {
            width = Math.max(width, font.method_27525(EvStats.shortName(i)));
        }
        return width;
    }

    private static int rowWidth(class_327 font) {
        // The value column is sized for "252/252" so that every bar starts at the same x whatever
        // the values are.
        return labelWidth(font) + COLUMN_GAP + BAR_WIDTH + COLUMN_GAP + font.method_1727("252/252");
    }
}
