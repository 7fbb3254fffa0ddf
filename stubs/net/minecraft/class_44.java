// Stand-in for Minecraft's constant number provider, which can't be had here: comp_1895() is its value.
package net.minecraft;

public record class_44(float comp_1895) implements class_5658 {
    public static class_44 method_32448(float value) {
        return new class_44(value);
    }
}
