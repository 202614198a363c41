// Stand-in for NeoForge's GUI layer registration event, posted on the mod bus: a layer registered
// above all is drawn last, each frame, before the open screen.
package net.neoforged.neoforge.client.event;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;

public class RegisterGuiLayersEvent extends Event {
    public interface Layer {
        void render(class_332 graphics, float tickDelta);
    }

    public void registerAboveAll(ResourceLocation id, Layer layer) {
        class_310.method_1551().hudLayers.add(graphics -> layer.render(graphics, 0F));
    }
}
