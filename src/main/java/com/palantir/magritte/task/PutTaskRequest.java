/*
 * Immutable request value carrying a branch, named task inputs and outputs, a task configuration,
 * optional configuration info, source provenance, maximum duration and job variant, and a set of
 * Spark profile names. Instances come only from the nested Builder. Jackson also uses the Builder
 * for deserialization, calling its annotated setters and then build; serialization goes through
 * the @JsonProperty getters. The constructor rejects any null field and keeps the builder's
 * collections as read-only views. Because the builder refuses all calls after build, those views
 * cannot change. The hash is memoized and also used to short-circuit equality.
 */
package com.palantir.magritte.task;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(
        builder = PutTaskRequest.Builder.class)
public final class PutTaskRequest {

    private final String branch;

    private final Map<String, TaskInput> inputs;

    private final Map<String, TaskOutput> outputs;

    private final TaskConfig taskConfig;

    private final Optional<TaskConfigInfo> taskConfigInfo;

    private final Optional<SourceProvenance> sourceProvenance;

    private final Optional<Duration> maxAllowedDuration;

    private final Optional<JobVariant> variant;

    private final Set<@Safe String> sparkProfiles;

    /**
     * Caches hashCode, with 0 meaning "not yet computed". An object whose real hash is 0 therefore
     * recomputes it on every call.
     */
    private int memoizedHashCode;

    private PutTaskRequest(
            String branch,
            Map<String, TaskInput> inputs,
            Map<String, TaskOutput> outputs,
            TaskConfig taskConfig,
            Optional<TaskConfigInfo> taskConfigInfo,
            Optional<SourceProvenance> sourceProvenance,
            Optional<Duration> maxAllowedDuration,
            Optional<JobVariant> variant,
            Set<@Safe String> sparkProfiles) {
        // Validation runs before any field is assigned, so a request with a null field is never
        // constructed.
        validateFields(branch, inputs, outputs, taskConfig, taskConfigInfo, sourceProvenance, maxAllowedDuration, variant, sparkProfiles);
        this.branch = branch;
        // These are read-only views over the builder's own collections, not copies. They stay
        // fixed because every builder mutator calls checkNotBuilt, which fails once build has run.
        this.inputs = Collections.unmodifiableMap(inputs);
        this.outputs = Collections.unmodifiableMap(outputs);
        this.taskConfig = taskConfig;
        this.taskConfigInfo = taskConfigInfo;
        this.sourceProvenance = sourceProvenance;
        this.maxAllowedDuration = maxAllowedDuration;
        this.variant = variant;
        this.sparkProfiles = Collections.unmodifiableSet(sparkProfiles);
    }

    @JsonProperty(value = "branch")
    @Unsafe
    public String getBranch() {
        return branch;
    }

    @JsonProperty(value = "inputs")
    public Map<String, TaskInput> getInputs() {
        return inputs;
    }

    @JsonProperty(value = "outputs")
    public Map<String, TaskOutput> getOutputs() {
        return outputs;
    }

    @JsonProperty(value = "taskConfig")
    public TaskConfig getTaskConfig() {
        return taskConfig;
    }

    @JsonProperty(value = "taskConfigInfo")
    public Optional<TaskConfigInfo> getTaskConfigInfo() {
        return taskConfigInfo;
    }

    @JsonProperty(value = "sourceProvenance")
    public Optional<SourceProvenance> getSourceProvenance() {
        return sourceProvenance;
    }

    @JsonProperty(value = "maxAllowedDuration")
    public Optional<Duration> getMaxAllowedDuration() {
        return maxAllowedDuration;
    }

    @JsonProperty(value = "variant")
    public Optional<JobVariant> getVariant() {
        return variant;
    }

    @JsonProperty(value = "sparkProfiles")
    @Safe
    public Set<@Safe String> getSparkProfiles() {
        return sparkProfiles;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof PutTaskRequest && equalTo((PutTaskRequest) other));
    }

    private boolean equalTo(PutTaskRequest other) {
        // The shortcut applies only when both sides have already cached a hash. Differing hashes
        // prove inequality, while equal or uncached hashes fall through to the full field-by-field
        // comparison.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return branch.equals(other.branch) && inputs.equals(other.inputs) && outputs.equals(other.outputs)
                && taskConfig.equals(other.taskConfig) && taskConfigInfo.equals(other.taskConfigInfo) && sourceProvenance.equals(other.sourceProvenance)
                && maxAllowedDuration.equals(other.maxAllowedDuration) && variant.equals(other.variant) && sparkProfiles.equals(other.sparkProfiles);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Folds all nine fields in declaration order with the multiplier 31, starting from 1.
            // Reordering these lines changes every hash value, though equality is unaffected.
            int hash = 1;
            hash = 31 * hash + branch.hashCode();
            hash = 31 * hash + inputs.hashCode();
            hash = 31 * hash + outputs.hashCode();
            hash = 31 * hash + taskConfig.hashCode();
            hash = 31 * hash + taskConfigInfo.hashCode();
            hash = 31 * hash + sourceProvenance.hashCode();
            hash = 31 * hash + maxAllowedDuration.hashCode();
            hash = 31 * hash + variant.hashCode();
            hash = 31 * hash + sparkProfiles.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        // Prints every field, including the branch, which is why the method is marked @Unsafe for
        // logging.
        return "PutTaskRequest{"
                + "branch: " + branch
                + ", inputs: " + inputs
                + ", outputs: " + outputs
                + ", taskConfig: " + taskConfig
                + ", taskConfigInfo: " + taskConfigInfo
                + ", sourceProvenance: " + sourceProvenance
                + ", maxAllowedDuration: " + maxAllowedDuration
                + ", variant: " + variant
                + ", sparkProfiles: " + sparkProfiles + "}";
    }

    private static void validateFields(String branch, Map<String, TaskInput> inputs, Map<String, TaskOutput> outputs, TaskConfig taskConfig, Optional<TaskConfigInfo> taskConfigInfo, Optional<SourceProvenance> sourceProvenance, Optional<Duration> maxAllowedDuration, Optional<JobVariant> variant, Set<@Safe String> sparkProfiles) {
        // The list stays null until the first null field is found, so a valid request allocates no
        // list. Every null field is collected before throwing, so one exception names all of them.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, branch, "branch");
        missingFields = addFieldIfMissing(missingFields, inputs, "inputs");
        missingFields = addFieldIfMissing(missingFields, outputs, "outputs");
        missingFields = addFieldIfMissing(missingFields, taskConfig, "taskConfig");
        missingFields = addFieldIfMissing(missingFields, taskConfigInfo, "taskConfigInfo");
        missingFields = addFieldIfMissing(missingFields, sourceProvenance, "sourceProvenance");
        missingFields = addFieldIfMissing(missingFields, maxAllowedDuration, "maxAllowedDuration");
        missingFields = addFieldIfMissing(missingFields, variant, "variant");
        missingFields = addFieldIfMissing(missingFields, sparkProfiles, "sparkProfiles");
        // For example, if branch and taskConfig were never set, the list is ["branch",
        // "taskConfig"], and the exception carries both names in field order.
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns prev unchanged when the value is present. Otherwise it creates the list on first
     * use, sized for the nine fields, and appends the name. Callers must therefore reassign the
     * returned list.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(9);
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
         * Like taskConfig, this field starts null with no default. Every other builder field
         * starts non-null and each setter rejects null, so these two are the only fields
         * validateFields can report for a builder-made request.
         */
        @Unsafe
        private String branch;

        /**
         * Insertion-ordered maps keep entries in the order they were added, and toString prints
         * them in that order.
         */
        private Map<String, TaskInput> inputs = new LinkedHashMap<>();

        private Map<String, TaskOutput> outputs = new LinkedHashMap<>();

        private TaskConfig taskConfig;

        private Optional<TaskConfigInfo> taskConfigInfo = Optional.empty();

        private Optional<SourceProvenance> sourceProvenance = Optional.empty();

        private Optional<Duration> maxAllowedDuration = Optional.empty();

        private Optional<JobVariant> variant = Optional.empty();

        private Set<@Safe String> sparkProfiles = ConjureCollections.newSet();

        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies each field through the public setters, so the builder ends up with its own fresh
         * input and output maps that later put calls can extend. Calling this after build fails
         * like any other setter.
         */
        public Builder from(PutTaskRequest other) {
            checkNotBuilt();
            branch(other.getBranch());
            inputs(other.getInputs());
            outputs(other.getOutputs());
            taskConfig(other.getTaskConfig());
            taskConfigInfo(other.getTaskConfigInfo());
            sourceProvenance(other.getSourceProvenance());
            maxAllowedDuration(other.getMaxAllowedDuration());
            variant(other.getVariant());
            sparkProfiles(other.getSparkProfiles());
            return this;
        }

        @JsonSetter(value = "branch")
        public Builder branch(@Nonnull @Unsafe String branch) {
            checkNotBuilt();
            this.branch = Preconditions.checkNotNull(branch, "branch cannot be null");
            return this;
        }

        @JsonSetter(value = "inputs", nulls = Nulls.SKIP)
        public Builder inputs(@Nonnull Map<String, TaskInput> inputs) {
            checkNotBuilt();
            // Replaces the whole map with a copy of the argument, so later changes to the caller's
            // map do not leak in. By contrast, putAllInputs merges into the current map and
            // overwrites entries with the same key.
            this.inputs = new LinkedHashMap<>(Preconditions.checkNotNull(inputs, "inputs cannot be null"));
            return this;
        }

        public Builder putAllInputs(@Nonnull Map<String, TaskInput> inputs) {
            checkNotBuilt();
            this.inputs.putAll(Preconditions.checkNotNull(inputs, "inputs cannot be null"));
            return this;
        }

        /**
         * Adds one entry, replacing any earlier entry under the same key.
         */
        public Builder inputs(String key, TaskInput inputs) {
            checkNotBuilt();
            this.inputs.put(key, inputs);
            return this;
        }

        @JsonSetter(value = "outputs", nulls = Nulls.SKIP)
        public Builder outputs(@Nonnull Map<String, TaskOutput> outputs) {
            checkNotBuilt();
            // Same replace-with-copy rule as inputs; putAllOutputs and the single-entry overload
            // add to the existing map instead.
            this.outputs = new LinkedHashMap<>(Preconditions.checkNotNull(outputs, "outputs cannot be null"));
            return this;
        }

        public Builder putAllOutputs(@Nonnull Map<String, TaskOutput> outputs) {
            checkNotBuilt();
            this.outputs.putAll(Preconditions.checkNotNull(outputs, "outputs cannot be null"));
            return this;
        }

        public Builder outputs(String key, TaskOutput outputs) {
            checkNotBuilt();
            this.outputs.put(key, outputs);
            return this;
        }

        @JsonSetter(value = "taskConfig")
        public Builder taskConfig(@Nonnull TaskConfig taskConfig) {
            checkNotBuilt();
            this.taskConfig = Preconditions.checkNotNull(taskConfig, "taskConfig cannot be null");
            return this;
        }

        /**
         * Nulls.SKIP makes Jackson ignore an explicit JSON null, leaving the Optional at its empty
         * default instead of calling this setter with null.
         */
        @JsonSetter(value = "taskConfigInfo", nulls = Nulls.SKIP)
        public Builder taskConfigInfo(@Nonnull Optional<TaskConfigInfo> taskConfigInfo) {
            checkNotBuilt();
            this.taskConfigInfo = Preconditions.checkNotNull(taskConfigInfo, "taskConfigInfo cannot be null");
            return this;
        }

        public Builder taskConfigInfo(@Nonnull TaskConfigInfo taskConfigInfo) {
            checkNotBuilt();
            // Overload for a present value; it wraps the argument in an Optional so callers need
            // not build one themselves.
            this.taskConfigInfo = Optional.of(Preconditions.checkNotNull(taskConfigInfo, "taskConfigInfo cannot be null"));
            return this;
        }

        @JsonSetter(value = "sourceProvenance", nulls = Nulls.SKIP)
        public Builder sourceProvenance(@Nonnull Optional<SourceProvenance> sourceProvenance) {
            checkNotBuilt();
            this.sourceProvenance = Preconditions.checkNotNull(sourceProvenance, "sourceProvenance cannot be null");
            return this;
        }

        public Builder sourceProvenance(@Nonnull SourceProvenance sourceProvenance) {
            checkNotBuilt();
            this.sourceProvenance = Optional.of(Preconditions.checkNotNull(sourceProvenance, "sourceProvenance cannot be null"));
            return this;
        }

        @JsonSetter(value = "maxAllowedDuration", nulls = Nulls.SKIP)
        public Builder maxAllowedDuration(@Nonnull Optional<? extends Duration> maxAllowedDuration) {
            checkNotBuilt();
            // map(Function.identity()) turns Optional<? extends Duration> into Optional<Duration>
            // without an unchecked cast; the contained value is unchanged.
            this.maxAllowedDuration = Preconditions.checkNotNull(maxAllowedDuration, "maxAllowedDuration cannot be null").map(Function.identity());
            return this;
        }

        public Builder maxAllowedDuration(@Nonnull Duration maxAllowedDuration) {
            checkNotBuilt();
            this.maxAllowedDuration = Optional.of(Preconditions.checkNotNull(maxAllowedDuration, "maxAllowedDuration cannot be null"));
            return this;
        }

        @JsonSetter(value = "variant", nulls = Nulls.SKIP)
        public Builder variant(@Nonnull Optional<JobVariant> variant) {
            checkNotBuilt();
            this.variant = Preconditions.checkNotNull(variant, "variant cannot be null");
            return this;
        }

        public Builder variant(@Nonnull JobVariant variant) {
            checkNotBuilt();
            this.variant = Optional.of(Preconditions.checkNotNull(variant, "variant cannot be null"));
            return this;
        }

        @JsonSetter(value = "sparkProfiles", nulls = Nulls.SKIP)
        public Builder sparkProfiles(@Nonnull Iterable<@Safe String> sparkProfiles) {
            checkNotBuilt();
            // Replaces the profile set with a new one built from the iterable. Because the result
            // is a set, repeated names collapse into one.
            this.sparkProfiles = ConjureCollections.newSet(Preconditions.checkNotNull(sparkProfiles, "sparkProfiles cannot be null"));
            return this;
        }

        public Builder addAllSparkProfiles(@Nonnull Iterable<@Safe String> sparkProfiles) {
            checkNotBuilt();
            // Adds to the existing set rather than replacing it; names already present are not
            // duplicated.
            ConjureCollections.addAll(this.sparkProfiles, Preconditions.checkNotNull(sparkProfiles, "sparkProfiles cannot be null"));
            return this;
        }

        public Builder sparkProfiles(@Safe String sparkProfiles) {
            checkNotBuilt();
            this.sparkProfiles.add(sparkProfiles);
            return this;
        }

        @CheckReturnValue
        public PutTaskRequest build() {
            checkNotBuilt();
            // The flag is set before the constructor validates, so even a build that throws leaves
            // this builder closed. A caller retrying must start from a new builder.
            _buildInvoked = true;
            return new PutTaskRequest(branch, inputs, outputs, taskConfig, taskConfigInfo, sourceProvenance, maxAllowedDuration, variant, sparkProfiles);
        }

        private void checkNotBuilt() {
            // Guards every mutator and build itself, which makes each builder single-use.
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
