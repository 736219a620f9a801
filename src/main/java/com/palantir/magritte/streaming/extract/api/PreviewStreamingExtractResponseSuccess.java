/*
 * Immutable successful answer to a preview request, pairing a set of column schemas with an
 * ordered list of Record rows. A single-use Builder collects both collections by whole replacement
 * or by appending, and Jackson deserializes through it, skipping unknown properties and explicit
 * nulls. build passes the collections to the private constructor, which checks that neither is
 * null and exposes them as unmodifiable views. Both collections default to empty, so omitting
 * either one gives an empty collection rather than an error. The class and toString are marked
 * @Unsafe because the rendered text contains every record value.
 */
package com.palantir.magritte.streaming.extract.api;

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
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/** The successful response returned for the request PreviewStreamingExtractRequest */
@Unsafe
@JsonDeserialize(builder = PreviewStreamingExtractResponseSuccess.Builder.class)
public final class PreviewStreamingExtractResponseSuccess {
    private final Set<FoundryColumnSchema> recordSchema;

    private final List<Record> records;

    private int memoizedHashCode;

    private PreviewStreamingExtractResponseSuccess(Set<FoundryColumnSchema> recordSchema, List<Record> records) {
        validateFields(recordSchema, records);
        // These are read-only views over the builder's collections; that builder cannot change
        // them afterwards, because every mutator fails once build has run.
        this.recordSchema = Collections.unmodifiableSet(recordSchema);
        this.records = ConjureCollections.unmodifiableList(records);
    }

    @JsonProperty("recordSchema")
    public Set<FoundryColumnSchema> getRecordSchema() {
        return recordSchema;
    }

    @JsonProperty("records")
    public List<Record> getRecords() {
        return records;
    }

    @java.lang.Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof PreviewStreamingExtractResponseSuccess
                        && equalTo((PreviewStreamingExtractResponseSuccess) other));
    }

    private boolean equalTo(PreviewStreamingExtractResponseSuccess other) {
        // Skips the collection comparison when both cached hashes are computed and differ, which
        // saves walking large record lists.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // Set equality ignores schema order, but list equality needs the same records in the same
        // order.
        return recordSchema.equals(other.recordSchema) && records.equals(other.records);
    }

    @java.lang.Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Same 31-based combination as the request type: 961 + 31*schemaHash + recordsHash
            // with int overflow wrapping.
            int h = 1;
            h *= 31;
            h += recordSchema.hashCode();
            h *= 31;
            h += records.hashCode();
            result = h;
            memoizedHashCode = result;
        }
        return result;
    }

    @Unsafe
    @java.lang.Override
    public String toString() {
        return "PreviewStreamingExtractResponseSuccess{"
                + "recordSchema: "
                + recordSchema
                + ", records: "
                + records
                + "}";
    }

    public static PreviewStreamingExtractResponseSuccess of(
            Set<FoundryColumnSchema> recordSchema, List<Record> records) {
        // Builds through the replacing setters, so the given collections are read into the
        // builder's own containers.
        return builder().recordSchema(recordSchema).records(records).build();
    }

    private static void validateFields(Set<FoundryColumnSchema> recordSchema, List<Record> records) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, recordSchema, "recordSchema");
        missingFields = addFieldIfMissing(missingFields, records, "records");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // A capacity of 2 matches the two fields checked.
                missingFields = new ArrayList<>(2);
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
         * Empty defaults mean a response built without schemas or records is valid and simply
         * empty.
         */
        private Set<FoundryColumnSchema> recordSchema = ConjureCollections.newSet();

        private List<Record> records = ConjureCollections.newList();

        boolean _buildInvoked;

        private Builder() {}

        public Builder from(PreviewStreamingExtractResponseSuccess other) {
            checkNotBuilt();
            recordSchema(other.getRecordSchema());
            records(other.getRecords());
            return this;
        }

        @JsonSetter(
                value = "recordSchema",
                nulls = Nulls.SKIP)
        public Builder recordSchema(@Nonnull Iterable<FoundryColumnSchema> recordSchema) {
            checkNotBuilt();
            this.recordSchema = ConjureCollections.newSet(
                    Preconditions.checkNotNull(recordSchema, "recordSchema cannot be null"));
            return this;
        }

        /**
         * Appends to the schemas gathered so far, so calling recordSchema(Iterable) afterwards
         * would discard them.
         */
        public Builder addAllRecordSchema(@Nonnull Iterable<FoundryColumnSchema> recordSchema) {
            checkNotBuilt();
            ConjureCollections.addAll(
                    this.recordSchema, Preconditions.checkNotNull(recordSchema, "recordSchema cannot be null"));
            return this;
        }

        /**
         * Adds one schema; because the target is a Set, adding an equal schema twice keeps only
         * one.
         */
        public Builder recordSchema(FoundryColumnSchema recordSchema) {
            checkNotBuilt();
            this.recordSchema.add(recordSchema);
            return this;
        }

        @JsonSetter(
                value = "records",
                nulls = Nulls.SKIP)
        public Builder records(@Nonnull Iterable<Record> records) {
            checkNotBuilt();
            this.records = ConjureCollections.newList(Preconditions.checkNotNull(records, "records cannot be null"));
            return this;
        }

        /**
         * Appends after the records already collected, so several batches can be joined in call
         * order.
         */
        public Builder addAllRecords(@Nonnull Iterable<Record> records) {
            checkNotBuilt();
            ConjureCollections.addAll(this.records, Preconditions.checkNotNull(records, "records cannot be null"));
            return this;
        }

        /**
         * Appends a single row at the end of the list.
         */
        public Builder records(Record records) {
            checkNotBuilt();
            this.records.add(records);
            return this;
        }

        @CheckReturnValue
        public PreviewStreamingExtractResponseSuccess build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new PreviewStreamingExtractResponseSuccess(recordSchema, records);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
