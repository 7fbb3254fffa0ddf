// Stand-in for Minecraft's registry key, which can't be had here: method_29177() gives its id.
package net.minecraft;

public record class_5321<T>(class_2960 method_29177) {}
