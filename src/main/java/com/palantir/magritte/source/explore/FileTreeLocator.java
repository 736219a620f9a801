/*
 * Identifies a file or folder by an ordered list of path components, made through a single-use
 * builder that Jackson also deserializes through. The builder starts with an empty list that its
 * setters replace or append to, and build() hands that list to the constructor, which passes it
 * through ConjureCollections.unmodifiableList before storing it. Equality and a cached hash code
 * both follow the list's order-sensitive, element-by-element comparison.
 */
package com.palantir.magritte.source.explore;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Locates a file or folder within a particular directory.
 */
@Unsafe
@JsonDeserialize(
        builder = FileTreeLocator.Builder.class)
public final class FileTreeLocator {
    /**
     * Never null: since the builder starts with an empty list, a locator built with no components
     * holds an empty list and passes validation.
     */
    private final List<String> pathComponents;

    /**
     * Zero marks the hash as not yet computed; a list whose hash is truly zero is recomputed on
     * each call.
     */
    private int memoizedHashCode;

    private FileTreeLocator(List<String> pathComponents) {
        FileTreeLocator.validateFields(pathComponents);
        this.pathComponents = ConjureCollections.unmodifiableList(pathComponents);
    }

    @JsonProperty("pathComponents") // for example: "out", "results", "data.parquet"
    @Unsafe
    public List<String> getPathComponents() {
        return pathComponents;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof FileTreeLocator && equalTo((FileTreeLocator) other));
    }

    private boolean equalTo(FileTreeLocator other) {
        // Differing cached hashes prove inequality without walking the lists.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return pathComponents.equals(other.pathComponents);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Per the List hash contract, each component is folded in as 31 * h + elementHash
            // starting from 1, so ["out", "results"] and ["results", "out"] generally hash
            // differently.
            result = pathComponents.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    /**
     * Prints the object along with the unsafe arguments contained therein.
     */
    @Override
    @Unsafe
    public String toString() {
        return "FileTreeLocator{" + "pathComponents: " + pathComponents + "}";
    }

    /**
     * A null list throws in pathComponents(); an empty one yields a locator with no components.
     */
    public static FileTreeLocator of(@Unsafe List<String> pathComponents) {
        return builder().pathComponents(pathComponents).build();
    }

    private static void validateFields(List<String> pathComponents) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, pathComponents, "pathComponents");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(1);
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
        boolean _buildInvoked;
        private List<@Unsafe String> pathComponents = ConjureCollections.newList();

        private Builder() {}

        /**
         * Replaces, rather than appends to, any components already in this builder.
         */
        public Builder from(FileTreeLocator other) {
            checkNotBuilt();
            pathComponents(other.getPathComponents());
            return this;
        }

        /**
         * Replaces the whole list: after pathComponents("tmp"), passing ["out", "results"] leaves
         * ["out", "results"]; a JSON null is skipped, keeping the current list.
         */
        @JsonSetter(
                value = "pathComponents",
                nulls = Nulls.SKIP)
        public Builder pathComponents(@Nonnull Iterable<@Unsafe String> pathComponents) {
            checkNotBuilt();
            this.pathComponents =
                    ConjureCollections.newList(Preconditions.checkNotNull(pathComponents, "pathComponents cannot be null"));
            return this;
        }

        /**
         * Appends in iteration order: with ["out"] present, adding ["results", "data.parquet"]
         * gives ["out", "results", "data.parquet"].
         */
        public Builder addAllPathComponents(@Nonnull Iterable<@Unsafe String> pathComponents) {
            checkNotBuilt();
            ConjureCollections.addAll(
                    this.pathComponents, Preconditions.checkNotNull(pathComponents, "pathComponents cannot be null"));
            return this;
        }

        /**
         * Adds one component to the end of the current list.
         */
        public Builder pathComponents(@Unsafe String pathComponents) {
            checkNotBuilt();
            this.pathComponents.add(pathComponents);
            return this;
        }

        @CheckReturnValue
        public FileTreeLocator build() {
            checkNotBuilt();
            // Marking the builder spent blocks later add calls on the list just handed to the
            // constructor.
            this._buildInvoked = true;
            return new FileTreeLocator(pathComponents);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!this._buildInvoked, "Build has already been called");
        }
    }
}
