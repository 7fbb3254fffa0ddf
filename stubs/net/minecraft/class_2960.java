// Stand-in for Minecraft's resource id, which can't be had here: only the members that the mod, the
// example and the tests call.
package net.minecraft;

public record class_2960(String method_12836, String method_12832) {
    @Override
    public String toString() {
        return method_12836 + ":" + method_12832;
    }
}
