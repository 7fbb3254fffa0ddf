// Does the game's part, which can't be had here, to start the mod: creates the main entrypoint named in
// fabric.mod.json and calls onInitialize(), then builds the loot table named on the command line, fires
// the MODIFY event on it and prints its pools before and after.
// Arguments: <namespace:path> <min rolls> <max rolls> of the table's first pool.

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.fabricmc.fabric.api.loot.v3.LootTableSource;
import net.minecraft.class_117;
import net.minecraft.class_2960;
import net.minecraft.class_44;
import net.minecraft.class_52;
import net.minecraft.class_5321;
import net.minecraft.class_5341;
import net.minecraft.class_55;
import net.minecraft.class_5658;
import net.minecraft.class_5662;
import net.minecraft.class_79;

public final class StartMod {
    public static void main(String[] args) throws Exception {
        // The mod's fabric.mod.json must be on the classpath root; without it getResourceAsStream
        // gives null and the read throws.
        String modJson = new String(StartMod.class.getResourceAsStream("/fabric.mod.json").readAllBytes(), StandardCharsets.UTF_8);
        // Takes the first quoted string in the "main" array, such as
        // "io.mivotro.bca.CobblemonAdditions", and leaves any later entrypoints out.
        Matcher main = Pattern.compile("\"main\"\\s*:\\s*\\[\\s*\"([^\"]+)\"").matcher(modJson);
        if (!main.find()) throw new IllegalStateException("fabric.mod.json names no main entrypoint");
        ((ModInitializer) Class.forName(main.group(1)).getDeclaredConstructor().newInstance()).onInitialize();

        String[] id = args[0].split(":", 2);
        float min = Float.parseFloat(args[1]), max = Float.parseFloat(args[2]);
        // Equal bounds give a constant, so "2 2" makes a constant of 2.0 and "1 3" a uniform of 1
        // to 3.
        class_5658 rolls = min == max ? class_44.method_32448(min) : class_5662.method_32462(min, max);
        class_52.class_53 table = new class_52.class_53();
        // The first pool carries the rolls from the arguments, two entries, a condition, a
        // function and bonus rolls of 1; the second has constant rolls of 1 and one entry, so each
        // listener sees a table with both shapes.
        table.getPoolsBuilder()
                .add(class_55.method_347().method_352(rolls).with(new class_79()).with(new class_79()).conditionally(new class_5341())
                        .apply(new class_117()).method_354(class_44.method_32448(1)).method_355())
                .add(class_55.method_347().method_352(class_44.method_32448(1)).with(new class_79()).method_355());

        print("before", table);
        // No registry lookup is passed, so each registered listener gets null for it.
        LootTableEvents.MODIFY.invoker().modifyLootTable(new class_5321<>(new class_2960(id[0], id[1])), table, LootTableSource.MOD, null);
        print("after", table);
    }

    private static void print(String when, class_52.class_53 table) {
        System.out.println(when + ":");
        // Building a Guava builder leaves it usable, so printing before the event does not stop
        // listeners from adding to it.
        List<class_55> pools = table.getPoolsBuilder().build();
        for (int i = 0; i < pools.size(); i++) {
            class_55 pool = pools.get(i);
            System.out.printf("  pool %d: rolls %s, bonus rolls %s, %d entries, %d conditions, %d functions%n",
                    i, describe(pool.rolls()), describe(pool.getBonusRolls()), pool.getEntries().size(),
                    pool.getConditions().size(), pool.getFunctions().size());
        }
    }

    private static String describe(class_5658 rolls) {
        // Constants print their float value, so uniform rolls from "1 3" print as "1.0 to 3.0"
        // through the recursion below.
        if (rolls instanceof class_44 constant) return String.valueOf(constant.comp_1895());
        // Any provider that is neither a constant nor a uniform fails here with a
        // ClassCastException.
        class_5662 uniform = (class_5662) rolls;
        return describe(uniform.min()) + " to " + describe(uniform.max());
    }
}
