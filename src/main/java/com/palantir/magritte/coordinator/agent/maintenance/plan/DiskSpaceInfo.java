package com.palantir.magritte.coordinator.agent.maintenance.plan;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.SafeLong;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/** Required and available disk space for a path. */
@Unsafe
@JsonDeserialize(builder = DiskSpaceInfo.Builder.class)
public final class DiskSpaceInfo {
    private final SafeLong requiredSpace;
    private final SafeLong availableSpace;
    /**
     * All three fields are non-null after construction; space values are not checked for sign or
     * that available covers required.
     */
    private final String path;

    private DiskSpaceInfo(SafeLong requiredSpace, SafeLong availableSpace, String path) {
        // Reports every missing field in one exception, for example both space values at once,
        // rather than stopping at the first.
        validateFields(requiredSpace, availableSpace, path);
        this.requiredSpace = requiredSpace;
        this.availableSpace = availableSpace;
        this.path = path;
    }

    /**
     * @return The value of the {@code requiredSpace} attribute
     */
    @JsonProperty("requiredSpace")
    @Safe
    public SafeLong getRequiredSpace() {
        return requiredSpace;
    }

    /**
     * @return The value of the {@code availableSpace} attribute
     */
    @JsonProperty("availableSpace")
    @Safe
    public SafeLong getAvailableSpace() {
        return availableSpace;
    }

    /**
     * @return The value of the {@code path} attribute
     */
    @JsonProperty("path")
    @Unsafe
    public String getPath() {
        return path;
    }

    /**
     * This instance is equal to all instances of {@code DiskSpaceInfo} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) {
            return true;
        }
        return another instanceof DiskSpaceInfo && equalTo((DiskSpaceInfo) another);
    }

    private boolean equalTo(DiskSpaceInfo other) {
        // Hashes are compared only when both are already memoized and nonzero; differing hashes
        // prove inequality and skip the field comparison.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return requiredSpace.equals(other.requiredSpace)
                && availableSpace.equals(other.availableSpace)
                && path.equals(other.path);
    }

    /**
     * Zero means not yet computed. It is not volatile, but a race only recomputes the same value,
     * since the fields are final.
     */
    private int memoizedHashCode;

    /**
     * Returns a pre-computed-on-demand hash code from attributes: {@code requiredSpace}, {@code availableSpace}, {@code path}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        int h = memoizedHashCode;
        // A real hash of 0 is recomputed on every call, which only costs time.
        if (h == 0) {
            h = 1;
            // Same 31-multiplier scheme as List.hashCode, so changing field order changes the
            // hash.
            h = 31 * h + requiredSpace.hashCode();
            h = 31 * h + availableSpace.hashCode();
            h = 31 * h + path.hashCode();
            memoizedHashCode = h;
        }
        return h;
    }

    /**
     * Prints the immutable value {@code DiskSpaceInfo} with attribute values.
     * @return A string representation of the value
     */
    @Override
    @Unsafe
    public String toString() {
        // Includes the path, which is marked unsafe, so this string must not go to safe log
        // arguments.
        return "DiskSpaceInfo{"
                + "requiredSpace: " + requiredSpace
                + ", availableSpace: " + availableSpace
                + ", path: " + path
                + "}";
    }

    /**
     * Construct a new immutable {@code DiskSpaceInfo} instance.
     * @param requiredSpace The value for the {@code requiredSpace} attribute
     * @param availableSpace The value for the {@code availableSpace} attribute
     * @param path The value for the {@code path} attribute
     * @return An immutable DiskSpaceInfo instance
     */
    public static DiskSpaceInfo of(@Safe SafeLong requiredSpace, @Safe SafeLong availableSpace, @Unsafe String path) {
        return builder()
                .requiredSpace(requiredSpace)
                .availableSpace(availableSpace)
                .path(path)
                .build();
    }

    private static void validateFields(SafeLong requiredSpace, SafeLong availableSpace, String path) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, requiredSpace, "requiredSpace");
        missingFields = addFieldIfMissing(missingFields, availableSpace, "availableSpace");
        missingFields = addFieldIfMissing(missingFields, path, "path");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(
            List<String> prev, @Nullable Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            // Instantiates dynamic list lazily.
            if (missingFields == null) {
                // Capacity 3 matches the number of required fields, so the list never grows.
                missingFields = new ArrayList<>(3);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    /**
     * Creates a builder for {@code DiskSpaceInfo}.
     * @return A new DiskSpaceInfo builder
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds instances of type {@link DiskSpaceInfo DiskSpaceInfo}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        boolean _buildInvoked;

        private @Safe SafeLong requiredSpace;
        private @Safe SafeLong availableSpace;
        /**
         * Unset fields stay null until build, where validateFields reports them.
         */
        private @Unsafe String path;

        private Builder() {}

        /**
         * Fill a builder with attribute values from the provided {@code DiskSpaceInfo} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public Builder from(DiskSpaceInfo instance) {
            checkNotBuilt();
            requiredSpace(instance.getRequiredSpace());
            availableSpace(instance.getAvailableSpace());
            // Copies via the checked setters, so all three values are revalidated as non-null.
            path(instance.getPath());
            return this;
        }

        @JsonSetter("requiredSpace")
        public Builder requiredSpace(@Nonnull @Safe SafeLong requiredSpace) {
            checkNotBuilt();
            this.requiredSpace = Preconditions.checkNotNull(requiredSpace, "requiredSpace cannot be null");
            return this;
        }

        @JsonSetter("availableSpace")
        public Builder availableSpace(@Nonnull @Safe SafeLong availableSpace) {
            checkNotBuilt();
            this.availableSpace = Preconditions.checkNotNull(availableSpace, "availableSpace cannot be null");
            return this;
        }

        @JsonSetter("path")
        public Builder path(@Nonnull @Unsafe String path) {
            checkNotBuilt();
            this.path = Preconditions.checkNotNull(path, "path cannot be null");
            return this;
        }

        /**
         * Initializes a new instance with the current builder attributes.
         * @return An immutable instance of DiskSpaceInfo
         * @throws com.palantir.logsafe.exceptions.SafeIllegalArgumentException if some required attributes are missing
         */
        @CheckReturnValue
        public DiskSpaceInfo build() {
            checkNotBuilt();
            this._buildInvoked = true;
            // Marks the builder used before validation, so a failed build cannot be retried with
            // the same builder.
            return new DiskSpaceInfo(requiredSpace, availableSpace, path);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
