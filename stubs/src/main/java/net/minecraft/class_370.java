// Stand-in for Minecraft's SystemToast (class_370): a title and a description, of a type with a
// display time.
package net.minecraft;

public final class class_370 {
    public static final class class_9037 {
        public final long displayTime;

        public class_9037(long displayTime) {
            this.displayTime = displayTime;
        }
    }

    public final class_9037 type;
    public final class_2561 title;
    public final class_2561 description;

    private class_370(class_9037 type, class_2561 title, class_2561 description) {
        this.type = type;
        this.title = title;
        this.description = description;
    }

    public static void method_27024(class_310.Toasts toasts, class_9037 type, class_2561 title, class_2561 description) {
        toasts.method_1999(new class_370(type, title, description));
    }

    /**
     * The client is ignored here; Minecraft uses its text renderer to wrap the description and
     * size the toast.
     */
    public static class_370 method_29047(class_310 client, class_9037 type, class_2561 title, class_2561 description) {
        return new class_370(type, title, description);
    }

    @Override
    public String toString() {
        return title.getString() + " | " + description.getString();
    }
}
