// Stand-in for Fabric API's loot table source, which can't be had here.
package net.fabricmc.fabric.api.loot.v3;

public enum LootTableSource {
    MOD
}
