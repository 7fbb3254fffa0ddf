// Stand-in for Minecraft's loot pool and its builder, which can't be had here. In the game the Mixin
// applies LootPoolAccessor to the pool; here the pool implements it.
package net.minecraft;

import io.mivotro.bca.mixin.LootPoolAccessor;

import java.util.ArrayList;
import java.util.List;

public final class class_55 implements LootPoolAccessor {
    private final class_5658 rolls;
    private final class_5658 bonusRolls;
    private final List<class_79> entries;
    private final List<class_5341> conditions;
    private final List<class_117> functions;

    private class_55(class_5658 rolls, class_5658 bonusRolls, List<class_79> entries, List<class_5341> conditions, List<class_117> functions) {
        this.rolls = rolls;
        this.bonusRolls = bonusRolls;
        this.entries = List.copyOf(entries);
        this.conditions = List.copyOf(conditions);
        this.functions = List.copyOf(functions);
    }

    public static class_56 method_347() {
        return new class_56();
    }

    public class_5658 rolls() {
        return rolls;
    }

    @Override
    public List<class_79> getEntries() {
        return entries;
    }

    @Override
    public List<class_5341> getConditions() {
        return conditions;
    }

    @Override
    public List<class_117> getFunctions() {
        return functions;
    }

    @Override
    public class_5658 getBonusRolls() {
        return bonusRolls;
    }

    public static final class class_56 {
        /**
         * In this stub rolls stays null unless method_352 is called, while the game's builder
         * starts it at a constant of one.
         */
        private class_5658 rolls;
        private class_5658 bonusRolls = class_44.method_32448(0);
        private final List<class_79> entries = new ArrayList<>();
        private final List<class_5341> conditions = new ArrayList<>();
        private final List<class_117> functions = new ArrayList<>();

        public class_56 method_352(class_5658 rolls) {
            this.rolls = rolls;
            return this;
        }

        public class_56 method_354(class_5658 bonusRolls) {
            this.bonusRolls = bonusRolls;
            return this;
        }

        /**
         * This stub's with, conditionally and apply take finished entries, conditions and
         * functions, unlike the game's builder, whose methods take their builders.
         */
        public class_56 with(class_79 entry) {
            entries.add(entry);
            return this;
        }

        public class_56 conditionally(class_5341 condition) {
            conditions.add(condition);
            return this;
        }

        public class_56 apply(class_117 function) {
            functions.add(function);
            return this;
        }

        public class_55 method_355() {
            return new class_55(rolls, bonusRolls, entries, conditions, functions);
        }
    }
}
