// Stand-in for Cobblemon's Pokédex stats widget: six rows of base stats at half scale, 6 px apart,
// drawn while the first stat type is selected.
package com.cobblemon.mod.common.client.gui.pokedex.widgets;

import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;

import java.util.Map;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;

public class StatsWidget extends class_339 {
    private Map<Stat, Integer> baseStats = Map.of();
    private int selectedStatTypeIndex;

    public StatsWidget(int x, int y) {
        super(x, y, 139, 45, class_2561.method_43473());
    }

    public void setBaseStats(Map<Stat, Integer> baseStats) {
        this.baseStats = baseStats;
    }

    public int getPX() {
        return x;
    }

    public int getPY() {
        return y;
    }

    public int getSelectedStatTypeIndex() {
        return selectedStatTypeIndex;
    }

    public void setSelectedStatTypeIndex(int index) {
        selectedStatTypeIndex = index;
    }

    public void renderBaseStats(class_332 context) {
        for (Stats stat : Stats.values()) {
            context.method_51448().method_22903();
            context.method_51448().method_46416(x + 4, y + 4 + 6 * stat.ordinal(), 0F);
            context.method_51448().method_22905(0.5F, 0.5F, 1F);
            context.method_27535(class_310.method_1551().field_1772, stat.getDisplayName().method_27661()
                    .method_27693(" " + baseStats.getOrDefault(stat, 0)), 0, 0, 0xFFFFFF);
            context.method_51448().method_22909();
        }
    }

    @Override
    public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(x, y, x + width, y + height, 0xFF202020);
        if (selectedStatTypeIndex == 0) {
            renderBaseStats(context);
        }
    }
}
