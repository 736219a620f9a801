/*
 * Immutable request value holding an optional root FileTreeLocator, read from and written to JSON
 * under "root" through Jackson and the nested single-use Builder. The Builder starts root as
 * Optional.empty(). Its two setters replace root with either the given Optional or the wrapped
 * locator, and build hands it to the private constructor. Equality and hash delegate to the
 * Optional, so two requests match when both are empty or both hold equal locators.
 */
package com.palantir.magritte.source.explore;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = GetFileTreeNodesRequest.Builder.class)
public final class GetFileTreeNodesRequest {
    /**
     * Holds Optional.empty() rather than null when no root was given, because the Builder defaults
     * to empty and both setters reject null.
     */
    private final Optional<FileTreeLocator> root;

    private GetFileTreeNodesRequest(Optional<FileTreeLocator> root) {
        validateFields(root);
        this.root = root;
    }

    @JsonProperty("root")
    public Optional<FileTreeLocator> getRoot() {
        return root;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof GetFileTreeNodesRequest && equalTo((GetFileTreeNodesRequest) other));
    }

    private boolean equalTo(GetFileTreeNodesRequest other) {
        return root.equals(other.root);
    }

    @Override
    public int hashCode() {
        return root.hashCode();
    }

    /**
     * Carries the logsafe Unsafe marker like the class, since the returned text embeds the root
     * value.
     */
    @Unsafe
    @Override
    public String toString() {
        return "GetFileTreeNodesRequest{"
                + "root: " + root
                + "}";
    }

    /**
     * Optional.of throws on a null locator, so this factory cannot produce an empty root; a
     * Builder with root left unset does that.
     */
    public static GetFileTreeNodesRequest of(FileTreeLocator root) {
        return builder()
                .root(Optional.of(root))
                .build();
    }

    private static void validateFields(Optional<FileTreeLocator> root) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, root, "root");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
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
        /**
         * This default lets build succeed when no root is supplied, including when the JSON has no
         * "root" key.
         */
        private Optional<FileTreeLocator> root = Optional.empty();

        boolean _buildInvoked;

        private Builder() {
        }

        public Builder from(GetFileTreeNodesRequest other) {
            checkNotBuilt();
            root(other.getRoot());
            return this;
        }

        /**
         * With Nulls.SKIP, a JSON null for "root" leaves the empty default in place instead of
         * calling this setter; ignoreUnknown on the class drops unknown keys.
         */
        @JsonSetter(
                value = "root",
                nulls = Nulls.SKIP)
        public Builder root(@Nonnull Optional<FileTreeLocator> root) {
            checkNotBuilt();
            this.root = Preconditions.checkNotNull(root, "root cannot be null");
            return this;
        }

        /**
         * Convenience overload that wraps a present locator, so callers need not build the
         * Optional themselves.
         */
        public Builder root(@Nonnull FileTreeLocator root) {
            checkNotBuilt();
            this.root = Optional.of(Preconditions.checkNotNull(root, "root cannot be null"));
            return this;
        }

        @CheckReturnValue
        public GetFileTreeNodesRequest build() {
            checkNotBuilt();
            this._buildInvoked = true;
            return new GetFileTreeNodesRequest(root);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
