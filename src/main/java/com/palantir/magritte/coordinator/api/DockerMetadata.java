/*
 * Holds immutable, JSON-mapped Docker details: an optional repository identifier, an optional base
 * image version, a required image and version, and a set of ports. Callers and Jackson both create
 * it through the nested Builder. build() passes the builder's fields to the private constructor,
 * which rejects required fields that are still null and wraps the port set in an unmodifiable
 * view. The builder locks itself when build() runs, so the shared set stays unchanged. The type
 * and most getters are marked @Safe for logging; getImage carries no such mark.
 */
package com.palantir.magritte.coordinator.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.ri.ResourceIdentifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Safe
@JsonDeserialize(builder = DockerMetadata.Builder.class)
public final class DockerMetadata {

    /**
     * Empty, never null, when no repository identifier was set, since the builder defaults it to
     * Optional.empty().
     */
    private final Optional<ResourceIdentifier> dockerRepositoryRid;

    private final Optional<String> baseImageVersion;

    private final Image image;

    private final String version;

    /**
     * Unmodifiable view over the builder's set. Duplicates collapse, so adding port 8080 twice
     * leaves one entry.
     */
    private final Set<Integer> ports;

    private DockerMetadata(
            Optional<ResourceIdentifier> dockerRepositoryRid,
            Optional<String> baseImageVersion,
            Image image,
            String version,
            Set<Integer> ports) {
        // Validation runs first, so no instance exists with a null image or version; all missing
        // fields are reported together.
        validateFields(dockerRepositoryRid, baseImageVersion, image, version, ports);
        this.dockerRepositoryRid = dockerRepositoryRid;
        this.baseImageVersion = baseImageVersion;
        this.image = image;
        this.version = version;
        // Wraps rather than copies the builder's set; it stays fixed because the builder rejects
        // mutators after build().
        this.ports = Collections.unmodifiableSet(ports);
    }

    @JsonProperty("dockerRepositoryRid")
    @Safe
    public Optional<ResourceIdentifier> getDockerRepositoryRid() {
        return dockerRepositoryRid;
    }

    @JsonProperty("baseImageVersion")
    @Safe
    public Optional<String> getBaseImageVersion() {
        return baseImageVersion;
    }

    @JsonProperty("image")
    public Image getImage() {
        return image;
    }

    @JsonProperty("version")
    @Safe
    public String getVersion() {
        return version;
    }

    @JsonProperty("ports")
    @Safe
    public Set<Integer> getPorts() {
        return ports;
    }

    /**
     * This instance is equal to all instances of {@code DockerMetadata} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code other}
     */
    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof DockerMetadata && equalTo((DockerMetadata) other));
    }

    private int memoizedHashCode;

    private boolean equalTo(DockerMetadata other) {
        // Only differing cached hashes on both sides prove inequality; otherwise all five fields
        // are compared, with ports compared as sets so order does not matter.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return dockerRepositoryRid.equals(other.dockerRepositoryRid)
                && baseImageVersion.equals(other.baseImageVersion)
                && image.equals(other.image)
                && version.equals(other.version)
                && ports.equals(other.ports);
    }

    /**
     * Computes a hash code from attributes: {@code dockerRepositoryRid}, {@code baseImageVersion}, {@code image},
     * {@code version}, {@code ports}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        int h = memoizedHashCode;
        if (h == 0) {
            // Folds each field as h * 31 + field hash; if all five fields hashed to 0, h would go
            // 1, 31, 961, 29791, 923521, 28629151.
            h = 1;
            h = h * 31 + dockerRepositoryRid.hashCode();
            h = h * 31 + baseImageVersion.hashCode();
            h = h * 31 + image.hashCode();
            h = h * 31 + version.hashCode();
            h = h * 31 + ports.hashCode();
            // Cached. Zero means not yet computed, so a real zero hash is recomputed on each call
            // with the same result.
            memoizedHashCode = h;
        }
        return h;
    }

    /**
     * Prints the immutable value {@code DockerMetadata} with attribute values.
     * @return A string representation of the value
     */
    @Override
    @Safe
    public String toString() {
        // Prints every field, which matches the @Safe mark on this method and on the type.
        return "DockerMetadata{"
                + "dockerRepositoryRid: " + dockerRepositoryRid + ", "
                + "baseImageVersion: " + baseImageVersion + ", "
                + "image: " + image + ", "
                + "version: " + version + ", "
                + "ports: " + ports
                + "}";
    }

    private static void validateFields(
            Optional<ResourceIdentifier> dockerRepositoryRid,
            Optional<String> baseImageVersion,
            Image image,
            String version,
            Set<Integer> ports) {
        // Through the builder, only image and version can be missing, since the other three start
        // non-null; for example, setting only image reports [version].
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, dockerRepositoryRid, "dockerRepositoryRid");
        missingFields = addFieldIfMissing(missingFields, baseImageVersion, "baseImageVersion");
        missingFields = addFieldIfMissing(missingFields, image, "image");
        missingFields = addFieldIfMissing(missingFields, version, "version");
        missingFields = addFieldIfMissing(missingFields, ports, "ports");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity 5 gives one slot per checked field.
                missingFields = new ArrayList<>(5);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        /**
         * Defaults to empty, so the field is optional both for callers and in JSON.
         */
        private Optional<@Safe ResourceIdentifier> dockerRepositoryRid = Optional.empty();

        private Optional<@Safe String> baseImageVersion = Optional.empty();

        private Image image;

        @Safe
        private String version;

        /**
         * Starts as an empty set, so omitted or null ports in JSON give no ports.
         */
        private Set<@Safe Integer> ports = ConjureCollections.newSet();

        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies all fields from other. ports goes through ports(Iterable), which replaces any
         * ports already added here.
         */
        public Builder from(DockerMetadata other) {
            checkNotBuilt();
            dockerRepositoryRid(other.getDockerRepositoryRid());
            baseImageVersion(other.getBaseImageVersion());
            image(other.getImage());
            version(other.getVersion());
            ports(other.getPorts());
            return this;
        }

        @JsonSetter(
                value = "dockerRepositoryRid",
                nulls = Nulls.SKIP)
        public Builder dockerRepositoryRid(@Nonnull Optional<@Safe ResourceIdentifier> dockerRepositoryRid) {
            checkNotBuilt();
            // Nulls.SKIP above keeps the empty default on a JSON null, but a null passed directly
            // from Java still throws here.
            this.dockerRepositoryRid = Preconditions.checkNotNull(dockerRepositoryRid, "dockerRepositoryRid cannot be null");
            return this;
        }

        public Builder dockerRepositoryRid(@Nonnull @Safe ResourceIdentifier dockerRepositoryRid) {
            checkNotBuilt();
            // Wraps a present identifier; the null check comes first so a null fails with the
            // named message.
            this.dockerRepositoryRid = Optional.of(Preconditions.checkNotNull(dockerRepositoryRid, "dockerRepositoryRid cannot be null"));
            return this;
        }

        @JsonSetter(
                value = "baseImageVersion",
                nulls = Nulls.SKIP)
        public Builder baseImageVersion(@Nonnull Optional<@Safe String> baseImageVersion) {
            checkNotBuilt();
            this.baseImageVersion = Preconditions.checkNotNull(baseImageVersion, "baseImageVersion cannot be null");
            return this;
        }

        public Builder baseImageVersion(@Nonnull @Safe String baseImageVersion) {
            checkNotBuilt();
            this.baseImageVersion = Optional.of(Preconditions.checkNotNull(baseImageVersion, "baseImageVersion cannot be null"));
            return this;
        }

        @JsonSetter(value = "image")
        public Builder image(@Nonnull Image image) {
            checkNotBuilt();
            // image and version have no Nulls.SKIP, so a JSON null reaches this check and fails
            // deserialization. An absent key leaves the field null for validateFields to report.
            this.image = Preconditions.checkNotNull(image, "image cannot be null");
            return this;
        }

        @JsonSetter(value = "version")
        public Builder version(@Nonnull @Safe String version) {
            checkNotBuilt();
            this.version = Preconditions.checkNotNull(version, "version cannot be null");
            return this;
        }

        @JsonSetter(
                value = "ports",
                nulls = Nulls.SKIP)
        public Builder ports(@Nonnull Iterable<@Safe Integer> ports) {
            checkNotBuilt();
            // Replaces any ports added so far with a set built from the argument.
            this.ports = ConjureCollections.newSet(Preconditions.checkNotNull(ports, "ports cannot be null"));
            return this;
        }

        public Builder addAllPorts(@Nonnull Iterable<@Safe Integer> ports) {
            checkNotBuilt();
            // Adds to the existing ports; values already present stay single.
            ConjureCollections.addAll(this.ports, Preconditions.checkNotNull(ports, "ports cannot be null"));
            return this;
        }

        public Builder ports(@Safe int ports) {
            checkNotBuilt();
            // Adds one port, boxed to Integer. No range check is made, so 0 or negative numbers
            // are kept.
            this.ports.add(ports);
            return this;
        }

        @CheckReturnValue
        public DockerMetadata build() {
            checkNotBuilt();
            // The flag is set before construction, so the builder is spent even if validation
            // throws.
            _buildInvoked = true;
            return new DockerMetadata(dockerRepositoryRid, baseImageVersion, image, version, ports);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
