// Stand-in for Minecraft's SoundEvents (class_3417): the three sounds the mod plays.
package net.minecraft;

public final class class_3417 {
    /** A registry entry holding a sound. */
    public record Entry(class_3414 comp_349) {
    }

    public static final Entry field_14624 = new Entry(new class_3414("block.note_block.bass"));
    public static final class_3414 field_14627 = new class_3414("entity.experience_orb.pickup");
    public static final class_3414 field_14709 = new class_3414("ui.toast.challenge_complete");

    private class_3417() {
    }
}
