/*
 * Holds one product's recalled version ranges as an Immutables value type; Jackson reads it
 * through the generated immutable class from the keys "recalled-version-ranges" and "product",
 * skipping any other keys.
 */
package com.palantir.magritte.coordinator.recalledbundles;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.palantir.magritte.coordinator.agent.recalledbundles.VersionRange;

import java.util.List;

import org.immutables.value.Value;

/*
The recalled version ranges of a product.
 */
@JsonDeserialize(as = ImmutableMagritteBundleRecallRole.class)
@JsonIgnoreProperties(ignoreUnknown = true)
@Value.Immutable
public interface MagritteBundleRecallRole {
    @JsonProperty("recalled-version-ranges")
    List<VersionRange> recalledVersionRanges();

    @JsonProperty("product")
    String product();

    /**
     * Subclassing the generated builder lets callers use builder() without naming the generated
     * class.
     */
    class Builder extends ImmutableMagritteBundleRecallRole.Builder {}

    static Builder builder() {
        return new Builder();
    }
}
