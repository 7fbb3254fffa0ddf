// Stand-in for Minecraft's loot table, which can't be had here. In the game the Mixin applies
// LootTableBuilderAccessor to the builder; here the builder implements it.
package net.minecraft;

import com.google.common.collect.ImmutableList;

import io.mivotro.bca.mixin.LootTableBuilderAccessor;

public final class class_52 {
    public static final class class_53 implements LootTableBuilderAccessor {
        private ImmutableList.Builder<class_55> pools = ImmutableList.builder();

        @Override
        public ImmutableList.Builder<class_55> getPoolsBuilder() {
            return pools;
        }

        @Override
        public void setPoolsBuilder(ImmutableList.Builder<class_55> pools) {
            this.pools = pools;
        }
    }
}
