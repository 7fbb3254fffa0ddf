// Stand-in for Minecraft's loot condition, which can't be had here.
package net.minecraft;

public class class_5341 {}
