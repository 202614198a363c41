package io.github.callevan.cobbleevtracker;

import com.cobblemon.mod.common.pokemon.FormData;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4587;

/**
 * "+X" junto a cada stat en el Pokédex, con el reparto de EVs de la forma que se muestra.
 *
 * <p>Las posiciones se apoyan en la disposición de filas del Pokédex de Cobblemon: 6 px por
 * fila a partir de la primera.
 */
public final class EvPokedex {

    private static final int FIRST_ROW_Y = 4;
    private static final int ROW_HEIGHT = 6;
    private static final int YIELD_X = 132;
    private static final int WIDGET_WIDTH = 139;
    private static final float TEXT_SCALE = 0.5F;
    private static final int GREEN = 0xFF2E9E46;

    /** Reparto de la forma que se está viendo; {@code null} si no hay ninguna. */
    private static int[] yield;

    private EvPokedex() {
    }

    /** Se llama al mostrarse una forma nueva. */
    public static void onFormShown(FormData form) {
        // A form with no yield still stores an array. active() hides the column when that array is
        // all zeros.
        yield = form == null ? null : EvStats.read(form.getEvYield());
    }

    private static boolean active() {
        return CobbleEvTracker.CONFIG.showPokedexYield && yield != null && EvStats.sum(yield) > 0;
    }

    /** Dibuja, a media escala, el reparto de cada stat que dé EVs en su fila. */
    public static void renderYield(class_332 graphics, int pX, int pY) {
        if (!active()) {
            return;
        }
        class_327 font = class_310.method_1551().field_1772;
        for (int i = 0; i < EvStats.COUNT; i++) {
            if (yield[i] <= 0) {
                continue;
            }
            class_4587 pose = graphics.method_51448();
            pose.method_22903();
            // Stat i is drawn on row i. For example, i = 2 lands at pY + 4 + 12 = pY + 16.
            pose.method_46416(pX + YIELD_X, pY + FIRST_ROW_Y + ROW_HEIGHT * i, 0.0F);
            pose.method_22905(TEXT_SCALE, TEXT_SCALE, 1F);
            graphics.method_51433(font, "+" + yield[i], 0, 0, GREEN, false);
            pose.method_22909();
        }
    }

    /** Tooltip con el reparto completo al pasar el ratón sobre la columna. */
    public static void renderTooltip(class_332 graphics, int pX, int pY, int mouseX, int mouseY) {
        if (!active()) {
            return;
        }
        // The hover area runs from x 131 to 138 relative to pX, one pixel left of the numbers, and
        // covers all COUNT rows, 6 px each.
        boolean over = mouseX >= pX + YIELD_X - 1 && mouseX < pX + WIDGET_WIDTH
            && mouseY >= pY + FIRST_ROW_Y && mouseY < pY + FIRST_ROW_Y + ROW_HEIGHT * EvStats.COUNT;
        if (over) {
            graphics.method_51438(
                class_310.method_1551().field_1772,
                class_2561.method_43469("cobbleevtracker.pokedex.yield", EvStats.describe(yield)),
                mouseX, mouseY
            );
        }
    }
}
