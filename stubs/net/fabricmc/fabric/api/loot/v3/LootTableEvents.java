// Stand-in for Fabric API's loot table events, which can't be had here: MODIFY only, whose invoker
// calls every registered listener in order.
package net.fabricmc.fabric.api.loot.v3;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_52;
import net.minecraft.class_5321;
import net.minecraft.class_7225;

public final class LootTableEvents {
    private LootTableEvents() {}

    public static final ModifyEvent MODIFY = new ModifyEvent();

    public interface Modify {
        void modifyLootTable(class_5321<class_52> key, class_52.class_53 tableBuilder, LootTableSource source, class_7225.class_7874 registries);
    }

    public static final class ModifyEvent {
        private final List<Modify> listeners = new CopyOnWriteArrayList<>();

        public void register(Modify listener) {
            listeners.add(listener);
        }

        public Modify invoker() {
            return (key, tableBuilder, source, registries) -> {
                for (Modify listener : listeners) listener.modifyLootTable(key, tableBuilder, source, registries);
            };
        }
    }
}
