/*
 * Describes which file properties an extract should read, as an immutable value whose generated
 * implementation builds it, copies it and reads it from JSON. Callers choose properties through
 * the builder, of or getDefault. Every build runs check, which only logs a warning when NAME is
 * absent. filePropertiesSet later merges NAME in, so the set it returns always holds NAME.
 */
package com.palantir.magritte.api;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.common.collect.ImmutableSet;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;

import java.util.List;
import java.util.Set;

import org.immutables.value.Value;

@Value.Immutable
@JsonSerialize(as = ImmutableFilterCriteria.class)
@JsonDeserialize(as = ImmutableFilterCriteria.class)
public abstract class FilterCriteria {
    private static final SafeLogger log = SafeLoggerFactory.get(FilterCriteria.class);

    public enum FileProperties {
        NAME,
        LAST_MODIFIED,
        SIZE
    }

    private static final ImmutableSet<FileProperties> MANDATORY_FILE_PROPERTIES = ImmutableSet.of(FileProperties.NAME);

    abstract List<FileProperties> fileProperties();

    /**
     * Computed once on first call and then cached by the generated subclass. NAME is added first
     * and duplicates collapse, so of(SIZE, SIZE) yields the set {NAME, SIZE}.
     */
    @Value.Lazy
    public Set<FileProperties> filePropertiesSet() {
        return ImmutableSet.<FileProperties>builder()
                .addAll(MANDATORY_FILE_PROPERTIES)
                .addAll(fileProperties())
                .build();
    }

    @Value.Check
    public void check() {
        // This only warns and does not throw, so a list without NAME still builds;
        // filePropertiesSet supplies NAME later.
        if (!fileProperties().containsAll(MANDATORY_FILE_PROPERTIES)) {
            log.warn(
                    "Missing mandatory FileProperties in FilterCriteria extract configuration. Adding them to the set.",
                    SafeArg.of("fileProperties", fileProperties()),
                    SafeArg.of("mandatoryProperties", MANDATORY_FILE_PROPERTIES));
        }
    }

    public static FilterCriteria of(FileProperties... fileProperties) {
        return builder().addFileProperties(fileProperties).build();
    }

    public static FilterCriteria getDefault() {
        return FilterCriteria.builder()
                .addFileProperties(FileProperties.NAME, FileProperties.LAST_MODIFIED, FileProperties.SIZE)
                .build();
    }

    public static ImmutableFilterCriteria.Builder builder() {
        return ImmutableFilterCriteria.builder();
    }
}
