package io.github.callevan.cobbleevtracker;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.Locale;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5244;

import org.lwjgl.glfw.GLFW;

/**
 * Interactive editor of the EV panel position and scale, rendered over the real
 * in-world HUD (the target Pokémon or a demo set). Drag with the mouse, scroll to
 * resize, arrow keys for pixel-precise nudges (Shift = 10 px).
 */
public class HudEditScreen extends class_437 {

	private static final int BUTTON_WIDTH = 98;
	private static final int BUTTON_HEIGHT = 20;
	private static final float SCALE_STEP = 0.1f;

	/**
	 * The colours are ARGB. The idle outline has alpha 0xA0, about 63% opaque.
	 */
	private static final int OUTLINE = 0xFFFFFFFF; // active / dragging
	private static final int OUTLINE_IDLE = 0xA0FFFFFF; // hover hint

	private final class_437 parent;

	private boolean dragging;
	private double grabX;
	private double grabY;

	public HudEditScreen(class_437 parent) {
		super(class_2561.method_43471("cobbleevtracker.edit.title"));
		this.parent = parent;
	}

	@Override
	protected void method_25426() {
		// Buttons sit just below the middle, under the help text.
		int y = this.field_22790 / 2 + 16;
		// Resets to the top-left corner with no offset and scale 1.0. The change is written to
		// disk only when the screen is removed.
		this.method_37063(class_4185.method_46430(
						class_2561.method_43471("cobbleevtracker.edit.reset"),
						button -> {
							EvConfig config = CobbleEvTracker.CONFIG;
							config.hudCorner = EvConfig.HudCorner.TOP_LEFT;
							config.hudOffsetX = 0;
							config.hudOffsetY = 0;
							config.hudScale = 1.0f;
						})
				.method_46434(this.field_22789 / 2 - BUTTON_WIDTH - 2, y, BUTTON_WIDTH, BUTTON_HEIGHT)
				.method_46431());
		this.method_37063(class_4185.method_46430(class_5244.field_24334, button -> this.method_25419())
				.method_46434(this.field_22789 / 2 + 2, y, BUTTON_WIDTH, BUTTON_HEIGHT)
				.method_46431());
	}

	/** The Pokémon being watched, or a demo set when not watching anyone. */
	private EvHud.Content content() {
		Pokemon pokemon = EvHud.target();
		return pokemon != null ? EvHud.content(pokemon) : EvHud.sample();
	}

	/** Scaled panel bounds {x, y, w, h}, positioned by the current corner + offset. */
	private int[] bounds() {
		EvConfig config = CobbleEvTracker.CONFIG;
		// Size comes from the current content on every call, since the watched Pokémon can change
		// between frames.
		int[] size = EvHud.size(this.field_22793, content());
		int w = EvHud.scaled(size[0], config.hudScale);
		int h = EvHud.scaled(size[1], config.hudScale);
		int[] pos = EvHud.position(config, this.field_22789, this.field_22790, w, h);
		return new int[] {pos[0], pos[1], w, h};
	}

	private boolean isOver(int[] b, double mx, double my) {
		// Half-open: the right and bottom edges are outside the panel.
		return mx >= b[0] && mx < b[0] + b[2] && my >= b[1] && my < b[1] + b[3];
	}

	/** Clamps a scaled top-left position to the screen and writes it back to the config. */
	private void moveTo(int x, int y, int w, int h) {
		// Math.max(0, ...) keeps the upper bound from dropping below 0 when the panel is larger
		// than the screen, because Math.clamp throws if min > max. Such a panel pins to 0.
		x = Math.clamp(x, 0, Math.max(0, this.field_22789 - w));
		y = Math.clamp(y, 0, Math.max(0, this.field_22790 - h));
		// The config stores the position relative to a corner, so the clamped pixel position is
		// converted rather than stored directly.
		EvHud.anchorAt(CobbleEvTracker.CONFIG, this.field_22789, this.field_22790, x, y, w, h);
	}

	@Override
	public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
		// The world stays visible and un-dimmed so the HUD is editable in context;
		// the only hint is the outline around the panel (drawn in method_25394()).
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		EvConfig config = CobbleEvTracker.CONFIG;
		int[] b = bounds();
		// The panel is drawn before the widgets so the buttons stay on top.
		EvHud.draw(context, this.field_22793, content(), b[0], b[1], config.hudScale);

		// Outline: bright while dragging or hovering, faint otherwise.
		context.method_49601(b[0] - 1, b[1] - 1, b[2] + 2, b[3] + 2,
				(dragging || isOver(b, mouseX, mouseY)) ? OUTLINE : OUTLINE_IDLE);

		// Widgets draw over the panel; help text stays near the vertical middle.
		super.method_25394(context, mouseX, mouseY, delta);
		int textY = this.field_22790 / 2 - 24;
		context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, textY, 0xFFFF55);
		context.method_27534(this.field_22793,
				class_2561.method_43471("cobbleevtracker.edit.help"), this.field_22789 / 2, textY + 12, 0xFFFFFF);
		context.method_27534(this.field_22793,
				class_2561.method_43469("cobbleevtracker.edit.scale", String.format(Locale.ROOT, "%.1f", config.hudScale)),
				this.field_22789 / 2, textY + 24, 0xAAAAAA);
	}

	/**
	 * Drag the panel with the left mouse button; clicks on the buttons still go
	 * through since the widgets are tried first.
	 */
	@Override
	public boolean method_25402(double mouseX, double mouseY, int button) {
		if (super.method_25402(mouseX, mouseY, button)) {
			return true;
		}
		int[] b = bounds();
		if (button == 0 && isOver(b, mouseX, mouseY)) {
			this.dragging = true;
			// Keeps the grabbed point under the cursor. Grabbing at 10,5 inside the panel with the
			// mouse at 200,100 puts the top-left at 190,95.
			this.grabX = mouseX - b[0];
			this.grabY = mouseY - b[1];
			return true;
		}
		return false;
	}

	@Override
	public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
		if (this.dragging) {
			int[] b = bounds();
			// Bounds are recomputed so the clamp uses the current scaled size.
			moveTo((int) Math.round(mouseX - this.grabX), (int) Math.round(mouseY - this.grabY), b[2], b[3]);
			return true;
		}
		return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
	}

	@Override
	public boolean method_25406(double mouseX, double mouseY, int button) {
		// Any release ends the drag, even one consumed by a widget.
		this.dragging = false;
		return super.method_25406(mouseX, mouseY, button);
	}

	@Override
	public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
		// Horizontal-only scrolling leaves the scale alone.
		if (verticalAmount == 0) {
			return false;
		}
		EvConfig config = CobbleEvTracker.CONFIG;
		float scale = config.hudScale + (verticalAmount > 0 ? SCALE_STEP : -SCALE_STEP);
		// Rounding to one decimal stops float drift from repeated 0.1 steps. The result stays
		// within 0.5 to 2.0, so scrolling up at 2.0 leaves 2.0.
		config.hudScale = Math.clamp(Math.round(scale * 10) / 10f, EvConfig.MIN_SCALE, EvConfig.MAX_SCALE);
		// Re-anchor at the same place so the panel doesn't jump after resizing.
		int[] b = bounds();
		// moveTo also re-clamps a panel that grew past the screen edge.
		moveTo(b[0], b[1], b[2], b[3]);
		return true;
	}

	/** Arrow keys nudge the panel pixel by pixel (Shift = 10 px). */
	@Override
	public boolean method_25404(int keyCode, int scanCode, int modifiers) {
		int step = (modifiers & GLFW.GLFW_MOD_SHIFT) != 0 ? 10 : 1;
		int dx = switch (keyCode) {
			case GLFW.GLFW_KEY_LEFT -> -step;
			case GLFW.GLFW_KEY_RIGHT -> step;
			default -> 0;
		};
		int dy = switch (keyCode) {
			case GLFW.GLFW_KEY_UP -> -step;
			case GLFW.GLFW_KEY_DOWN -> step;
			default -> 0;
		};
		if (dx != 0 || dy != 0) {
			int[] b = bounds();
			moveTo(b[0] + dx, b[1] + dy, b[2], b[3]);
			return true;
		}
		// Other keys, Esc included, go to the default handling.
		return super.method_25404(keyCode, scanCode, modifiers);
	}

	/** Saves whenever the screen is removed, whether through Done or Esc. */
	@Override
	public void method_25432() {
		CobbleEvTracker.CONFIG.save();
	}

	@Override
	public void method_25419() {
		this.field_22787.method_1507(this.parent);
	}
}
