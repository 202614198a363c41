package io.github.callevan.cobbleevtracker.mixin;

import com.cobblemon.mod.common.client.gui.pokedex.PokedexGUI;
import com.cobblemon.mod.common.pokemon.FormData;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import io.github.callevan.cobbleevtracker.EvPokedex;

import java.util.Map;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Listens for the species/form the Pokédex is showing, by wrapping the
 * {@code FormData.getBaseStats()} call made in {@code updateTabInfoElement}.
 */
@Mixin(value = PokedexGUI.class, remap = false)
public abstract class PokedexGUIMixin {

    /**
     * Wraps the call instead of replacing it, so the base stats map is returned unchanged. The
     * form passed in is only observed. remap is off because the target names are Cobblemon's own.
     */
    @WrapOperation(
            method = "updateTabInfoElement",
            at = @At(value = "INVOKE",
                    target = "Lcom/cobblemon/mod/common/pokemon/FormData;getBaseStats()Ljava/util/Map;"))
    private Map<?, ?> cobbleevtracker$rememberForm(FormData form, Operation<Map<?, ?>> original) {
        EvPokedex.onFormShown(form); // record the form before the original lookup runs
        return original.call(form);
    }
}
