// Stand-in for Cobblemon's Pokédex screen: it shows one species and form; updateTabInfoElement reads
// that form's base stats and hands them to the stats widget.
package com.cobblemon.mod.common.client.gui.pokedex;

import com.cobblemon.mod.common.client.gui.pokedex.widgets.StatsWidget;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.Set;

import net.minecraft.class_2561;
import net.minecraft.class_437;

public class PokedexGUI extends class_437 {
    private final Species species;
    private final Set<String> aspects;
    private StatsWidget stats;

    public PokedexGUI(Species species, Set<String> aspects) {
        super(class_2561.method_43470("Pokédex"));
        this.species = species;
        this.aspects = aspects;
    }

    @Override
    protected void method_25426() {
        stats = method_37063(new StatsWidget(field_22789 / 2 - 70, field_22790 / 2 - 20));
        updateTabInfoElement();
    }

    private void updateTabInfoElement() {
        FormData form = species.getForm(aspects);
        stats.setBaseStats(form.getBaseStats());
    }

    public StatsWidget getStats() {
        return stats;
    }
}
