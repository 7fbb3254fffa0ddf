// Stand-in for Minecraft's loot pool entry, which can't be had here.
package net.minecraft;

public class class_79 {}
