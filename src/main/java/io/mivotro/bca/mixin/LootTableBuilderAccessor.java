package io.mivotro.bca.mixin;

import com.google.common.collect.ImmutableList;

import net.minecraft.class_52;
import net.minecraft.class_55;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes the table builder's private pools list builder so its pools can be read and replaced.
 */
@Mixin(class_52.class_53.class)
public interface LootTableBuilderAccessor {
    /**
     * Both accessors name the same field, and the name must match the field in the target class.
     */
    @Accessor("pools")
    ImmutableList.Builder<class_55> getPoolsBuilder();

    @Mutable
    @Accessor("pools")
    void setPoolsBuilder(ImmutableList.Builder<class_55> pools);
}
