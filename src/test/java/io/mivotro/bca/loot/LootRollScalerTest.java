/*
 * Drives the loot roll scaling through the same MODIFY event that a loot table load fires, after
 * starting the mod once with a settings file that sets the percentage to 50. Each test builds a
 * table builder from stub pools, fires the event with a namespace and path, and reads the pools
 * back from that builder. Config is static state shared by every test, so tests that change the
 * percentage rely on the after-each hook to restore the value read at start. A table that falls
 * outside the rule must keep the very same pools builder object.
 */
package io.mivotro.bca.loot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.google.common.collect.ImmutableList;

import io.mivotro.bca.CobblemonAdditions;
import io.mivotro.bca.config.Config;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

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

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LootRollScalerTest {
    private static int percentReadAtStart;

    @BeforeAll
    static void startTheMod() throws IOException {
        // Surefire runs in target/, so this is target/config/bca.properties.
        Files.createDirectories(Path.of("config"));
        Files.writeString(Path.of("config", "bca.properties"), "lootRollMultiplierPercent=50\n");
        // Once in the whole run: each call registers the listener again.
        new CobblemonAdditions().onInitialize();
        // Saved after onInitialize, so the hook restores what the file gave (50), not the field's
        // default of 100.
        percentReadAtStart = Config.lootRollMultiplierPercent;
    }

    @AfterEach
    void restoreTheSettingReadAtStart() {
        Config.lootRollMultiplierPercent = percentReadAtStart;
    }

    private static class_55 pool(class_5658 rolls) {
        return class_55.method_347().method_352(rolls).with(new class_79()).method_355();
    }

    private static class_52.class_53 table(class_55... pools) {
        class_52.class_53 table = new class_52.class_53();
        // The pools are added in the order given, so index 0 is the first pool the rule looks at.
        table.getPoolsBuilder().add(pools);
        return table;
    }

    private static List<class_55> load(String namespace, String path, class_52.class_53 table) {
        LootTableEvents.MODIFY.invoker().modifyLootTable(new class_5321<>(new class_2960(namespace, path)), table, LootTableSource.MOD, null);
        // Building does not clear the builder, so a caller can still compare the builder object
        // afterwards.
        return table.getPoolsBuilder().build();
    }

    @Test
    void startReadsTheSettingAndScalesTheFirstPoolOfGeneralTables() {
        class_79 entry = new class_79();
        class_5341 condition = new class_5341();
        class_117 function = new class_117();
        class_55 first = class_55.method_347().method_352(class_5662.method_32462(1, 3)).method_354(class_44.method_32448(2))
                .with(entry).conditionally(condition).apply(function).method_355();
        class_55 second = pool(class_44.method_32448(1));
        class_55 third = pool(class_44.method_32448(4));

        List<class_55> pools = load("bca", "general/chest", table(first, second, third));

        // At the 50 percent read at start, rolls of 1 to 3 are expected to come back as 1 to 2,
        // while the first pool's entry, condition, function and bonus rolls of 2 stay as they
        // were.
        assertEquals(class_5662.method_32462(1, 2), pools.get(0).rolls());
        assertEquals(List.of(entry), pools.get(0).getEntries());
        assertEquals(List.of(condition), pools.get(0).getConditions());
        assertEquals(List.of(function), pools.get(0).getFunctions());
        assertEquals(class_44.method_32448(2), pools.get(0).getBonusRolls());
        // The second and third pools must be the same objects, since only the first pool is
        // scaled.
        assertEquals(List.of(second, third), pools.subList(1, 3));
    }

    @Test
    void constantRollsAreScaledAndKeptAtLeastOne() {
        Config.lootRollMultiplierPercent = 10;

        class_55 scaled = load("bca", "general/chest", table(pool(class_44.method_32448(2)))).get(0);

        // Ten percent of 2 is 0.2, yet the expected rolls are a uniform of 1 to 1, so the scaled
        // rolls are held at one or more.
        assertEquals(class_5662.method_32462(1, 1), scaled.rolls());
    }

    @Test
    void tablesOutsideTheRuleAreLeftUnchanged() {
        // Namespace, path prefix and an empty pool list each take the table out of the rule.
        assertUnchanged("minecraft", "general/chest", pool(class_5662.method_32462(1, 3)));
        assertUnchanged("bca", "chests/chest", pool(class_5662.method_32462(1, 3)));
        assertUnchanged("bca", "general/empty");
        // Rolls whose numbers can't be read: no constant, no uniform, no numeric fields.
        assertUnchanged("bca", "general/chest", pool(new class_5658() {}));
        Config.lootRollMultiplierPercent = 100;
        // At 100 percent a matching table must also keep its builder object.
        assertUnchanged("bca", "general/chest", pool(class_5662.method_32462(1, 3)));
    }

    private static void assertUnchanged(String namespace, String path, class_55... pools) {
        class_52.class_53 table = table(pools);
        ImmutableList.Builder<class_55> before = table.getPoolsBuilder();
        load(namespace, path, table);
        // assertSame compares identity, so replacing the builder through setPoolsBuilder, even
        // with equal pools, fails; the message names the table id.
        assertSame(before, table.getPoolsBuilder(), namespace + ":" + path);
    }
}
