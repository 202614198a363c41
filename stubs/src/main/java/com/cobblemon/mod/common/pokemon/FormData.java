// Stand-in for Cobblemon's FormData, read from a species file: name, aspects, stats and EV yield.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FormData {
    private final String name;
    final List<String> aspects;
    private final Map<Stat, Integer> baseStats;
    private final Map<Stat, Integer> evYield;

    FormData(JsonObject json, FormData standard) {
        name = json.has("name") ? json.get("name").getAsString() : "Normal";
        JsonArray aspectList = json.getAsJsonArray("aspects");
        aspects = aspectList == null ? List.of() : aspectList.asList().stream().map(a -> a.getAsString()).toList();
        baseStats = stats(json.getAsJsonObject("baseStats"), standard == null ? null : standard.baseStats);
        evYield = stats(json.getAsJsonObject("evYield"), standard == null ? null : standard.evYield);
    }

    private static Map<Stat, Integer> stats(JsonObject json, Map<Stat, Integer> inherited) {
        if (json == null) {
            return inherited != null ? inherited : Map.of();
        }
        Map<Stat, Integer> stats = new HashMap<>();
        for (Stats stat : Stats.values()) {
            if (json.has(stat.id())) {
                stats.put(stat, json.get(stat.id()).getAsInt());
            }
        }
        return stats;
    }

    public String getName() {
        return name;
    }

    public Map<Stat, Integer> getBaseStats() {
        return baseStats;
    }

    public Map<Stat, Integer> getEvYield() {
        return evYield;
    }
}
