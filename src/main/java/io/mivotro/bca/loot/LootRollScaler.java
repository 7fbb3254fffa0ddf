/*
 * Rescales the rolls of the first pool of loot tables whose identifier has namespace bca and a
 * path starting with general/, by the configured percentage, when Fabric's loot table modify event
 * fires. The handler snapshots the table builder's pools through a mixin accessor and reads the
 * first pool's rolls provider by reflection. It reduces that provider to a numeric min/max through
 * a chain of fallbacks, from known provider types to any two numeric fields or no-arg method
 * results. It then builds a replacement pool with the scaled range and copies the original pool's
 * entries, conditions, functions and bonus rolls into it. Finally it installs a new pools builder
 * holding that pool followed by the untouched others; if no min/max can be read, the table is left
 * unchanged.
 */
package io.mivotro.bca.loot;

import com.google.common.collect.ImmutableList;

import io.mivotro.bca.CobblemonAdditions;
import io.mivotro.bca.config.Config;
import io.mivotro.bca.mixin.LootPoolAccessor;
import io.mivotro.bca.mixin.LootTableBuilderAccessor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Optional;

import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.fabricmc.fabric.api.loot.v3.LootTableSource;
import net.minecraft.class_2960;
import net.minecraft.class_44;
import net.minecraft.class_52;
import net.minecraft.class_5321;
import net.minecraft.class_55;
import net.minecraft.class_5658;
import net.minecraft.class_5662;
import net.minecraft.class_7225;
import net.minecraft.class_79;

/**
 * At loot table modification time, scale the number of rolls (rolls.min/max)
 * of the first pool for tables under bca:general/.
 */
public final class LootRollScaler {
    private LootRollScaler() {}

    /**
     * Each call registers one more listener on the modify event; the handler filters tables by
     * identifier itself, so one registration covers every table.
     */
    public static void init() {
        LootTableEvents.MODIFY.register(LootRollScaler::onModifyLootTable);
        CobblemonAdditions.LOGGER.info("LootRollScaler initialized");
    }

    private static void onModifyLootTable(class_5321<class_52> key, class_52.class_53 tableBuilder, LootTableSource source, class_7225.class_7874 registries) {
        class_2960 id = key.method_29177();
        if (!"bca".equals(id.method_12836())) return;
        if (!id.method_12832().startsWith("general/")) return;
        // The config value is a percentage: 150 gives a factor of 1.5 and 50 gives 0.5, while
        // exactly 100 yields 1.0 and the handler returns before touching the table.
        double factor = Config.lootRollMultiplierPercent / 100.0;
        if (factor == 1.0) return;

        // The returned list is a snapshot built from the builder's current pools; the builder
        // itself is only replaced at the end.
        List<class_55> pools = getExistingPools(tableBuilder);
        if (pools == null || pools.isEmpty()) return;

        // Only the first pool is rescaled; the others are kept unchanged.
        class_55 original = pools.get(0);
        // A new pool builder starts empty, so only the rolls, entries, conditions, functions and
        // bonus rolls copied into it below carry over from the original first pool.
        class_55.class_56 builder = class_55.method_347();

        // Try reading the existing 'rolls' provider via reflection/heuristics.
        Object existingRolls = readRollsField(original);
        // If no rolls field was found, existingRolls is null and extraction yields empty, so the
        // table stays as loaded and the empty builder created above is dropped.
        Optional<float[]> mm = extractMinMaxFromProvider(existingRolls);
        if (mm.isEmpty()) {
            CobblemonAdditions.LOGGER.warn("Could not extract numeric min/max for {}; skipping roll scaling", id);
            return;
        }

        float rawMin = mm.get()[0];
        float rawMax = mm.get()[1];
        float frac = (float) factor;
        // Each bound is scaled, rounded with Math.round and clamped to at least 1. At 150 percent
        // a range 1..3 gives round(1.5)=2 and round(4.5)=5, so 2..5. At 10 percent a range 2..3
        // gives 0 and 0, both raised to 1.
        int newMin = Math.max(1, Math.round(rawMin * frac));
        int newMax = Math.max(1, Math.round(rawMax * frac));
        // Only reached when the extracted min exceeds the max: min 4 and max 2 at 150 percent give
        // 6 and 3, so the range becomes 6..6.
        if (newMax < newMin) newMax = newMin;

        // Build a uniform provider for the scaled range.
        Object newProvider = class_5662.method_32462(newMin, newMax);

        // Set the provider directly, or via a reflective rolls(...) method on the builder.
        boolean applied = false;
        try {
            // A class_5658 is passed straight to method_352; otherwise the builder's public
            // one-argument rolls methods are searched for one whose parameter type accepts the
            // provider's class.
            if (newProvider instanceof class_5658) {
                builder.method_352((class_5658) newProvider);
                applied = true;
            } else {
                // attempt reflective invocation of builder.rolls(Object) if it exists
                Method rollsMethod = null;
                for (var m : class_55.class_56.class.getMethods()) {
                    if (m.getName().equals("rolls") && m.getParameterCount() == 1) {
                        Class<?> p = m.getParameterTypes()[0];
                        if (p.isAssignableFrom(newProvider.getClass())) {
                            rollsMethod = m;
                            break;
                        }
                    }
                }
                if (rollsMethod != null) {
                    rollsMethod.invoke(builder, newProvider);
                    applied = true;
                }
            }
        } catch (Throwable t) {
            // Any failure in either path, including errors from the reflective call, leads to the
            // constant fallback below instead of aborting the modification.
            applied = false;
        }

        // Example: a scaled range 2..5 that cannot be applied ends up as exactly 2 rolls, so the
        // upper bound is not kept.
        if (!applied) {
            // fall back to a constant provider with the scaled minimum
            builder.method_352(class_44.method_32448(newMin));
            CobblemonAdditions.LOGGER.warn("Falling back to constant rolls={} for {} because scaled provider could not be applied", newMin, id);
        } else {
            CobblemonAdditions.LOGGER.debug("Applied scaled rolls to {} -> min={} max={}", id, newMin, newMax);
        }

        // Copy existing entries, conditions, functions and bonus rolls into the new builder via the
        // pool accessor.
        try {
            // The casts work because the mixin applies the accessor interface to class_55 at
            // runtime. A null list or provider is skipped. If an accessor call throws, the
            // remaining parts are not copied, and the pool is still built from what was added so
            // far.
            var entries = ((LootPoolAccessor) original).getEntries();
            if (entries != null) for (var e : entries) builder.with(e);
            var conditions = ((LootPoolAccessor) original).getConditions();
            if (conditions != null) for (var c : conditions) builder.conditionally(c);
            var functions = ((LootPoolAccessor) original).getFunctions();
            if (functions != null) for (var f : functions) builder.apply(f);
            var bonusRolls = ((LootPoolAccessor) original).getBonusRolls();
            if (bonusRolls != null) builder.method_354(bonusRolls);
        } catch (Throwable ignored) {}

        // Rebuild pools list: replace the first pool with our new one
        ImmutableList.Builder<class_55> newPools = ImmutableList.builder();
        // The rebuilt pool takes index 0 so pool order matches the original; pools from index 1 on
        // are reused as the same objects.
        newPools.add(builder.method_355());
        // copy other pools unchanged
        for (int i = 1; i < pools.size(); i++) newPools.add(pools.get(i));

        // Replace the pools builder reference in the given tableBuilder using accessor
        try {
            ((LootTableBuilderAccessor)(Object)tableBuilder).setPoolsBuilder(newPools);
        } catch (Throwable t) {
            // When the replacement fails, only this warning is logged and the table keeps its
            // previous pools builder, so the scaling has no effect.
            CobblemonAdditions.LOGGER.warn("Failed to replace pools builder while applying scaled rolls for {}: {}", id, t.getMessage());
        }
    }

    /**
     * Reduces a rolls provider to {min, max}, checked in order: null gives empty, a class_44 gives
     * its single value twice (3 becomes {3, 3}), a class_5662 is read through its min/max members,
     * and anything else goes to the heuristic scan. A class_5662 whose bounds cannot both be
     * resolved returns empty without trying the heuristic.
     */
    private static Optional<float[]> extractMinMaxFromProvider(Object provider) {
        if (provider == null) return Optional.empty();
        // Try common shapes: constant class
        if (provider instanceof class_44) {
            try {
                float v = ((class_44)provider).comp_1895();
                return Optional.of(new float[]{v, v});
            } catch (Throwable ignored) {}
        }

        // Try generic uniform-like: try common method names 'min' and 'max' (best-effort)
        if (provider instanceof class_5662) {
            try {
                Class<?> cls = provider.getClass();
                Object minInner = null, maxInner = null;
                try {
                    // Public no-arg min() and max() are tried first; if either is missing or its
                    // call fails, the declared fields of the same names are read instead.
                    var minM = cls.getMethod("min");
                    var maxM = cls.getMethod("max");
                    minInner = minM.invoke(provider);
                    maxInner = maxM.invoke(provider);
                } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ignored) {
                    // try fields
                    try {
                        var fmin = cls.getDeclaredField("min");
                        var fmax = cls.getDeclaredField("max");
                        fmin.setAccessible(true);
                        fmax.setAccessible(true);
                        minInner = fmin.get(provider);
                        maxInner = fmax.get(provider);
                    } catch (NoSuchFieldException | IllegalAccessException ignored2) {}
                }
                // Each bound may itself be a provider, so it is reduced to one number; both must
                // resolve or the result is empty.
                Float minv = extractNumericFromProvider(minInner);
                Float maxv = extractNumericFromProvider(maxInner);
                if (minv != null && maxv != null) return Optional.of(new float[]{minv, maxv});
                return Optional.empty();
            } catch (Throwable ignored) {
                return Optional.empty();
            }
        }

        // Generic heuristic: find two numeric fields
        Float[] heur = heuristicNumericExtraction(provider);
        if (heur != null) return Optional.of(new float[]{heur[0], heur[1]});
        return Optional.empty();
    }

    /**
     * Reduces one provider to a single float, trying in order a class_44's value, a public value()
     * returning a Number, a declared field named value holding a Number, and finally the first
     * declared field holding any Number; returns null when none apply.
     */
    private static Float extractNumericFromProvider(Object provider) {
        if (provider == null) return null;
        if (provider instanceof class_44) {
            try { return ((class_44)provider).comp_1895(); } catch (Throwable ignored) {}
        }
        // try method 'value()' (constant)
        Class<?> cls = provider.getClass();
        try {
            var valueM = cls.getMethod("value");
            Object r = valueM.invoke(provider);
            // A value() whose result is not a Number falls through to the field lookups.
            if (r instanceof Number) return ((Number)r).floatValue();
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ignored) {}
        // try field 'value'
        try {
            var f = cls.getDeclaredField("value");
            f.setAccessible(true);
            Object vobj = f.get(provider);
            if (vobj instanceof Number) return ((Number)vobj).floatValue();
        } catch (NoSuchFieldException | IllegalAccessException ignored) {}

        // last resort: find first numeric field
        try {
            // The JDK promises no order for getDeclaredFields, so which numeric field counts as
            // first depends on the runtime.
            var fields = cls.getDeclaredFields();
            for (var f : fields) {
                try {
                    f.setAccessible(true);
                    Object val = f.get(provider);
                    if (val instanceof Number) return ((Number)val).floatValue();
                } catch (Throwable ignored) {}
            }
        } catch (Throwable ignored) {}
        return null;
    }

    /**
     * Used only for providers that are neither class_44 nor class_5662. The first two numeric
     * values found are ordered as {smaller, larger}, so fields holding 5 and 2 give {2, 5}. A
     * single numeric value is not enough and leads to the method scan, then null.
     */
    private static Float[] heuristicNumericExtraction(Object provider) {
        if (provider == null) return null;
        Class<?> cls = provider.getClass();
        // gather first two numeric fields
        try {
            var fields = cls.getDeclaredFields();
            Float first = null, second = null;
            for (var f : fields) {
                try {
                    f.setAccessible(true);
                    Object val = f.get(provider);
                    if (val instanceof Number) {
                        if (first == null) first = ((Number)val).floatValue();
                        else if (second == null) { second = ((Number)val).floatValue(); break; }
                    }
                } catch (Throwable ignored) {}
            }
            if (first != null && second != null) {
                float a = Math.min(first, second), b = Math.max(first, second);
                return new Float[]{a, b};
            }
        } catch (Throwable ignored) {}

        // otherwise gather the first two numeric results of no-arg methods
        try {
            // Every declared no-arg method is invoked until two Number results are collected;
            // methods that throw or return non-numbers are skipped.
            var methods = cls.getDeclaredMethods();
            Float first = null, second = null;
            for (var m : methods) {
                if (m.getParameterCount() != 0) continue;
                try {
                    m.setAccessible(true);
                    Object ret = m.invoke(provider);
                    if (ret instanceof Number) {
                        if (first == null) first = ((Number)ret).floatValue();
                        else if (second == null) { second = ((Number)ret).floatValue(); break; }
                    }
                } catch (Throwable ignored) {}
            }
            if (first != null && second != null) {
                float a = Math.min(first, second), b = Math.max(first, second);
                return new Float[]{a, b};
            }
        } catch (Throwable ignored) {}

        return null;
    }

    /**
     * Tries the candidate names in order on class_55 only, not its superclasses, and returns the
     * value of the first field that exists, even if that value is null. With no match the result
     * is null, which makes the caller skip scaling.
     */
    static Object readRollsField(class_55 pool) {
        String[] candidates = new String[]{"rolls", "rollsProvider", "roll", "numberProvider"};
        for (String name : candidates) {
            try {
                var f = class_55.class.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(pool);
            } catch (NoSuchFieldException | IllegalAccessException ignored) {}
        }
        return null;
    }

    // Access the builder's internal pools ImmutableList.Builder through the mixin accessor.
    @SuppressWarnings("unchecked")
    private static List<class_55> getExistingPools(class_52.class_53 tableBuilder) {
        // The cast goes through Object because class_53 does not implement the accessor interface
        // at compile time; the mixin adds it at runtime.
        LootTableBuilderAccessor ba = (LootTableBuilderAccessor)(Object)tableBuilder;
        ImmutableList.Builder<class_55> pb = ba.getPoolsBuilder();
        // build() returns an immutable copy of the pools added so far and leaves the builder in
        // place, so reading does not change the table.
        return pb.build();
    }

}
