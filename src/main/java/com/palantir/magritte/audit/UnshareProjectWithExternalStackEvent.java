/*
 * Immutable audit event that holds a stack resource identifier and a project resource identifier.
 * It is built through its nested Builder, which also serves as Jackson's deserialization path from
 * JSON. Each setter rejects null at once, and build() confirms both fields were supplied before
 * the private constructor stores them. Once build() has been called, the builder rejects all
 * further calls. Equality and hashing use both identifiers, and the hash is computed lazily and
 * then kept.
 */
package com.palantir.magritte.audit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.ri.ResourceIdentifier;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Marked Unsafe as a whole because projectRid is Unsafe, although stackRid on its own is marked
 * Safe.
 */
@Unsafe
@JsonDeserialize(builder = UnshareProjectWithExternalStackEvent.Builder.class)
public final class UnshareProjectWithExternalStackEvent {
    private final ResourceIdentifier stackRid;
    private final ResourceIdentifier projectRid;

    private UnshareProjectWithExternalStackEvent(ResourceIdentifier stackRid, ResourceIdentifier projectRid) {
        // Needed because the builder passes null for any field whose setter never ran, such as a
        // property missing from JSON input. Without this check, the event would hold a null that
        // breaks equals and hashCode later.
        validateFields(stackRid, projectRid);
        this.stackRid = stackRid;
        this.projectRid = projectRid;
    }

    @JsonProperty("stackRid")
    @Safe
    public ResourceIdentifier getStackRid() {
        return this.stackRid;
    }

    @JsonProperty("projectRid")
    @Unsafe
    public ResourceIdentifier getProjectRid() {
        return this.projectRid;
    }

    /**
     * Lazily filled hash where 0 stands for not computed yet, so a pair whose true hash is 0 is
     * recalculated each time.
     */
    private int memoizedHashCode;

    @Override
    public boolean equals(@Nullable Object another) {
        return this == another || another instanceof UnshareProjectWithExternalStackEvent
                && equalTo((UnshareProjectWithExternalStackEvent) another);
    }

    private boolean equalTo(UnshareProjectWithExternalStackEvent another) {
        // Differing cached hashes prove inequality, so the field comparisons are skipped. The
        // shortcut applies only when both sides have already computed a nonzero hash.
        if (memoizedHashCode != 0 && another.memoizedHashCode != 0 && memoizedHashCode != another.memoizedHashCode) {
            return false;
        }
        return stackRid.equals(another.stackRid)
                && projectRid.equals(another.projectRid);
    }

    @Override
    public int hashCode() {
        int h = memoizedHashCode;
        if (h == 0) {
            // Result is 961 + 31*hash(stackRid) + hash(projectRid), wrapping on int overflow. For
            // example, field hashes 4 and 5 give 31*(31+4)+5 = 1090.
            h = 1;
            h = 31 * h + stackRid.hashCode();
            h = 31 * h + projectRid.hashCode();
            memoizedHashCode = h;
        }
        return h;
    }

    @Override
    @Unsafe
    public String toString() {
        // The text includes the Unsafe projectRid, so the whole string is marked Unsafe.
        return "UnshareProjectWithExternalStackEvent{"
                + "stackRid: " + stackRid
                + ", projectRid: " + projectRid
                + "}";
    }

    public static UnshareProjectWithExternalStackEvent of(
            @Safe ResourceIdentifier stackRid,
            @Unsafe ResourceIdentifier projectRid) {
        // Goes through the builder, so a null argument is caught by its setter with a
        // field-specific message.
        return builder()
                .stackRid(stackRid)
                .projectRid(projectRid)
                .build();
    }

    private static void validateFields(
            ResourceIdentifier stackRid,
            ResourceIdentifier projectRid) {
        // Stays null while nothing is missing, so no list is allocated in the normal case. Both
        // fields are checked before the throw, so one error reports every absent name, such as
        // [projectRid] when only the stack was set.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, stackRid, "stackRid");
        missingFields = addFieldIfMissing(missingFields, projectRid, "projectRid");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(
            List<String> prev,
            Object fieldValue,
            String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Sized for the two fields this event can report.
                missingFields = new ArrayList<>(2);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Extra JSON keys are skipped rather than failing deserialization.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        @Safe
        private ResourceIdentifier stackRid;
        @Unsafe
        private ResourceIdentifier projectRid;
        /**
         * Turned on by build(); from then on any setter, from() or build() fails its checkNotBuilt
         * state check.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Reuses the setters, so copying is also blocked after build(). The source's fields are
         * non-null, so the null checks always pass here.
         */
        public Builder from(UnshareProjectWithExternalStackEvent instance) {
            checkNotBuilt();
            stackRid(instance.getStackRid());
            projectRid(instance.getProjectRid());
            return this;
        }

        @JsonSetter("stackRid")
        public Builder stackRid(@Nonnull @Safe ResourceIdentifier stackRid) {
            checkNotBuilt();
            this.stackRid = Preconditions.checkNotNull(stackRid, "stackRid cannot be null");
            return this;
        }

        @JsonSetter("projectRid")
        public Builder projectRid(@Nonnull @Unsafe ResourceIdentifier projectRid) {
            checkNotBuilt();
            this.projectRid = Preconditions.checkNotNull(projectRid, "projectRid cannot be null");
            return this;
        }

        @CheckReturnValue
        public UnshareProjectWithExternalStackEvent build() {
            checkNotBuilt();
            // Set before the constructor runs, so a build() that fails validation still leaves the
            // builder unusable.
            _buildInvoked = true;
            return new UnshareProjectWithExternalStackEvent(stackRid, projectRid);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
