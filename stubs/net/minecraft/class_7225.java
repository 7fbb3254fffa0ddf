// Stand-in for Minecraft's registry lookup, which can't be had here.
package net.minecraft;

public interface class_7225 {
    interface class_7874 {}
}
