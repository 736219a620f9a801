/*
 * Pairs a file path with its BasicFileMetadata. Instances come from the Builder, started by
 * forPath or by Jackson through the path and metadata setters; the setters store values unchecked
 * and build passes them to the constructor, which rejects a null path or metadata. Two
 * descriptions are equal only when both path and metadata are equal.
 */
package com.palantir.magritte.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Unsafe;

import java.util.Objects;

import javax.annotation.Nullable;

/**
 * Names one file of an upload by its path together with its metadata, as reported in upload status.
 */
@JsonDeserialize(builder = FileDescription.Builder.class)
public final class FileDescription {
    @Unsafe
    private final String path;
    private final BasicFileMetadata metadata;

    private FileDescription(String path, BasicFileMetadata metadata) {
        // Checks happen here rather than in the setters, so a Builder can be filled in any order
        // and fails only at build time.
        this.path = Preconditions.checkNotNull(path, "path cannot be null");
        this.metadata = Preconditions.checkNotNull(metadata, "metadata cannot be null");
    }

    @JsonProperty("path")
    @Unsafe
    public String path() {
        return path;
    }

    @JsonProperty("metadata")
    public BasicFileMetadata metadata() {
        return metadata;
    }

    public static Builder forPath(@Unsafe String path) {
        return new Builder().path(path);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof FileDescription
                        && path.equals(((FileDescription) other).path)
                        && metadata.equals(((FileDescription) other).metadata));
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, keeping hashing consistent with
        // equality.
        return Objects.hash(path, metadata);
    }

    @Override
    public String toString() {
        return "FileDescription{path: " + path + ", metadata: " + metadata + '}';
    }

    /**
     * Unknown JSON properties are skipped instead of failing deserialisation.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private String path;
        private BasicFileMetadata metadata;

        private Builder() {}

        @JsonSetter("path")
        public Builder path(@Unsafe String value) {
            this.path = value;
            return this;
        }

        @JsonSetter("metadata")
        public Builder metadata(BasicFileMetadata value) {
            this.metadata = value;
            return this;
        }

        /**
         * Can be called repeatedly; each call makes a new FileDescription from the current values.
         */
        public FileDescription build() {
            return new FileDescription(path, metadata);
        }
    }
}
