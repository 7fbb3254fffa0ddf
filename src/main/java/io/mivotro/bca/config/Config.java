package io.mivotro.bca.config;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

/**
 * The mod's settings, read at start from config/bca.properties in the game's folder.
 */
public final class Config {
    private Config() {}

    /** Percentage applied to the rolls of the first pool of bca:general/ loot tables; 100 changes nothing. */
    public static int lootRollMultiplierPercent = 100;

    /** Reads the settings file; a missing file or key keeps the default. */
    public static void load() {
        // The path is relative, so it is resolved against the working directory.
        Path file = Path.of("config", "bca.properties");
        Properties properties = new Properties();
        // With no file, the properties stay empty and the key falls back to 100.
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                properties.load(reader);
            } catch (IOException e) {
                // load() declares no checked exception, so read errors are rethrown unchecked
                // rather than skipped.
                throw new UncheckedIOException("Could not read " + file, e);
            }
        }
        // A missing key resets the field to 100 even if it was set before. Spaces are trimmed, so
        // "50 " reads as 50. A value that is not an integer throws NumberFormatException.
        lootRollMultiplierPercent = Integer.parseInt(properties.getProperty("lootRollMultiplierPercent", "100").trim());
    }
}
