/*
 * Wraps a property type id string that Jackson writes as a bare string. @Value.Check makes the
 * generated builder used by of reject ids that fail the pattern with IllegalArgumentException.
 */
package com.palantir.magritte.source.datamodel.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.UnsafeArg;

import java.util.regex.Pattern;

import org.immutables.value.Value;

@Value.Immutable
@Unsafe
public abstract class DiscoveredPropertyTypeId {

    /**
     * This rule is looser than the one for object ids: upper case, a leading digit and underscores
     * are allowed, so "Name_1" passes but "_name" and "" fail.
     */
    private static final Pattern VALID_PROPERTY_ID_PATTERN = Pattern.compile("([a-zA-Z0-9][a-zA-Z0-9_\\-]*)");

    @JsonValue
    public abstract String get();

    @JsonCreator
    public static DiscoveredPropertyTypeId of(String entityTypeId) {
        return ImmutableDiscoveredPropertyTypeId.builder().get(entityTypeId).build();
    }

    @Override
    public String toString() {
        return get();
    }

    @Value.Check
    public void checkValidTypeId() {
        Preconditions.checkArgument(
                VALID_PROPERTY_ID_PATTERN.matcher(get()).matches(),
                "Invalid PropertyTypeId format",
                UnsafeArg.of("propertyTypeId", get()));
    }
}
