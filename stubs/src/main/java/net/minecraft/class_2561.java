// Stand-in for Minecraft's Text (class_2561): the factories the mod calls, and getString().
package net.minecraft;

public interface class_2561 {
    String getString();

    class_5250 method_27661();

    /** Literal text. */
    static class_5250 method_43470(String text) {
        return new class_5250(text, null);
    }

    /** Translatable text, resolved by getString() from the lang files. */
    static class_5250 method_43471(String key) {
        return new class_5250(null, key);
    }

    static class_5250 method_43469(String key, Object... args) {
        return new class_5250(null, key, args);
    }

    static class_5250 method_43473() {
        return method_43470("");
    }
}
