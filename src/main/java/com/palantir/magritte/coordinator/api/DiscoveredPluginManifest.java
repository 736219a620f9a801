/*
 * Holds an immutable, JSON-mapped record of a discovered plugin: its identifier, repository
 * identifier, Maven coordinate, manifests per source type, optional Docker metadata and optional
 * minimum Java version. Instances come only from the nested Builder, which callers use directly
 * and Jackson uses through @JsonDeserialize and the @JsonSetter methods. build() passes the
 * builder's fields to the private constructor. The constructor runs validateFields to reject any
 * field still null, then wraps the sources map in an unmodifiable view. Every builder method fails
 * once build() has run, so the map shared with the built instance cannot change afterwards.
 */
package com.palantir.magritte.coordinator.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.artifacts.api.maven.MavenCoordinate;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.store.source.api.SourceType;
import com.palantir.ri.ResourceIdentifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalInt;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = DiscoveredPluginManifest.Builder.class)
public final class DiscoveredPluginManifest {

    private final ManagedPluginRid rid;

    private final ResourceIdentifier repositoryRid;

    private final MavenCoordinate coordinate;

    /**
     * Keyed by source type; after construction this is an unmodifiable view over the builder's
     * insertion-ordered map, so iteration follows the order entries were put.
     */
    private final Map<SourceType, SourceManifest> sources;

    /**
     * Empty, not null, when no Docker metadata was given, because the builder starts it as
     * Optional.empty().
     */
    private final Optional<DockerMetadata> dockerMetadata;

    /**
     * Empty when no minimum was given; the builder default and a JSON null both leave it as
     * OptionalInt.empty().
     */
    private final OptionalInt minJavaVersion;

    private DiscoveredPluginManifest(
            ManagedPluginRid rid,
            ResourceIdentifier repositoryRid,
            MavenCoordinate coordinate,
            Map<SourceType, SourceManifest> sources,
            Optional<DockerMetadata> dockerMetadata,
            OptionalInt minJavaVersion) {
        // Runs before any assignment, so no instance with a null field is ever created; the
        // exception lists every missing field at once rather than only the first.
        validateFields(rid, repositoryRid, coordinate, sources, dockerMetadata, minJavaVersion);
        this.rid = rid;
        this.repositoryRid = repositoryRid;
        this.coordinate = coordinate;
        // Wraps rather than copies the builder's map; it stays fixed because the builder rejects
        // all mutators after build().
        this.sources = Collections.unmodifiableMap(sources);
        this.dockerMetadata = dockerMetadata;
        this.minJavaVersion = minJavaVersion;
    }

    @JsonProperty("rid")
    public ManagedPluginRid getRid() {
        return rid;
    }

    @JsonProperty("repositoryRid")
    @Safe
    public ResourceIdentifier getRepositoryRid() {
        return repositoryRid;
    }

    @JsonProperty("coordinate")
    public MavenCoordinate getCoordinate() {
        return coordinate;
    }

    @JsonProperty("sources")
    public Map<SourceType, SourceManifest> getSources() {
        return sources;
    }

    @JsonProperty("dockerMetadata")
    public Optional<DockerMetadata> getDockerMetadata() {
        return dockerMetadata;
    }

    @JsonProperty("minJavaVersion")
    @Safe
    public OptionalInt getMinJavaVersion() {
        return minJavaVersion;
    }

    /**
     * This instance is equal to all instances of {@code DiscoveredPluginManifest} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code other}
     */
    @Override
    public boolean equals(@Nullable Object other) {
        // Identity short-circuits first; instanceof is false for null, so equals(null) returns
        // false without reaching equalTo.
        return this == other || (other instanceof DiscoveredPluginManifest && equalTo((DiscoveredPluginManifest) other));
    }

    /**
     * Zero means not yet computed; a real hash of zero is simply recomputed on each call, with the
     * same result.
     */
    private int memoizedHashCode;

    private boolean equalTo(DiscoveredPluginManifest other) {
        // Fast reject: only when both sides have cached a hash and the hashes differ are the
        // values known to be unequal; otherwise all six fields are compared, the Optionals by
        // their contained values.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return rid.equals(other.rid)
                && repositoryRid.equals(other.repositoryRid)
                && coordinate.equals(other.coordinate)
                && sources.equals(other.sources)
                && dockerMetadata.equals(other.dockerMetadata)
                && minJavaVersion.equals(other.minJavaVersion);
    }

    /**
     * Computes a hash code from attributes: {@code rid}, {@code repositoryRid}, {@code coordinate}, {@code sources},
     * {@code dockerMetadata}, {@code minJavaVersion}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        int h = memoizedHashCode;
        if (h == 0) {
            // Starts at 1 and folds each field as h * 31 + field hash in declaration order; if
            // every field hashed to 0, h would go 1, 31, 961, 29791, 923521, 28629151, 887503681,
            // and larger values wrap around in int arithmetic.
            h = 1;
            h = h * 31 + rid.hashCode();
            h = h * 31 + repositoryRid.hashCode();
            h = h * 31 + coordinate.hashCode();
            h = h * 31 + sources.hashCode();
            h = h * 31 + dockerMetadata.hashCode();
            h = h * 31 + minJavaVersion.hashCode();
            // Cached after the first call; all fields are final and sources is unmodifiable, so
            // the cached value stays correct.
            memoizedHashCode = h;
        }
        return h;
    }

    /**
     * Prints the immutable value {@code DiscoveredPluginManifest} with attribute values.
     * @return A string representation of the value
     */
    @Override
    @Unsafe
    public String toString() {
        // Prints every field, including ones not marked @Safe, which matches the @Unsafe mark on
        // this method.
        return "DiscoveredPluginManifest{"
                + "rid: " + rid + ", "
                + "repositoryRid: " + repositoryRid + ", "
                + "coordinate: " + coordinate + ", "
                + "sources: " + sources + ", "
                + "dockerMetadata: " + dockerMetadata + ", "
                + "minJavaVersion: " + minJavaVersion
                + "}";
    }

    private static void validateFields(
            ManagedPluginRid rid,
            ResourceIdentifier repositoryRid,
            MavenCoordinate coordinate,
            Map<SourceType, SourceManifest> sources,
            Optional<DockerMetadata> dockerMetadata,
            OptionalInt minJavaVersion) {
        // Starts as null so the all-present case allocates no list. Example: a builder given only
        // rid and coordinate reports [repositoryRid], since sources, dockerMetadata and
        // minJavaVersion start non-null in the builder.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, rid, "rid");
        missingFields = addFieldIfMissing(missingFields, repositoryRid, "repositoryRid");
        missingFields = addFieldIfMissing(missingFields, coordinate, "coordinate");
        missingFields = addFieldIfMissing(missingFields, sources, "sources");
        missingFields = addFieldIfMissing(missingFields, dockerMetadata, "dockerMetadata");
        missingFields = addFieldIfMissing(missingFields, minJavaVersion, "minJavaVersion");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity 6 equals the number of checked fields, so the list never grows.
                missingFields = new ArrayList<>(6);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    /**
     * Returns a fresh builder on each call; each builder yields at most one instance.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * ignoreUnknown makes Jackson drop JSON properties that have no matching setter instead of
     * failing, so payloads with extra keys still deserialize.
     */
    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        private ManagedPluginRid rid;

        @Safe
        private ResourceIdentifier repositoryRid;

        private MavenCoordinate coordinate;

        /**
         * Non-null default, so an omitted or null sources property gives an empty map rather than
         * a missing-field error.
         */
        private Map<SourceType, SourceManifest> sources = new LinkedHashMap<>();

        private Optional<DockerMetadata> dockerMetadata = Optional.empty();

        @Safe
        private OptionalInt minJavaVersion = OptionalInt.empty();

        /**
         * Set by build(). Every mutator and build() itself checks it, which makes the builder
         * single-use.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies every field from an existing instance. sources is copied into a new map, so later
         * edits here leave other untouched.
         */
        public Builder from(DiscoveredPluginManifest other) {
            checkNotBuilt();
            rid(other.getRid());
            repositoryRid(other.getRepositoryRid());
            coordinate(other.getCoordinate());
            sources(other.getSources());
            dockerMetadata(other.getDockerMetadata());
            minJavaVersion(other.getMinJavaVersion());
            return this;
        }

        @JsonSetter(value = "rid")
        public Builder rid(@Nonnull ManagedPluginRid rid) {
            checkNotBuilt();
            // Rejects null here. A JSON null for rid has no Nulls.SKIP, so it also reaches this
            // check and fails deserialization; an absent key instead leaves rid null for
            // validateFields to report.
            this.rid = Preconditions.checkNotNull(rid, "rid cannot be null");
            return this;
        }

        @JsonSetter(value = "repositoryRid")
        public Builder repositoryRid(@Nonnull @Safe ResourceIdentifier repositoryRid) {
            checkNotBuilt();
            this.repositoryRid = Preconditions.checkNotNull(repositoryRid, "repositoryRid cannot be null");
            return this;
        }

        @JsonSetter(value = "coordinate")
        public Builder coordinate(@Nonnull MavenCoordinate coordinate) {
            checkNotBuilt();
            this.coordinate = Preconditions.checkNotNull(coordinate, "coordinate cannot be null");
            return this;
        }

        /**
         * Nulls.SKIP: a JSON null leaves the default empty map in place instead of calling this
         * method with null.
         */
        @JsonSetter(
                value = "sources",
                nulls = Nulls.SKIP)
        public Builder sources(@Nonnull Map<SourceType, SourceManifest> sources) {
            checkNotBuilt();
            // Replaces the current entries with a copy of the argument rather than merging into
            // them.
            this.sources = new LinkedHashMap<SourceType, SourceManifest>(
                    Preconditions.checkNotNull(sources, "sources cannot be null"));
            return this;
        }

        public Builder putAllSources(@Nonnull Map<SourceType, SourceManifest> sources) {
            checkNotBuilt();
            // Merges into existing entries; a key already present takes the new value.
            this.sources.putAll(Preconditions.checkNotNull(sources, "sources cannot be null"));
            return this;
        }

        public Builder sources(SourceType key, SourceManifest value) {
            checkNotBuilt();
            // Adds a single entry; repeating a key keeps the last value given.
            this.sources.put(key, value);
            return this;
        }

        @JsonSetter(
                value = "dockerMetadata",
                nulls = Nulls.SKIP)
        public Builder dockerMetadata(@Nonnull Optional<DockerMetadata> dockerMetadata) {
            checkNotBuilt();
            this.dockerMetadata = Preconditions.checkNotNull(dockerMetadata, "dockerMetadata cannot be null");
            return this;
        }

        public Builder dockerMetadata(@Nonnull DockerMetadata dockerMetadata) {
            checkNotBuilt();
            // Convenience form that wraps a present value in Optional.of after the null check.
            this.dockerMetadata = Optional.of(Preconditions.checkNotNull(dockerMetadata, "dockerMetadata cannot be null"));
            return this;
        }

        @JsonSetter(
                value = "minJavaVersion",
                nulls = Nulls.SKIP)
        public Builder minJavaVersion(@Nonnull @Safe OptionalInt minJavaVersion) {
            checkNotBuilt();
            this.minJavaVersion = Preconditions.checkNotNull(minJavaVersion, "minJavaVersion cannot be null");
            return this;
        }

        public Builder minJavaVersion(@Safe int minJavaVersion) {
            checkNotBuilt();
            // Any int is accepted as given; no range check is made here.
            this.minJavaVersion = OptionalInt.of(minJavaVersion);
            return this;
        }

        @CheckReturnValue
        public DiscoveredPluginManifest build() {
            checkNotBuilt();
            // The flag is set before construction, so the builder is spent even when the
            // constructor throws for missing fields.
            _buildInvoked = true;
            return new DiscoveredPluginManifest(rid, repositoryRid, coordinate, sources, dockerMetadata, minJavaVersion);
        }

        private void checkNotBuilt() {
            // Fails with an illegal-state error once build() has run, including on a second
            // build() call.
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
