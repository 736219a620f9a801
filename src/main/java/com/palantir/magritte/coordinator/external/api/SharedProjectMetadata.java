/*
 * Records that a project, named by its RID, is tied to a stack RID together with an Attribution
 * value. Instances are immutable and come from of() or the nested Builder, which Jackson also uses
 * to deserialize. Builder.build() hands the three builder fields to the private constructor, whose
 * validateFields throws if any is unset. The builder is single use and rejects null setter
 * arguments. equals and hashCode compare stackRid, projectRid and shared, with the hash cached
 * after its first computation.
 */
package com.palantir.magritte.coordinator.external.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.resource.metadata.Attribution;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = SharedProjectMetadata.Builder.class)
public final class SharedProjectMetadata {
    private final StackRid stackRid;

    private final ProjectRid projectRid;

    private final Attribution shared;

    /**
     * The only caller is Builder.build(); fields are assigned only after validateFields has
     * confirmed none is null.
     */
    private SharedProjectMetadata(StackRid stackRid, ProjectRid projectRid, Attribution shared) {
        validateFields(stackRid, projectRid, shared);
        this.stackRid = stackRid;
        this.projectRid = projectRid;
        this.shared = shared;
    }

    @JsonProperty(value = "stackRid")
    public StackRid getStackRid() {
        return stackRid;
    }

    @JsonProperty(value = "projectRid")
    public ProjectRid getProjectRid() {
        return projectRid;
    }

    @JsonProperty(value = "shared")
    public Attribution getShared() {
        return shared;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return (this == other)
                || (other instanceof SharedProjectMetadata && equalTo((SharedProjectMetadata) other));
    }

    /**
     * Differing cached hashes prove inequality without touching the fields; a hash still at 0 on
     * either side falls through to the full comparison.
     */
    private boolean equalTo(SharedProjectMetadata other) {
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return stackRid.equals(other.stackRid) && projectRid.equals(other.projectRid) && shared.equals(other.shared);
    }

    /**
     * Zero marks "not yet computed", so a genuine hash of 0 is recomputed on each call.
     */
    private int memoizedHashCode;

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Folds field hashes in declaration order; field hashes 5, 0 and 2 give 31+5=36,
            // 31*36+0=1116 and 31*1116+2=34598.
            int hash = 1;
            hash = 31 * hash + stackRid.hashCode();
            hash = 31 * hash + projectRid.hashCode();
            hash = 31 * hash + shared.hashCode();

            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        // Concatenates all three fields' own string forms and is marked @Unsafe, as is the class.
        return "SharedProjectMetadata{" + "stackRid: " + stackRid + ", " + "projectRid: " + projectRid + ", "
                + "shared: " + shared + "}";
    }

    /**
     * A null argument stops at the builder setter's null check rather than at validateFields.
     */
    public static SharedProjectMetadata of(StackRid stackRid, ProjectRid projectRid, Attribution shared) {
        return builder().stackRid(stackRid).projectRid(projectRid).shared(shared).build();
    }

    /**
     * Reports every unset field in one SafeIllegalArgumentException; builder().stackRid(s).build()
     * lists [projectRid, shared].
     */
    private static void validateFields(StackRid stackRid, ProjectRid projectRid, Attribution shared) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, stackRid, "stackRid");
        missingFields = addFieldIfMissing(missingFields, projectRid, "projectRid");
        missingFields = addFieldIfMissing(missingFields, shared, "shared");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Creates the list lazily on the first null and appends names in call order; a non-null value
     * passes prev through untouched.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(3);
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
        private StackRid stackRid;

        private ProjectRid projectRid;

        private Attribution shared;

        private Builder() {}

        /**
         * Reuses the setters, so calling it after build() fails the same way they do.
         */
        public Builder from(SharedProjectMetadata other) {
            checkNotBuilt();
            stackRid(other.getStackRid());
            projectRid(other.getProjectRid());
            shared(other.getShared());
            return this;
        }

        @JsonSetter(value = "stackRid")
        public Builder stackRid(@Nonnull StackRid stackRid) {
            checkNotBuilt();
            this.stackRid = Preconditions.checkNotNull(stackRid, "stackRid cannot be null");
            return this;
        }

        @JsonSetter(value = "projectRid")
        public Builder projectRid(@Nonnull ProjectRid projectRid) {
            checkNotBuilt();
            this.projectRid = Preconditions.checkNotNull(projectRid, "projectRid cannot be null");
            return this;
        }

        @JsonSetter(value = "shared")
        public Builder shared(@Nonnull Attribution shared) {
            checkNotBuilt();
            this.shared = Preconditions.checkNotNull(shared, "shared cannot be null");
            return this;
        }

        @CheckReturnValue
        public SharedProjectMetadata build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new SharedProjectMetadata(stackRid, projectRid, shared);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        boolean _buildInvoked;
    }
}
