/*
 * Resolves the agent's three data directories from JSON config; only the schema directory can be
 * set, and the certs and generated-schema directories are fixed. Each directory accessor is lazy,
 * so a DataDirectory, and with it the folder on disk, is created on first access rather than when
 * the config is built. The build-time check only logs a warning for an explicit relative schema
 * path and never rejects it.
 */
package com.palantir.magritte.config.data;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.UnsafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@JsonSerialize(as = ImmutableDataDirectories.class)
@JsonDeserialize(as = ImmutableDataDirectories.class)
public abstract class DataDirectories {
    private static final SafeLogger log = SafeLoggerFactory.get(DataDirectories.class);

    /**
     * These are relative paths, so Paths and File resolve them against the process working
     * directory.
     */
    private static final String DEFAULT_GENERATED_SCHEMA_DIRECTORY_PATH = "var/data/agent/generated-schema";
    private static final String DEFAULT_SCHEMA_DIRECTORY_PATH = "var/data/agent/schema";
    private static final String DEFAULT_CERTS_DIRECTORY_PATH = "var/data/agent/certs";

    public static ImmutableDataDirectories createDefaultDataDirectories() {
        return ImmutableDataDirectories.builder().build();
    }

    @Value.Lazy
    protected String schemaDirectoryPath() {
        return maybeSchemaDirectoryPath().orElse(DEFAULT_SCHEMA_DIRECTORY_PATH);
    }

    @JsonProperty("schemaDirectory")
    protected abstract Optional<String> maybeSchemaDirectoryPath();

    @Value.Check
    protected void check() {
        Path schemaDirectoryPath = Paths.get(schemaDirectoryPath());
        // The default path is relative too, and the isPresent test keeps it from triggering the
        // warning; e.g. schemaDirectory "schemas" warns, while "/opt/schemas" or an absent value
        // does not.
        if (maybeSchemaDirectoryPath().isPresent() && !schemaDirectoryPath.isAbsolute()) {
            log.warn(
                    "Explicitly specifying 'schemaDirectory' as relative path {} has been deprecated. "
                            + "Please use absolute path.",
                    UnsafeArg.of("relativePath", schemaDirectoryPath()));
        }
    }

    @Value.Lazy
    public DataDirectory schemaDirectory() {
        return DataDirectory.createDataDirectory(schemaDirectoryPath());
    }

    @Value.Lazy
    public DataDirectory certsDirectory() {
        // Not configurable: this is always the fixed default, whatever the JSON holds.
        return DataDirectory.createDataDirectory(DEFAULT_CERTS_DIRECTORY_PATH);
    }

    @Value.Lazy
    public DataDirectory generatedSchemaDirectory() {
        return DataDirectory.createDataDirectory(DEFAULT_GENERATED_SCHEMA_DIRECTORY_PATH);
    }
}
