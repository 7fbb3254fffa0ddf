package io.mivotro.bca.mixin;

import java.util.List;

import net.minecraft.class_5341;
import net.minecraft.class_55;
import net.minecraft.class_79;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes the pool's private entries and conditions lists so a rebuilt pool can copy them.
 */
@Mixin(class_55.class)
public interface LootPoolAccessor {
    @Accessor("entries")
    List<class_79> getEntries();

    @Accessor("conditions")
    List<class_5341> getConditions();
}
