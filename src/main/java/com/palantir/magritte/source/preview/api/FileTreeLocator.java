/*
 * Holds a file location as an ordered list of path segments and maps it to and from JSON under the
 * key "pathComponents". Instances come from the nested Builder, either directly, through of, or
 * through Jackson deserialization. build() passes the collected list through a null check and then
 * wraps it unmodifiable. equals and hashCode depend on the list alone, and the hash is cached on
 * first use. A Builder produces at most one instance, because every mutator and build itself
 * refuse to run once build has been called.
 */
package com.palantir.magritte.source.preview.api;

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

@Unsafe
@JsonDeserialize(builder = FileTreeLocator.Builder.class)
public final class FileTreeLocator {

    private final List<String> pathComponents;

    /**
     * Cached result of hashCode. Zero means not yet computed, so a list whose real hash is zero is
     * recomputed on each call.
     */
    private int memoizedHashCode;

    private FileTreeLocator(List<String> pathComponents) {
        // Runs before the assignment, so a null list raises SafeIllegalArgumentException naming
        // "pathComponents" instead of being stored.
        validateFields(pathComponents);
        this.pathComponents = ConjureCollections.unmodifiableList(pathComponents);
    }

    @JsonProperty(value = "pathComponents")
    @Unsafe
    public List<String> getPathComponents() {
        return pathComponents;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings(value = {"checkstyle:all"})
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof FileTreeLocator && equalTo((FileTreeLocator) other));
    }

    @java.lang.SuppressWarnings(value = {"checkstyle:all"})
    private boolean equalTo(FileTreeLocator other) {
        // Shortcut: when both hashes are already cached and differ, the lists cannot be equal, so
        // the element comparison is skipped.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return pathComponents.equals(other.pathComponents);
    }

    @java.lang.Override
    @java.lang.SuppressWarnings(value = {"checkstyle:all"})
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Follows the List hash contract, so an empty path hashes to 1, which is then cached.
            result = pathComponents.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @java.lang.Override
    @Unsafe
    public String toString() {
        return "FileTreeLocator{pathComponents: " + pathComponents + '}';
    }

    /** This method is {@link Unsafe} for use when all arguments are also {@link Unsafe}. */
    public static FileTreeLocator of(@Unsafe List<String> pathComponents) {
        // Goes through the builder so the same null check and unmodifiable wrapping apply as for
        // JSON input.
        return builder()
                .pathComponents(pathComponents)
                .build();
    }

    @java.lang.SuppressWarnings(value = {"checkstyle:all", "CyclomaticComplexity", "NPathComplexity", "ExecutableStatementCount"})
    private static void validateFields(List<String> pathComponents) {
        List<String> missingFields = null;
        // Collects every null field name before throwing, so the error lists all of them at once.
        missingFields = addFieldIfMissing(missingFields, pathComponents, "pathComponents");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    @java.lang.SuppressWarnings(value = {"checkstyle:all"})
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Allocated only when something is missing and sized for the single field checked
                // here. It stays null when nothing is missing.
                missingFields = new ArrayList<String>(1);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {

        /**
         * Starts as an empty list, so building without setting anything yields a locator with no
         * segments rather than failing validation.
         */
        private List<@Unsafe String> pathComponents = ConjureCollections.newList();

        /**
         * Set by build and never cleared, which makes the builder single-use.
         */
        @java.lang.SuppressWarnings(value = {"checkstyle:all"})
        boolean _buildInvoked;

        private Builder() {}

        public Builder from(FileTreeLocator other) {
            checkNotBuilt();
            // Replaces any segments already set on this builder with those of other.
            pathComponents(other.getPathComponents());
            return this;
        }

        @java.lang.SuppressWarnings(value = {"checkstyle:all"})
        @JsonSetter(value = "pathComponents", nulls = Nulls.SKIP)
        public Builder pathComponents(@Nonnull Iterable<@Unsafe String> pathComponents) {
            checkNotBuilt();
            // Replaces the current list rather than appending. A JSON null is skipped by
            // Nulls.SKIP, so the previous list stays, while a Java null throws.
            this.pathComponents = ConjureCollections.newList(Preconditions.checkNotNull(pathComponents, "pathComponents cannot be null"));
            return this;
        }

        @java.lang.SuppressWarnings(value = {"checkstyle:all"})
        public Builder addAllPathComponents(@Nonnull Iterable<@Unsafe String> pathComponents) {
            checkNotBuilt();
            // Appends to the existing list instead of replacing it.
            ConjureCollections.addAll(this.pathComponents, Preconditions.checkNotNull(pathComponents, "pathComponents cannot be null"));
            return this;
        }

        @java.lang.SuppressWarnings(value = {"checkstyle:all"})
        public Builder pathComponents(@Unsafe String pathComponents) {
            checkNotBuilt();
            // Appends one segment; for example, pathComponents("a") then pathComponents("b")
            // builds ["a", "b"]. Unlike the Iterable overloads, the argument is not null-checked.
            this.pathComponents.add(pathComponents);
            return this;
        }

        @CheckReturnValue
        @java.lang.SuppressWarnings(value = {"checkstyle:all"})
        public FileTreeLocator build() {
            checkNotBuilt();
            // The flag is set before construction, so even if validation throws, the builder
            // cannot be reused.
            _buildInvoked = true;
            return new FileTreeLocator(pathComponents);
        }

        @java.lang.SuppressWarnings(value = {"checkstyle:all"})
        private void checkNotBuilt() {
            // Throws an illegal-state exception once build has run.
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

    }

}
