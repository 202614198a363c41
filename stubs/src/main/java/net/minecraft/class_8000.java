// Stand-in for Minecraft's TooltipPositioner (class_8000); the stand-in places tooltips at the mouse.
package net.minecraft;

public interface class_8000 {
}
