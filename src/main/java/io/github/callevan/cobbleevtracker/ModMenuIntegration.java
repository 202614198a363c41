package io.github.callevan.cobbleevtracker;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

/**
 * Expone la pantalla de configuración a Mod Menu (botón de configuración en la
 * lista de mods).
 */
public class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // The factory passes the parent screen, so EvConfigScreen needs a constructor taking one
        // screen.
        return EvConfigScreen::new;
    }
}
