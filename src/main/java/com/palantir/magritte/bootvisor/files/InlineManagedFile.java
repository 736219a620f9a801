/*
 * Pairs a relative path with inline Base64 contents as an immutable value, made through the nested
 * Builder that Jackson also drives when deserializing. Each setter refuses null immediately; the
 * constructor then checks both fields and throws one exception listing whichever were never set.
 * equals and hashCode cover both fields, with the hash computed once and reused.
 */
package com.palantir.magritte.bootvisor.files;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A managed file whose Base64 contents travel inside the request.
 */
@JsonDeserialize(builder = InlineManagedFile.Builder.class)
public final class InlineManagedFile {
    private final RelativePath relativePath;

    private final Base64String contents;

    /**
     * Cached result of hashCode, 0 until first computed; a combination that hashes to exactly 0 is
     * never cached and is recomputed on each call.
     */
    private int memoizedHashCode;

    private InlineManagedFile(RelativePath relativePath, Base64String contents) {
        validateFields(relativePath, contents);
        this.relativePath = relativePath;
        this.contents = contents;
    }

    @JsonProperty("relativePath")
    public RelativePath getRelativePath() {
        return relativePath;
    }

    @JsonProperty("contents")
    public Base64String getContents() {
        return contents;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof InlineManagedFile && equalTo((InlineManagedFile) other));
    }

    private boolean equalTo(InlineManagedFile other) {
        // Only when both sides have a cached hash and those differ is inequality certain without
        // comparing the path and contents.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return relativePath.equals(other.relativePath)
                && contents.equals(other.contents);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        // Combines as 31 * (31 * 1 + path hash) + contents hash in wrapping int arithmetic; path
        // hash 2 and contents hash 3 give 33, then 1026.
        if (result == 0) {
            result = 1;
            result = 31 * result + relativePath.hashCode();
            result = 31 * result + contents.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // The full Base64 contents are included, so the string grows with the file.
        return "InlineManagedFile{" + "relativePath: " + relativePath + ", contents: " + contents + "}";
    }

    private static void validateFields(RelativePath relativePath, Base64String contents) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, relativePath, "relativePath");
        missingFields = addFieldIfMissing(missingFields, contents, "contents");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns prev unchanged when the value is present; the list is created lazily on the first
     * absent field, sized for the two fields checked.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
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
     * Extra JSON properties are ignored; an absent required property is left null here and
     * reported by build.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private RelativePath relativePath;

        private Base64String contents;

        private Builder() {}

        public Builder from(InlineManagedFile other) {
            checkNotBuilt();
            relativePath(other.getRelativePath());
            contents(other.getContents());
            return this;
        }

        @JsonSetter("relativePath")
        public Builder relativePath(@Nonnull RelativePath relativePath) {
            checkNotBuilt();
            this.relativePath = Preconditions.checkNotNull(relativePath, "relativePath cannot be null");
            return this;
        }

        @JsonSetter("contents")
        public Builder contents(@Nonnull Base64String contents) {
            checkNotBuilt();
            // An explicit null, including a JSON null handed over by Jackson, fails here rather
            // than at build.
            this.contents = Preconditions.checkNotNull(contents, "contents cannot be null");
            return this;
        }

        @CheckReturnValue
        public InlineManagedFile build() {
            checkNotBuilt();
            // Marked before construction, so a failed validation still consumes the builder and a
            // retry needs a new one.
            _buildInvoked = true;
            return new InlineManagedFile(relativePath, contents);
        }

        /**
         * Flag making each builder single-use; every setter, from and build check it first.
         */
        boolean _buildInvoked;

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
