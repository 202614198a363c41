// Stand-in for Cobblemon's Species, read from the stand-in's species files.
package com.cobblemon.mod.common.pokemon;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.class_2561;
import net.minecraft.class_2960;

public final class Species {
    private final class_2960 id;
    private final FormData standard;
    private final List<FormData> forms = new ArrayList<>();

    public Species(JsonObject json) {
        id = new class_2960("cobblemon", json.get("name").getAsString().toLowerCase());
        standard = new FormData(json, null);
        if (json.has("forms")) {
            for (JsonElement form : json.getAsJsonArray("forms")) {
                forms.add(new FormData(form.getAsJsonObject(), standard));
            }
        }
    }

    public class_2960 getResourceIdentifier() {
        return id;
    }

    /** The first form whose aspects are all among the given ones, else the standard form. */
    public FormData getForm(Set<String> aspects) {
        return forms.stream().filter(form -> !form.aspects.isEmpty() && aspects.containsAll(form.aspects))
                .findFirst().orElse(standard);
    }

    public class_2561 getTranslatedName() {
        return class_2561.method_43471("cobblemon.species." + id.method_12832() + ".name");
    }
}
