package io.mivotro.bca;

import io.mivotro.bca.config.Config;
import io.mivotro.bca.loot.LootRollScaler;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The mod's main entrypoint, which the loader creates from fabric.mod.json.
 */
public class CobblemonAdditions implements ModInitializer {
    public static final Logger LOGGER = LoggerFactory.getLogger("bca");

    @Override
    public void onInitialize() {
        // Settings come first. An unreadable file or a value that is not an integer throws here
        // and stops start.
        Config.load();
        LootRollScaler.init();
    }
}
