/*
 * Carries one of four request kinds (download, noop, runProcess or stopProcess) or an unrecognised
 * kind inside a private Base wrapper, and lets callers act on it through accept. Incoming JSON is
 * read as Base, with Jackson picking the wrapper class from the "type" property, and then wrapped
 * by the delegating constructor; outgoing JSON is just that wrapper, via getValue. Each wrapper's
 * accept calls the one visit method for its kind, and UnknownWrapper calls visitUnknown with the
 * type name. Visitors come either from direct implementation or from a staged builder that demands
 * handlers for download, noop, runProcess, stopProcess and unknown, in that order, before build().
 */
package com.palantir.magritte.bootvisor.request;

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
 * A request the bootvisor polls from the coordinator: run, stop or download a process, or nothing.
 * On the wire the variant is named by "type" and its value sits under a key of the same name, e.g.
 * {@code {"type":"runProcess","runProcess":{...}}}. A type this version does not know is kept with all of its
 * properties, written back unchanged and visited as unknown.
 */
public final class BootvisorRequestV2 {
    /**
     * The held request variant; final and non-null, so no method here checks it.
     */
    private final Base value;

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    private BootvisorRequestV2(@Nonnull Base value) {
        // Jackson resolves the wrapper from "type" before calling this; a null Base is refused.
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    /**
     * Serialises as the wrapper's own object, so the union adds no nesting.
     */
    @JsonValue
    private Base getValue() {
        return value;
    }

    /**
     * Each factory wraps its argument in the matching wrapper; a null argument fails in that
     * wrapper's constructor, e.g. with "download cannot be null".
     */
    public static BootvisorRequestV2 download(DownloadRequest value) {
        return new BootvisorRequestV2(new DownloadWrapper(value));
    }

    public static BootvisorRequestV2 noop(NoopRequestV2 value) {
        return new BootvisorRequestV2(new NoopWrapper(value));
    }

    public static BootvisorRequestV2 runProcess(RunProcessRequestV2 value) {
        return new BootvisorRequestV2(new RunProcessWrapper(value));
    }

    public static BootvisorRequestV2 stopProcess(StopProcessRequestV2 value) {
        return new BootvisorRequestV2(new StopProcessWrapper(value));
    }

    public <T> T accept(Visitor<T> visitor) {
        // No switch is needed: the wrapper's accept chooses among the five visit methods.
        return value.accept(visitor);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Equality is the wrapper's: the same wrapper class with equal contents, so a noop request
        // never equals a runProcess one.
        return this == other || (other instanceof BootvisorRequestV2 && value.equals(((BootvisorRequestV2) other).value));
    }

    @Override
    public int hashCode() {
        // Hashes the wrapper, which keeps hashCode consistent with equals.
        return value.hashCode();
    }

    @Override
    public String toString() {
        // Gives e.g. BootvisorRequestV2{value: NoopWrapper{value: ...}}, where the inner text
        // comes from the request's own toString.
        return "BootvisorRequestV2{value: " + value + "}";
    }

    /**
     * A visitor for this union.
     */
    public interface Visitor<T> {
        T visitDownload(DownloadRequest value);

        T visitNoop(NoopRequestV2 value);

        T visitRunProcess(RunProcessRequestV2 value);

        T visitStopProcess(StopProcessRequestV2 value);

        /**
         * Gets only the type name of a request kind this code does not know; the rest of that
         * request is not passed.
         */
        T visitUnknown(@Safe String unknownType);

        /**
         * The stages are named after the variants in alphabetical order, then unknown. The built
         * visitor has the type given to builder(), so a chain may need a type witness on builder().
         */
        static <T> DownloadStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<T>();
        }
    }

    /**
     * A single mutable builder implements all six stage interfaces and returns itself each time,
     * typed as the next stage, so the compiler enforces download, noop, runProcess, stopProcess,
     * then unknown or throwOnUnknown, before build().
     */
    private static final class VisitorBuilder<T> implements DownloadStageVisitorBuilder<T>, NoopStageVisitorBuilder<T>, RunProcessStageVisitorBuilder<T>, StopProcessStageVisitorBuilder<T>, UnknownStageVisitorBuilder<T>, Completed_StageVisitorBuilder<T> {
        /**
         * Handler fields start null and are each filled by their stage method; build() reads them
         * as they stand at that moment.
         */
        private Function<DownloadRequest, ? extends T> downloadVisitor;

        private Function<NoopRequestV2, ? extends T> noopVisitor;

        private Function<RunProcessRequestV2, ? extends T> runProcessVisitor;

        private Function<StopProcessRequestV2, ? extends T> stopProcessVisitor;

        private Function<String, ? extends T> unknownVisitor;

        @Override
        public NoopStageVisitorBuilder<T> download(@Nonnull Function<DownloadRequest, ? extends T> downloadVisitor) {
            // Rejects a null handler immediately, which keeps the failure at setup rather than at
            // visit time.
            this.downloadVisitor = Preconditions.checkNotNull(downloadVisitor, "downloadVisitor cannot be null");
            return this;
        }

        @Override
        public RunProcessStageVisitorBuilder<T> noop(@Nonnull Function<NoopRequestV2, ? extends T> noopVisitor) {
            this.noopVisitor = Preconditions.checkNotNull(noopVisitor, "noopVisitor cannot be null");
            return this;
        }

        @Override
        public StopProcessStageVisitorBuilder<T> runProcess(@Nonnull Function<RunProcessRequestV2, ? extends T> runProcessVisitor) {
            this.runProcessVisitor = Preconditions.checkNotNull(runProcessVisitor, "runProcessVisitor cannot be null");
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> stopProcess(@Nonnull Function<StopProcessRequestV2, ? extends T> stopProcessVisitor) {
            this.stopProcessVisitor = Preconditions.checkNotNull(stopProcessVisitor, "stopProcessVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<@Safe String, ? extends T> unknownVisitor) {
            this.unknownVisitor = Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // Installs an unknown handler that throws SafeIllegalArgumentException naming this
            // union, with the unknown type attached as a safe argument; since it never returns, it
            // serves for any T.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException("Unknown variant of the 'BootvisorRequestV2' union",
                        SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // The handlers are copied, so the built visitor keeps them whatever happens to this builder.
            Function<DownloadRequest, ? extends T> downloadVisitor = this.downloadVisitor;
            Function<NoopRequestV2, ? extends T> noopVisitor = this.noopVisitor;
            Function<RunProcessRequestV2, ? extends T> runProcessVisitor = this.runProcessVisitor;
            Function<StopProcessRequestV2, ? extends T> stopProcessVisitor = this.stopProcessVisitor;
            Function<String, ? extends T> unknownVisitor = this.unknownVisitor;
            // Each visit applies its captured handler and returns the result; an exception from
            // the handler passes straight out of accept.
            return new Visitor<T>() {
                @Override
                public T visitDownload(DownloadRequest value) {
                    return downloadVisitor.apply(value);
                }

                @Override
                public T visitNoop(NoopRequestV2 value) {
                    return noopVisitor.apply(value);
                }

                @Override
                public T visitRunProcess(RunProcessRequestV2 value) {
                    return runProcessVisitor.apply(value);
                }

                @Override
                public T visitStopProcess(StopProcessRequestV2 value) {
                    return stopProcessVisitor.apply(value);
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    /**
     * First stage: download must be supplied before any other handler.
     */
    public interface DownloadStageVisitorBuilder<T> {
        NoopStageVisitorBuilder<T> download(@Nonnull Function<DownloadRequest, ? extends T> downloadVisitor);
    }

    public interface NoopStageVisitorBuilder<T> {
        RunProcessStageVisitorBuilder<T> noop(@Nonnull Function<NoopRequestV2, ? extends T> noopVisitor);
    }

    public interface RunProcessStageVisitorBuilder<T> {
        StopProcessStageVisitorBuilder<T> runProcess(@Nonnull Function<RunProcessRequestV2, ? extends T> runProcessVisitor);
    }

    public interface StopProcessStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> stopProcess(@Nonnull Function<StopProcessRequestV2, ? extends T> stopProcessVisitor);
    }

    /**
     * The last choice before build(): a custom unknown handler, or throwOnUnknown.
     */
    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<@Safe String, ? extends T> unknownVisitor);

        /**
         * The built visitor throws SafeIllegalArgumentException on an unknown variant.
         */
        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    /**
     * Reachable only from the unknown stage, so a visitor built through a typed chain always has
     * an unknown handler.
     */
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
        // The four registered subtypes, each matched by its JsonTypeName; any other type name is
        // read as UnknownWrapper, and ignoreUnknown lets a known wrapper skip keys its creator
        // does not take, such as type.
        @JsonSubTypes.Type(DownloadWrapper.class),
        @JsonSubTypes.Type(NoopWrapper.class),
        @JsonSubTypes.Type(RunProcessWrapper.class),
        @JsonSubTypes.Type(StopProcessWrapper.class),
    })
    @JsonIgnoreProperties(ignoreUnknown = true)
    private interface Base {
        <T> T accept(Visitor<T> visitor);
    }

    /**
     * Output is {"type":"download","download":...} with type first; EXISTING_PROPERTY means
     * Jackson writes no type id, so getType provides the key.
     */
    @JsonTypeName("download")
    @JsonPropertyOrder({"type", "download"})
    private static final class DownloadWrapper implements Base {
        private final DownloadRequest value;

        @JsonCreator
        private DownloadWrapper(@JsonProperty("download") @Nonnull DownloadRequest value) {
            // A missing or null "download" key fails here, so a download request cannot be read
            // without its body.
            this.value = Preconditions.checkNotNull(value, "download cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return "download";
        }

        @JsonProperty("download")
        private DownloadRequest getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            // Routes to visitDownload only.
            return visitor.visitDownload(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof DownloadWrapper && value.equals(((DownloadWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "DownloadWrapper{value: " + value + "}";
        }
    }

    /**
     * The same shape for noop, {"type":"noop","noop":...}; the noop body is still required to be
     * present.
     */
    @JsonTypeName("noop")
    @JsonPropertyOrder({"type", "noop"})
    private static final class NoopWrapper implements Base {
        private final NoopRequestV2 value;

        @JsonCreator
        private NoopWrapper(@JsonProperty("noop") @Nonnull NoopRequestV2 value) {
            // A noop object missing its "noop" key fails this check like any other variant.
            this.value = Preconditions.checkNotNull(value, "noop cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return "noop";
        }

        @JsonProperty("noop")
        private NoopRequestV2 getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitNoop(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof NoopWrapper && value.equals(((NoopWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "NoopWrapper{value: " + value + "}";
        }
    }

    /**
     * Shape {"type":"runProcess","runProcess":...}, with type written first.
     */
    @JsonTypeName("runProcess")
    @JsonPropertyOrder({"type", "runProcess"})
    private static final class RunProcessWrapper implements Base {
        private final RunProcessRequestV2 value;

        @JsonCreator
        private RunProcessWrapper(@JsonProperty("runProcess") @Nonnull RunProcessRequestV2 value) {
            // A missing or null runProcess body stops deserialisation here.
            this.value = Preconditions.checkNotNull(value, "runProcess cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return "runProcess";
        }

        @JsonProperty("runProcess")
        private RunProcessRequestV2 getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            // Routes to visitRunProcess only.
            return visitor.visitRunProcess(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof RunProcessWrapper && value.equals(((RunProcessWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "RunProcessWrapper{value: " + value + "}";
        }
    }

    /**
     * Shape {"type":"stopProcess","stopProcess":...}, with type written first.
     */
    @JsonTypeName("stopProcess")
    @JsonPropertyOrder({"type", "stopProcess"})
    private static final class StopProcessWrapper implements Base {
        private final StopProcessRequestV2 value;

        @JsonCreator
        private StopProcessWrapper(@JsonProperty("stopProcess") @Nonnull StopProcessRequestV2 value) {
            // A missing or null stopProcess body stops deserialisation here.
            this.value = Preconditions.checkNotNull(value, "stopProcess cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return "stopProcess";
        }

        @JsonProperty("stopProcess")
        private StopProcessRequestV2 getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            // Routes to visitStopProcess only.
            return visitor.visitStopProcess(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof StopProcessWrapper && value.equals(((StopProcessWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "StopProcessWrapper{value: " + value + "}";
        }
    }

    /**
     * Holds the type and every other property of a variant this version does not know.
     */
    private static final class UnknownWrapper implements Base {
        /**
         * The type name exactly as received, echoed on output and passed to visitUnknown.
         */
        private final String type;

        /**
         * Every property except type, in arrival order, held as untyped values; output writes them
         * back as top-level keys.
         */
        private final Map<String, Object> value = new LinkedHashMap<>();

        @JsonCreator
        private UnknownWrapper(@JsonProperty("type") @Nonnull String type) {
            // A request with no type still selects this class but fails here, since the creator
            // receives null.
            this.type = Preconditions.checkNotNull(type, "type cannot be null");
        }

        @JsonProperty("type")
        private String getType() {
            return type;
        }

        /**
         * Writes each kept entry beside type, so a request kind unknown here passes through
         * serialisation unchanged.
         */
        @JsonAnyGetter
        private Map<String, Object> getValue() {
            return value;
        }

        @JsonAnySetter
        private void put(String key, Object val) {
            // Jackson calls this for each unbound property; a repeated key keeps its last value.
            value.put(key, val);
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            // Hands over the type name; the kept properties are not passed to the visitor.
            return visitor.visitUnknown(type);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // Entry order does not matter to Map.equals, so the same properties received in the
            // order a, b or b, a compare equal.
            return this == other || (other instanceof UnknownWrapper
                    && type.equals(((UnknownWrapper) other).type)
                    && value.equals(((UnknownWrapper) other).value));
        }

        @Override
        public int hashCode() {
            // For type "a" (hash 97) and no other properties the result is 31 * 97 + 0 = 3007.
            return 31 * type.hashCode() + value.hashCode();
        }

        @Override
        public String toString() {
            // Shows the type and all kept properties, e.g. UnknownWrapper{type: a, value: {}} when
            // none were kept.
            return "UnknownWrapper{type: " + type + ", value: " + value + "}";
        }
    }
}
