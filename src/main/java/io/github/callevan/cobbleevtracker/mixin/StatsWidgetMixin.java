package io.github.callevan.cobbleevtracker.mixin;

import com.cobblemon.mod.common.client.gui.pokedex.widgets.StatsWidget;

import io.github.callevan.cobbleevtracker.EvPokedex;

import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Draws the EV-yield line after the base stats are rendered, and shows its
 * tooltip when the first stat type is selected.
 */
@Mixin(StatsWidget.class)
public abstract class StatsWidgetMixin {

    /**
     * Runs at TAIL so the yield line is drawn after the base stats. remap is off because
     * renderBaseStats is a Cobblemon name.
     */
    @Inject(method = "renderBaseStats", at = @At("TAIL"), remap = false)
    private void cobbleevtracker$drawYield(class_332 context, CallbackInfo ci) {
        // The cast through Object is needed because this mixin class is not a StatsWidget at
        // compile time.
        StatsWidget self = (StatsWidget) (Object) this;
        EvPokedex.renderYield(context, self.getPX(), self.getPY());
    }

    /**
     * Unlike the injection above, this one keeps remapping on.
     */
    @Inject(method = "method_48579", at = @At("TAIL"))
    private void cobbleevtracker$yieldTooltip(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        StatsWidget self = (StatsWidget) (Object) this;
        if (self.getSelectedStatTypeIndex() == 0) { // first stat type only
            EvPokedex.renderTooltip(context, self.getPX(), self.getPY(), mouseX, mouseY);
        }
    }
}
