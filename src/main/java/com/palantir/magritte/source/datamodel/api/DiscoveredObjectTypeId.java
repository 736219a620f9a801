/*
 * Wraps an object type id string that Jackson reads and writes as a bare string. The of method
 * builds it through the generated builder, and build calls checkValidTypeId, so a bad id throws
 * IllegalArgumentException instead of producing an instance.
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
public abstract class DiscoveredObjectTypeId {

    /**
     * The rule is the same as for link type ids: a lowercase letter, then lowercase letters,
     * digits or hyphens, so "pump-7" passes but "pump_7" does not.
     */
    private static final Pattern VALID_OBJECT_TYPE_ID_PATTERN = Pattern.compile("([a-z][a-z0-9\\-]*)");

    @JsonValue
    public abstract String get();

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static DiscoveredObjectTypeId of(String entityTypeId) {
        return ImmutableDiscoveredObjectTypeId.builder().get(entityTypeId).build();
    }

    @Override
    public String toString() {
        return get();
    }

    @Value.Check
    public void checkValidTypeId() {
        Preconditions.checkArgument(
                VALID_OBJECT_TYPE_ID_PATTERN.matcher(get()).matches(),
                "Invalid ObjectTypeId format",
                UnsafeArg.of("objectTypeId", get()));
    }
}
