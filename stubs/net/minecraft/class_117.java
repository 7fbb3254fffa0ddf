// Stand-in for Minecraft's loot function, which can't be had here.
package net.minecraft;

public class class_117 {}
