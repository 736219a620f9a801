/*
 * Describes one task of a maintenance plan as a union of three listed kinds (downloadTask,
 * drainAgentTask and upgradeBootvisorTask) plus a holder for any other type name, and reads and
 * writes it as JSON through Jackson. The "type" property picks the private wrapper under Base that
 * is built on read, and that same wrapper is written back through the @JsonValue getter. Static
 * factories create each listed kind. Callers branch on the kind only through accept and a Visitor,
 * which Visitor.builder assembles stage by stage.
 */
package com.palantir.magritte.coordinator.agent.maintenance.plan;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A task of a maintenance plan.
 * On the wire the variant is named by "type" and its value sits under a key of the same name, e.g.
 * {@code {"type":"downloadTask","downloadTask":{...}}}. A type this version does not know is kept with all of its
 * properties, written back unchanged and visited as unknown.
 */
public final class Task {
    /**
     * Never null; the wrapper decides both the JSON layout and the visit method that accept calls.
     */
    private final Base value;

    /**
     * With delegating mode, Jackson deserializes the full JSON object into a Base and then calls
     * this constructor with it.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    private Task(@Nonnull Base value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    /**
     * Emits the wrapper itself, so the JSON of a Task is the wrapper's type key and payload key
     * with nothing around them.
     */
    @JsonValue
    private Base getValue() {
        return value;
    }

    /**
     * A null payload fails in DownloadTaskWrapper's constructor, so no Task ever holds a null
     * task.
     */
    public static Task downloadTask(DownloadTask value) {
        return new Task(new DownloadTaskWrapper(value));
    }

    public static Task drainAgentTask(DrainAgentTask value) {
        return new Task(new DrainAgentTaskWrapper(value));
    }

    public static Task upgradeBootvisorTask(UpgradeBootvisorTask value) {
        return new Task(new UpgradeBootvisorTaskWrapper(value));
    }

    /**
     * Lets callers act on a Task without casting: the wrapper calls the visit method for its kind
     * and returns whatever that method returns.
     */
    public <T> T accept(Visitor<T> visitor) {
        return value.accept(visitor);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // A drainAgentTask and a downloadTask are never equal, because each wrapper's equals
        // checks that the other wrapper has the same class.
        return this == other || (other instanceof Task && value.equals(((Task) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return "Task{value: " + value + "}";
    }

    /**
     * A visitor for this union.
     */
    public interface Visitor<T> {
        T visitDownloadTask(DownloadTask value);

        T visitDrainAgentTask(DrainAgentTask value);

        T visitUpgradeBootvisorTask(UpgradeBootvisorTask value);

        /**
         * Receives the raw type string of a task kind that Base does not list; the stored
         * properties of that task are not passed.
         */
        T visitUnknown(@Safe String unknownType);

        /**
         * The stages are named after the variants in alphabetical order, then unknown. T is only an
         * upper bound for the handlers: build() gives the Visitor type that the call site expects.
         */
        static <T> DownloadTaskStageVisitorBuilder<T> builder() {
            // Starts at the downloadTask stage; every later stage is the same object under a
            // narrower interface.
            return new VisitorBuilder<T>();
        }
    }

    /**
     * Each setter stores one handler and returns this as the next stage, fixing the order
     * downloadTask, drainAgentTask, upgradeBootvisorTask, unknown, build, so a chain that skips a
     * handler does not compile.
     */
    private static final class VisitorBuilder<T> implements DownloadTaskStageVisitorBuilder<T>, DrainAgentTaskStageVisitorBuilder<T>, UpgradeBootvisorTaskStageVisitorBuilder<T>, UnknownStageVisitorBuilder<T>, Completed_StageVisitorBuilder<T> {
        private Function<DownloadTask, ? extends T> downloadTaskVisitor;

        private Function<DrainAgentTask, ? extends T> drainAgentTaskVisitor;

        private Function<UpgradeBootvisorTask, ? extends T> upgradeBootvisorTaskVisitor;

        /**
         * Set by either unknown or throwOnUnknown; if a caller keeps the unknown-stage reference
         * and calls both, the last call wins.
         */
        private Function<String, ? extends T> unknownVisitor;

        /**
         * A null handler fails here rather than when a Task of this kind is first visited.
         */
        @Override
        public DrainAgentTaskStageVisitorBuilder<T> downloadTask(@Nonnull Function<DownloadTask, ? extends T> downloadTaskVisitor) {
            this.downloadTaskVisitor = Preconditions.checkNotNull(downloadTaskVisitor, "downloadTaskVisitor cannot be null");
            return this;
        }

        @Override
        public UpgradeBootvisorTaskStageVisitorBuilder<T> drainAgentTask(@Nonnull Function<DrainAgentTask, ? extends T> drainAgentTaskVisitor) {
            this.drainAgentTaskVisitor = Preconditions.checkNotNull(drainAgentTaskVisitor, "drainAgentTaskVisitor cannot be null");
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> upgradeBootvisorTask(@Nonnull Function<UpgradeBootvisorTask, ? extends T> upgradeBootvisorTaskVisitor) {
            this.upgradeBootvisorTaskVisitor = Preconditions.checkNotNull(upgradeBootvisorTaskVisitor, "upgradeBootvisorTaskVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<@Safe String, ? extends T> unknownVisitor) {
            this.unknownVisitor = Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            return this;
        }

        /**
         * Installs a handler that never returns: visiting an unlisted kind throws
         * SafeIllegalArgumentException carrying the type as a safe argument.
         */
        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException("Unknown variant of the 'Task' union",
                        SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        /**
         * Reads the handlers into locals before building, so the visitor keeps the handlers
         * present at this moment even if the builder is used again.
         */
        @Override
        public Visitor<T> build() {
            Function<DownloadTask, ? extends T> downloadTaskVisitor = this.downloadTaskVisitor;
            Function<DrainAgentTask, ? extends T> drainAgentTaskVisitor = this.drainAgentTaskVisitor;
            Function<UpgradeBootvisorTask, ? extends T> upgradeBootvisorTaskVisitor = this.upgradeBootvisorTaskVisitor;
            Function<String, ? extends T> unknownVisitor = this.unknownVisitor;
            return new Visitor<T>() {
                @Override
                public T visitDownloadTask(DownloadTask value) {
                    return downloadTaskVisitor.apply(value);
                }

                @Override
                public T visitDrainAgentTask(DrainAgentTask value) {
                    return drainAgentTaskVisitor.apply(value);
                }

                @Override
                public T visitUpgradeBootvisorTask(UpgradeBootvisorTask value) {
                    return upgradeBootvisorTaskVisitor.apply(value);
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    /**
     * The stage interfaces are linked by return types, so the compiler enforces the handler order
     * that the builder implements.
     */
    public interface DownloadTaskStageVisitorBuilder<T> {
        DrainAgentTaskStageVisitorBuilder<T> downloadTask(@Nonnull Function<DownloadTask, ? extends T> downloadTaskVisitor);
    }

    public interface DrainAgentTaskStageVisitorBuilder<T> {
        UpgradeBootvisorTaskStageVisitorBuilder<T> drainAgentTask(@Nonnull Function<DrainAgentTask, ? extends T> drainAgentTaskVisitor);
    }

    public interface UpgradeBootvisorTaskStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> upgradeBootvisorTask(@Nonnull Function<UpgradeBootvisorTask, ? extends T> upgradeBootvisorTaskVisitor);
    }

    /**
     * Either stage method completes the chain; only then does build() become available.
     */
    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<@Safe String, ? extends T> unknownVisitor);

        /**
         * The built visitor throws SafeIllegalArgumentException on an unknown variant.
         */
        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }

    /**
     * A missing or unlisted "type" falls to UnknownWrapper; "type" stays visible so that it can keep it.
     */
    @JsonTypeInfo(
            use = JsonTypeInfo.Id.NAME,
            include = JsonTypeInfo.As.EXISTING_PROPERTY,
            property = "type",
            visible = true,
            defaultImpl = UnknownWrapper.class)
    @JsonSubTypes({
        // Reading matches "type" against each wrapper's @JsonTypeName; any other value, or a
        // missing one, goes to UnknownWrapper.
        @JsonSubTypes.Type(DownloadTaskWrapper.class),
        @JsonSubTypes.Type(DrainAgentTaskWrapper.class),
        @JsonSubTypes.Type(UpgradeBootvisorTaskWrapper.class),
    })
    @JsonIgnoreProperties(ignoreUnknown = true)
    private interface Base {
        <T> T accept(Visitor<T> visitor);
    }

    @JsonTypeName("downloadTask")
    @JsonPropertyOrder({"type", "downloadTask"})
    private static final class DownloadTaskWrapper implements Base {
        private final DownloadTask value;

        @JsonCreator
        private DownloadTaskWrapper(@JsonProperty("downloadTask") @Nonnull DownloadTask value) {
            // Rejects a null payload, whether it comes from a factory or from JSON in which the
            // downloadTask key is absent or null.
            this.value = Preconditions.checkNotNull(value, "downloadTask cannot be null");
        }

        // Needed because the type id is an existing property that Jackson does not emit by itself;
        // the string must match @JsonTypeName, or a written task would read back as unknown.
        @JsonProperty("type")
        private String getType() {
            return "downloadTask";
        }

        @JsonProperty("downloadTask")
        private DownloadTask getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            // Routes to visitDownloadTask; each wrapper calls a different visit method, and that
            // is the whole of the dispatch.
            return visitor.visitDownloadTask(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof DownloadTaskWrapper && value.equals(((DownloadTaskWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "DownloadTaskWrapper{value: " + value + "}";
        }
    }

    /**
     * Properties other than "type" and "drainAgentTask" are ignored on read through Base's
     * setting, so they are not preserved the way UnknownWrapper preserves them.
     */
    @JsonTypeName("drainAgentTask")
    @JsonPropertyOrder({"type", "drainAgentTask"})
    private static final class DrainAgentTaskWrapper implements Base {
        private final DrainAgentTask value;

        @JsonCreator
        private DrainAgentTaskWrapper(@JsonProperty("drainAgentTask") @Nonnull DrainAgentTask value) {
            this.value = Preconditions.checkNotNull(value, "drainAgentTask cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return "drainAgentTask";
        }

        @JsonProperty("drainAgentTask")
        private DrainAgentTask getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitDrainAgentTask(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof DrainAgentTaskWrapper && value.equals(((DrainAgentTaskWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "DrainAgentTaskWrapper{value: " + value + "}";
        }
    }

    /**
     * Same layout as the other wrappers, under the key "upgradeBootvisorTask" for both the type
     * name and the payload.
     */
    @JsonTypeName("upgradeBootvisorTask")
    @JsonPropertyOrder({"type", "upgradeBootvisorTask"})
    private static final class UpgradeBootvisorTaskWrapper implements Base {
        private final UpgradeBootvisorTask value;

        @JsonCreator
        private UpgradeBootvisorTaskWrapper(@JsonProperty("upgradeBootvisorTask") @Nonnull UpgradeBootvisorTask value) {
            this.value = Preconditions.checkNotNull(value, "upgradeBootvisorTask cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return "upgradeBootvisorTask";
        }

        @JsonProperty("upgradeBootvisorTask")
        private UpgradeBootvisorTask getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitUpgradeBootvisorTask(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof UpgradeBootvisorTaskWrapper && value.equals(((UpgradeBootvisorTaskWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "UpgradeBootvisorTaskWrapper{value: " + value + "}";
        }
    }

    /**
     * Holds the type and every other property of a variant this version does not know.
     */
    private static final class UnknownWrapper implements Base {
        /**
         * Stored as read so that the value round-trips and visitUnknown can report it.
         */
        private final String type;

        /**
         * Keeps every non-type property in the order it was read, and writes the properties back
         * in that order next to "type".
         */
        private final Map<String, Object> value = new LinkedHashMap<>();

        /**
         * A null type fails the check, so every UnknownWrapper that is built holds a non-null type
         * string.
         */
        @JsonCreator
        private UnknownWrapper(@JsonProperty("type") @Nonnull String type) {
            this.type = Preconditions.checkNotNull(type, "type cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return type;
        }

        @JsonAnyGetter
        private Map<String, Object> getValue() {
            return value;
        }

        /**
         * Jackson calls this once per leftover property; a repeated key overwrites the earlier
         * value.
         */
        @JsonAnySetter
        private void put(String key, Object val) {
            value.put(key, val);
        }

        /**
         * Passes only the type string; the stored properties stay inside the wrapper for writing
         * back.
         */
        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitUnknown(type);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof UnknownWrapper
                    && type.equals(((UnknownWrapper) other).type)
                    && value.equals(((UnknownWrapper) other).value));
        }

        @Override
        public int hashCode() {
            // For type "x" (hash 120) and an empty map, this gives 31 × 120 + 0 = 3720; it is
            // consistent with equals, which compares the same two fields.
            return 31 * type.hashCode() + value.hashCode();
        }

        @Override
        public String toString() {
            return "UnknownWrapper{type: " + type + ", value: " + value + "}";
        }
    }
}
