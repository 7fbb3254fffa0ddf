// Stand-in for Minecraft's number provider, which can't be had here.
package net.minecraft;

public interface class_5658 {}
