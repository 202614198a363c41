// Stand-in for Minecraft's KeyBinding (class_304). A key bound by a loader queues one press each time
// its key goes down with no screen open.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
    /** The bindings the loader registered. */
    public static final List<class_304> REGISTERED = new ArrayList<>();

    private final int code;
    private int queued;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.code = code;
    }

    public boolean method_1436() {
        if (queued == 0) {
            return false;
        }
        queued--;
        return true;
    }

    static void press(int key) {
        REGISTERED.stream().filter(binding -> binding.code == key).forEach(binding -> binding.queued++);
    }
}
