// Stand-in for Minecraft's VertexConsumerProvider (class_4597). Its Immediate (class_4598) is where
// the recording draw context keeps what a frame drew.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public interface class_4597 {
    class class_4598 implements class_4597 {
        public final List<class_332.Drawn> drawn = new ArrayList<>();
    }
}
