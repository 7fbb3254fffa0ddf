/*
 * Checks that Config.load, when config/bca.properties is absent from the working folder, sets
 * lootRollMultiplierPercent back to 100 even after a test had put it at 50.
 */
package io.mivotro.bca.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class ConfigTest {
    @Test
    void aMissingFileKeepsTheDefault() throws IOException {
        Files.deleteIfExists(Path.of("config", "bca.properties"));
        Config.lootRollMultiplierPercent = 50;

        Config.load();

        assertEquals(100, Config.lootRollMultiplierPercent);
    }
}
