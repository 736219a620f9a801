/*
 * Holds exactly one of eleven named request variants, each with its own payload type, or a variant
 * name it does not recognize, and converts it to and from JSON through Jackson. The public class
 * only holds a Base wrapper. Jackson reads a whole object into the wrapper named by its "type"
 * property and writes the wrapper back out in the same shape. Callers create instances through the
 * static factories and read them only through accept(), which calls the one Visitor method that
 * matches the held wrapper. builder() returns stage interfaces that require a handler for each
 * variant in a fixed order, then an unknown policy, before build().
 */
package com.palantir.magritte.store.source.v2.api;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.DoNotLog;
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
 * Union; on the wire {"type": "<variant>", "<variant>": <value>}. A variant this version does not know
 * is kept and visited as unknown.
 */
@DoNotLog
public final class PatchRuntimePlatformRequest {
    /**
     * Never null after construction. Its concrete wrapper class fixes the JSON "type", the payload
     * key and the Visitor method that accept() invokes.
     */
    private final Base value;

    /**
     * In delegating mode Jackson first decodes the full JSON object as a Base, so Base's type
     * handling picks the wrapper and this constructor only stores it. A null Base fails the check
     * here.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    private PatchRuntimePlatformRequest(@Nonnull Base value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    /**
     * The wrapper is written directly, so the outer class adds no JSON nesting and the output is
     * the same object shape that deserialization expects.
     */
    @JsonValue
    private Base getValue() {
        return value;
    }

    /**
     * Each factory wraps its payload in the matching wrapper. A null payload fails that wrapper's
     * check with a message naming the variant key, here "changeAgentToCloud cannot be null".
     */
    public static PatchRuntimePlatformRequest changeAgentToCloud(ChangeAgentToCloudRuntimePlatformRequest value) {
        return new PatchRuntimePlatformRequest(new ChangeAgentToCloudWrapper(value));
    }

    public static PatchRuntimePlatformRequest changeAgentToOnPremProxy(ChangeAgentToOnPremProxyRuntimePlatformRequest value) {
        return new PatchRuntimePlatformRequest(new ChangeAgentToOnPremProxyWrapper(value));
    }

    public static PatchRuntimePlatformRequest changeCloudToAgent(ChangeCloudToAgentRuntimePlatformRequest value) {
        return new PatchRuntimePlatformRequest(new ChangeCloudToAgentWrapper(value));
    }

    public static PatchRuntimePlatformRequest changeCloudToOnPremProxy(ChangeCloudToOnPremProxyRuntimePlatformRequest value) {
        return new PatchRuntimePlatformRequest(new ChangeCloudToOnPremProxyWrapper(value));
    }

    /**
     * Like every factory here, the method chosen decides the "type" string later written to JSON:
     * here "changeOnPremProxyToAgent", with the payload under the same key.
     */
    public static PatchRuntimePlatformRequest changeOnPremProxyToAgent(ChangeOnPremProxyToAgentRuntimePlatformRequest value) {
        return new PatchRuntimePlatformRequest(new ChangeOnPremProxyToAgentWrapper(value));
    }

    public static PatchRuntimePlatformRequest changeOnPremProxyToCloud(ChangeOnPremProxyToCloudRuntimePlatformRequest value) {
        return new PatchRuntimePlatformRequest(new ChangeOnPremProxyToCloudWrapper(value));
    }

    /**
     * patchAgentNewAgents and patchAgentNoNewAgents are separate variants, with separate payload
     * types, keys and visit methods.
     */
    public static PatchRuntimePlatformRequest patchAgentNewAgents(PatchAgentRuntimePlatformNewAgentsRequest value) {
        return new PatchRuntimePlatformRequest(new PatchAgentNewAgentsWrapper(value));
    }

    public static PatchRuntimePlatformRequest patchAgentNoNewAgents(PatchAgentRuntimePlatformNoNewAgentsRequest value) {
        return new PatchRuntimePlatformRequest(new PatchAgentNoNewAgentsWrapper(value));
    }

    /**
     * The payload goes under the key "patchAgentNoNewAgentsServerSideEncryption". This is a
     * variant distinct from patchAgentNoNewAgents even though the two names share a prefix.
     */
    public static PatchRuntimePlatformRequest patchAgentNoNewAgentsServerSideEncryption(PatchAgentRuntimePlatformNoNewAgentsServerSideEncryptionRequest value) {
        return new PatchRuntimePlatformRequest(new PatchAgentNoNewAgentsServerSideEncryptionWrapper(value));
    }

    public static PatchRuntimePlatformRequest patchCloud(PatchCloudRuntimePlatformRequest value) {
        return new PatchRuntimePlatformRequest(new PatchCloudWrapper(value));
    }

    public static PatchRuntimePlatformRequest patchOnPremProxy(PatchOnPremProxyRuntimePlatformRequest value) {
        return new PatchRuntimePlatformRequest(new PatchOnPremProxyWrapper(value));
    }

    /**
     * The call goes through the wrapper's own accept(), which calls exactly one visit method. An
     * UnknownWrapper always lands in visitUnknown, and a known wrapper never does.
     */
    public <T> T accept(Visitor<T> visitor) {
        return value.accept(visitor);
    }

    /**
     * Two requests are equal only when their wrappers are the same class with equal payloads.
     * Payloads held under different variants never compare equal here.
     */
    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof PatchRuntimePlatformRequest && value.equals(((PatchRuntimePlatformRequest) other).value));
    }

    /**
     * Delegates to the wrapper. For known variants this is the payload's own hash, and for unknown
     * ones it combines the type and properties.
     */
    @Override
    public int hashCode() {
        return value.hashCode();
    }

    /**
     * The text embeds the payload's own toString, which is why it is marked not to be logged.
     */
    @Override
    @DoNotLog
    public String toString() {
        return "PatchRuntimePlatformRequest{value: " + value + "}";
    }

    /**
     * Anyone who implements this directly must handle all twelve methods. builder() enforces the
     * same completeness through its stages instead.
     */
    public interface Visitor<T> {
        T visitChangeAgentToCloud(ChangeAgentToCloudRuntimePlatformRequest value);

        T visitChangeAgentToOnPremProxy(ChangeAgentToOnPremProxyRuntimePlatformRequest value);

        T visitChangeCloudToAgent(ChangeCloudToAgentRuntimePlatformRequest value);

        T visitChangeCloudToOnPremProxy(ChangeCloudToOnPremProxyRuntimePlatformRequest value);

        T visitChangeOnPremProxyToAgent(ChangeOnPremProxyToAgentRuntimePlatformRequest value);

        T visitChangeOnPremProxyToCloud(ChangeOnPremProxyToCloudRuntimePlatformRequest value);

        T visitPatchAgentNewAgents(PatchAgentRuntimePlatformNewAgentsRequest value);

        T visitPatchAgentNoNewAgents(PatchAgentRuntimePlatformNoNewAgentsRequest value);

        T visitPatchAgentNoNewAgentsServerSideEncryption(PatchAgentRuntimePlatformNoNewAgentsServerSideEncryptionRequest value);

        T visitPatchCloud(PatchCloudRuntimePlatformRequest value);

        T visitPatchOnPremProxy(PatchOnPremProxyRuntimePlatformRequest value);

        T visitUnknown(@Safe String unknownType);

        /**
         * Stages follow the variants in alphabetical order, then unknown. The built visitor has
         * the type given to builder(), so a chain may need a type witness on builder().
         */
        static <T> ChangeAgentToCloudStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<T>();
        }
    }

    /**
     * A single mutable instance implements all thirteen stage interfaces and returns itself from
     * every step. Each step's declared return type exposes only the next stage, so the order of
     * the chain is fixed at compile time.
     */
    private static final class VisitorBuilder<T>
            implements ChangeAgentToCloudStageVisitorBuilder<T>,
                    ChangeAgentToOnPremProxyStageVisitorBuilder<T>,
                    ChangeCloudToAgentStageVisitorBuilder<T>,
                    ChangeCloudToOnPremProxyStageVisitorBuilder<T>,
                    ChangeOnPremProxyToAgentStageVisitorBuilder<T>,
                    ChangeOnPremProxyToCloudStageVisitorBuilder<T>,
                    PatchAgentNewAgentsStageVisitorBuilder<T>,
                    PatchAgentNoNewAgentsStageVisitorBuilder<T>,
                    PatchAgentNoNewAgentsServerSideEncryptionStageVisitorBuilder<T>,
                    PatchCloudStageVisitorBuilder<T>,
                    PatchOnPremProxyStageVisitorBuilder<T>,
                    UnknownStageVisitorBuilder<T>,
                    Completed_StageVisitorBuilder<T> {
        /**
         * Each handler field stays null until its stage runs. build() is reachable only through
         * the completed stage, after every earlier stage has run on this same object, so a normal
         * chain has set every field by then.
         */
        private Function<ChangeAgentToCloudRuntimePlatformRequest, ? extends T> changeAgentToCloudVisitor;

        private Function<ChangeAgentToOnPremProxyRuntimePlatformRequest, ? extends T> changeAgentToOnPremProxyVisitor;

        private Function<ChangeCloudToAgentRuntimePlatformRequest, ? extends T> changeCloudToAgentVisitor;

        private Function<ChangeCloudToOnPremProxyRuntimePlatformRequest, ? extends T> changeCloudToOnPremProxyVisitor;

        private Function<ChangeOnPremProxyToAgentRuntimePlatformRequest, ? extends T> changeOnPremProxyToAgentVisitor;

        private Function<ChangeOnPremProxyToCloudRuntimePlatformRequest, ? extends T> changeOnPremProxyToCloudVisitor;

        private Function<PatchAgentRuntimePlatformNewAgentsRequest, ? extends T> patchAgentNewAgentsVisitor;

        private Function<PatchAgentRuntimePlatformNoNewAgentsRequest, ? extends T> patchAgentNoNewAgentsVisitor;

        private Function<PatchAgentRuntimePlatformNoNewAgentsServerSideEncryptionRequest, ? extends T> patchAgentNoNewAgentsServerSideEncryptionVisitor;

        private Function<PatchCloudRuntimePlatformRequest, ? extends T> patchCloudVisitor;

        private Function<PatchOnPremProxyRuntimePlatformRequest, ? extends T> patchOnPremProxyVisitor;

        private Function<String, ? extends T> unknownVisitor;

        /**
         * First step. It rejects a null handler, stores it, and exposes only
         * changeAgentToOnPremProxy next.
         */
        @Override
        public ChangeAgentToOnPremProxyStageVisitorBuilder<T> changeAgentToCloud(
                @Nonnull Function<ChangeAgentToCloudRuntimePlatformRequest, ? extends T> changeAgentToCloudVisitor) {
            Preconditions.checkNotNull(changeAgentToCloudVisitor, "changeAgentToCloudVisitor cannot be null");
            this.changeAgentToCloudVisitor = changeAgentToCloudVisitor;
            return this;
        }

        @Override
        public ChangeCloudToAgentStageVisitorBuilder<T> changeAgentToOnPremProxy(
                @Nonnull Function<ChangeAgentToOnPremProxyRuntimePlatformRequest, ? extends T> changeAgentToOnPremProxyVisitor) {
            Preconditions.checkNotNull(changeAgentToOnPremProxyVisitor, "changeAgentToOnPremProxyVisitor cannot be null");
            this.changeAgentToOnPremProxyVisitor = changeAgentToOnPremProxyVisitor;
            return this;
        }

        /**
         * Third step. After storing the handler it leads on to changeCloudToOnPremProxy.
         */
        @Override
        public ChangeCloudToOnPremProxyStageVisitorBuilder<T> changeCloudToAgent(
                @Nonnull Function<ChangeCloudToAgentRuntimePlatformRequest, ? extends T> changeCloudToAgentVisitor) {
            Preconditions.checkNotNull(changeCloudToAgentVisitor, "changeCloudToAgentVisitor cannot be null");
            this.changeCloudToAgentVisitor = changeCloudToAgentVisitor;
            return this;
        }

        @Override
        public ChangeOnPremProxyToAgentStageVisitorBuilder<T> changeCloudToOnPremProxy(
                @Nonnull Function<ChangeCloudToOnPremProxyRuntimePlatformRequest, ? extends T> changeCloudToOnPremProxyVisitor) {
            Preconditions.checkNotNull(changeCloudToOnPremProxyVisitor, "changeCloudToOnPremProxyVisitor cannot be null");
            this.changeCloudToOnPremProxyVisitor = changeCloudToOnPremProxyVisitor;
            return this;
        }

        @Override
        public ChangeOnPremProxyToCloudStageVisitorBuilder<T> changeOnPremProxyToAgent(
                @Nonnull Function<ChangeOnPremProxyToAgentRuntimePlatformRequest, ? extends T> changeOnPremProxyToAgentVisitor) {
            Preconditions.checkNotNull(changeOnPremProxyToAgentVisitor, "changeOnPremProxyToAgentVisitor cannot be null");
            this.changeOnPremProxyToAgentVisitor = changeOnPremProxyToAgentVisitor;
            return this;
        }

        /**
         * Last of the six change handlers. The next stage starts the patch handlers with
         * patchAgentNewAgents.
         */
        @Override
        public PatchAgentNewAgentsStageVisitorBuilder<T> changeOnPremProxyToCloud(
                @Nonnull Function<ChangeOnPremProxyToCloudRuntimePlatformRequest, ? extends T> changeOnPremProxyToCloudVisitor) {
            Preconditions.checkNotNull(changeOnPremProxyToCloudVisitor, "changeOnPremProxyToCloudVisitor cannot be null");
            this.changeOnPremProxyToCloudVisitor = changeOnPremProxyToCloudVisitor;
            return this;
        }

        @Override
        public PatchAgentNoNewAgentsStageVisitorBuilder<T> patchAgentNewAgents(
                @Nonnull Function<PatchAgentRuntimePlatformNewAgentsRequest, ? extends T> patchAgentNewAgentsVisitor) {
            Preconditions.checkNotNull(patchAgentNewAgentsVisitor, "patchAgentNewAgentsVisitor cannot be null");
            this.patchAgentNewAgentsVisitor = patchAgentNewAgentsVisitor;
            return this;
        }

        /**
         * Leads to the server-side-encryption stage, so both agent no-new-agents variants need
         * their own handler.
         */
        @Override
        public PatchAgentNoNewAgentsServerSideEncryptionStageVisitorBuilder<T> patchAgentNoNewAgents(
                @Nonnull Function<PatchAgentRuntimePlatformNoNewAgentsRequest, ? extends T> patchAgentNoNewAgentsVisitor) {
            Preconditions.checkNotNull(patchAgentNoNewAgentsVisitor, "patchAgentNoNewAgentsVisitor cannot be null");
            this.patchAgentNoNewAgentsVisitor = patchAgentNoNewAgentsVisitor;
            return this;
        }

        @Override
        public PatchCloudStageVisitorBuilder<T> patchAgentNoNewAgentsServerSideEncryption(
                @Nonnull Function<PatchAgentRuntimePlatformNoNewAgentsServerSideEncryptionRequest, ? extends T> patchAgentNoNewAgentsServerSideEncryptionVisitor) {
            Preconditions.checkNotNull(patchAgentNoNewAgentsServerSideEncryptionVisitor, "patchAgentNoNewAgentsServerSideEncryptionVisitor cannot be null");
            this.patchAgentNoNewAgentsServerSideEncryptionVisitor = patchAgentNoNewAgentsServerSideEncryptionVisitor;
            return this;
        }

        @Override
        public PatchOnPremProxyStageVisitorBuilder<T> patchCloud(
                @Nonnull Function<PatchCloudRuntimePlatformRequest, ? extends T> patchCloudVisitor) {
            Preconditions.checkNotNull(patchCloudVisitor, "patchCloudVisitor cannot be null");
            this.patchCloudVisitor = patchCloudVisitor;
            return this;
        }

        /**
         * Last variant handler. After it only the unknown policy is left to choose.
         */
        @Override
        public UnknownStageVisitorBuilder<T> patchOnPremProxy(
                @Nonnull Function<PatchOnPremProxyRuntimePlatformRequest, ? extends T> patchOnPremProxyVisitor) {
            Preconditions.checkNotNull(patchOnPremProxyVisitor, "patchOnPremProxyVisitor cannot be null");
            this.patchOnPremProxyVisitor = patchOnPremProxyVisitor;
            return this;
        }

        /**
         * Stores the caller's handler for names the union does not know. The null check and the
         * assignment are one expression here, with the same effect as in the variant stages.
         */
        @Override
        public Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor) {
            this.unknownVisitor = Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            return this;
        }

        /**
         * Chooses failure instead of a handler. The stored lambda throws
         * SafeIllegalArgumentException with the unknown type as a safe argument, but only when an
         * unknown variant is visited, not during build().
         */
        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'PatchRuntimePlatformRequest' union", SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        /**
         * Every handler is copied into a local before the visitor is created, so the visitor holds
         * its own snapshot. If the builder object is reused through a retained stage reference,
         * visitors built earlier keep their original handlers.
         */
        @Override
        public Visitor<T> build() {
            Function<ChangeAgentToCloudRuntimePlatformRequest, ? extends T> changeAgentToCloudVisitor = this.changeAgentToCloudVisitor;
            Function<ChangeAgentToOnPremProxyRuntimePlatformRequest, ? extends T> changeAgentToOnPremProxyVisitor = this.changeAgentToOnPremProxyVisitor;
            Function<ChangeCloudToAgentRuntimePlatformRequest, ? extends T> changeCloudToAgentVisitor = this.changeCloudToAgentVisitor;
            Function<ChangeCloudToOnPremProxyRuntimePlatformRequest, ? extends T> changeCloudToOnPremProxyVisitor = this.changeCloudToOnPremProxyVisitor;
            Function<ChangeOnPremProxyToAgentRuntimePlatformRequest, ? extends T> changeOnPremProxyToAgentVisitor = this.changeOnPremProxyToAgentVisitor;
            Function<ChangeOnPremProxyToCloudRuntimePlatformRequest, ? extends T> changeOnPremProxyToCloudVisitor = this.changeOnPremProxyToCloudVisitor;
            Function<PatchAgentRuntimePlatformNewAgentsRequest, ? extends T> patchAgentNewAgentsVisitor = this.patchAgentNewAgentsVisitor;
            Function<PatchAgentRuntimePlatformNoNewAgentsRequest, ? extends T> patchAgentNoNewAgentsVisitor = this.patchAgentNoNewAgentsVisitor;
            Function<PatchAgentRuntimePlatformNoNewAgentsServerSideEncryptionRequest, ? extends T> patchAgentNoNewAgentsServerSideEncryptionVisitor = this.patchAgentNoNewAgentsServerSideEncryptionVisitor;
            Function<PatchCloudRuntimePlatformRequest, ? extends T> patchCloudVisitor = this.patchCloudVisitor;
            Function<PatchOnPremProxyRuntimePlatformRequest, ? extends T> patchOnPremProxyVisitor = this.patchOnPremProxyVisitor;
            Function<String, ? extends T> unknownVisitor = this.unknownVisitor;
            // T is fixed when builder() is called, and the handlers return values of T.
            return new Visitor<T>() {
                // Each visit method only applies the captured handler. An exception thrown by a
                // handler comes straight out of accept().
                @Override
                public T visitChangeAgentToCloud(ChangeAgentToCloudRuntimePlatformRequest value) {
                    return changeAgentToCloudVisitor.apply(value);
                }

                @Override
                public T visitChangeAgentToOnPremProxy(ChangeAgentToOnPremProxyRuntimePlatformRequest value) {
                    return changeAgentToOnPremProxyVisitor.apply(value);
                }

                @Override
                public T visitChangeCloudToAgent(ChangeCloudToAgentRuntimePlatformRequest value) {
                    return changeCloudToAgentVisitor.apply(value);
                }

                @Override
                public T visitChangeCloudToOnPremProxy(ChangeCloudToOnPremProxyRuntimePlatformRequest value) {
                    return changeCloudToOnPremProxyVisitor.apply(value);
                }

                @Override
                public T visitChangeOnPremProxyToAgent(ChangeOnPremProxyToAgentRuntimePlatformRequest value) {
                    return changeOnPremProxyToAgentVisitor.apply(value);
                }

                @Override
                public T visitChangeOnPremProxyToCloud(ChangeOnPremProxyToCloudRuntimePlatformRequest value) {
                    return changeOnPremProxyToCloudVisitor.apply(value);
                }

                @Override
                public T visitPatchAgentNewAgents(PatchAgentRuntimePlatformNewAgentsRequest value) {
                    return patchAgentNewAgentsVisitor.apply(value);
                }

                @Override
                public T visitPatchAgentNoNewAgents(PatchAgentRuntimePlatformNoNewAgentsRequest value) {
                    return patchAgentNoNewAgentsVisitor.apply(value);
                }

                @Override
                public T visitPatchAgentNoNewAgentsServerSideEncryption(PatchAgentRuntimePlatformNoNewAgentsServerSideEncryptionRequest value) {
                    return patchAgentNoNewAgentsServerSideEncryptionVisitor.apply(value);
                }

                @Override
                public T visitPatchCloud(PatchCloudRuntimePlatformRequest value) {
                    return patchCloudVisitor.apply(value);
                }

                @Override
                public T visitPatchOnPremProxy(PatchOnPremProxyRuntimePlatformRequest value) {
                    return patchOnPremProxyVisitor.apply(value);
                }

                // With throwOnUnknown() this call throws. With unknown() it returns the caller's
                // handler result.
                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    /**
     * The entry stage returned by builder(). Its only method leads to the next stage, and this
     * pattern repeats until the completed stage.
     */
    public interface ChangeAgentToCloudStageVisitorBuilder<T> {
        ChangeAgentToOnPremProxyStageVisitorBuilder<T> changeAgentToCloud(
                @Nonnull Function<ChangeAgentToCloudRuntimePlatformRequest, ? extends T> changeAgentToCloudVisitor);
    }

    public interface ChangeAgentToOnPremProxyStageVisitorBuilder<T> {
        ChangeCloudToAgentStageVisitorBuilder<T> changeAgentToOnPremProxy(
                @Nonnull Function<ChangeAgentToOnPremProxyRuntimePlatformRequest, ? extends T> changeAgentToOnPremProxyVisitor);
    }

    public interface ChangeCloudToAgentStageVisitorBuilder<T> {
        ChangeCloudToOnPremProxyStageVisitorBuilder<T> changeCloudToAgent(
                @Nonnull Function<ChangeCloudToAgentRuntimePlatformRequest, ? extends T> changeCloudToAgentVisitor);
    }

    public interface ChangeCloudToOnPremProxyStageVisitorBuilder<T> {
        ChangeOnPremProxyToAgentStageVisitorBuilder<T> changeCloudToOnPremProxy(
                @Nonnull Function<ChangeCloudToOnPremProxyRuntimePlatformRequest, ? extends T> changeCloudToOnPremProxyVisitor);
    }

    public interface ChangeOnPremProxyToAgentStageVisitorBuilder<T> {
        ChangeOnPremProxyToCloudStageVisitorBuilder<T> changeOnPremProxyToAgent(
                @Nonnull Function<ChangeOnPremProxyToAgentRuntimePlatformRequest, ? extends T> changeOnPremProxyToAgentVisitor);
    }

    /**
     * Sixth stage. Its return type moves the chain from the change handlers to the patch handlers.
     */
    public interface ChangeOnPremProxyToCloudStageVisitorBuilder<T> {
        PatchAgentNewAgentsStageVisitorBuilder<T> changeOnPremProxyToCloud(
                @Nonnull Function<ChangeOnPremProxyToCloudRuntimePlatformRequest, ? extends T> changeOnPremProxyToCloudVisitor);
    }

    public interface PatchAgentNewAgentsStageVisitorBuilder<T> {
        PatchAgentNoNewAgentsStageVisitorBuilder<T> patchAgentNewAgents(
                @Nonnull Function<PatchAgentRuntimePlatformNewAgentsRequest, ? extends T> patchAgentNewAgentsVisitor);
    }

    public interface PatchAgentNoNewAgentsStageVisitorBuilder<T> {
        PatchAgentNoNewAgentsServerSideEncryptionStageVisitorBuilder<T> patchAgentNoNewAgents(
                @Nonnull Function<PatchAgentRuntimePlatformNoNewAgentsRequest, ? extends T> patchAgentNoNewAgentsVisitor);
    }

    /**
     * Ninth stage. It exists separately from the patchAgentNoNewAgents stage because its variant
     * has its own payload type.
     */
    public interface PatchAgentNoNewAgentsServerSideEncryptionStageVisitorBuilder<T> {
        PatchCloudStageVisitorBuilder<T> patchAgentNoNewAgentsServerSideEncryption(
                @Nonnull Function<PatchAgentRuntimePlatformNoNewAgentsServerSideEncryptionRequest, ? extends T> patchAgentNoNewAgentsServerSideEncryptionVisitor);
    }

    public interface PatchCloudStageVisitorBuilder<T> {
        PatchOnPremProxyStageVisitorBuilder<T> patchCloud(
                @Nonnull Function<PatchCloudRuntimePlatformRequest, ? extends T> patchCloudVisitor);
    }

    /**
     * Eleventh and last variant stage. It hands over to the unknown policy.
     */
    public interface PatchOnPremProxyStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> patchOnPremProxy(
                @Nonnull Function<PatchOnPremProxyRuntimePlatformRequest, ? extends T> patchOnPremProxyVisitor);
    }

    /**
     * Final choice before build(): either supply a handler for unknown names or make them throw.
     * Both lead to the same completed stage.
     */
    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor);

        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    /**
     * Only reachable after every variant handler and the unknown policy have been set on the
     * builder.
     */
    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }

    @JsonTypeInfo(
            use = JsonTypeInfo.Id.NAME,
            include = JsonTypeInfo.As.EXISTING_PROPERTY,
            property = "type",
            visible = true,
            defaultImpl = UnknownWrapper.class)
    @JsonSubTypes({
        @JsonSubTypes.Type(ChangeAgentToCloudWrapper.class),
        @JsonSubTypes.Type(ChangeAgentToOnPremProxyWrapper.class),
        @JsonSubTypes.Type(ChangeCloudToAgentWrapper.class),
        @JsonSubTypes.Type(ChangeCloudToOnPremProxyWrapper.class),
        @JsonSubTypes.Type(ChangeOnPremProxyToAgentWrapper.class),
        @JsonSubTypes.Type(ChangeOnPremProxyToCloudWrapper.class),
        @JsonSubTypes.Type(PatchAgentNewAgentsWrapper.class),
        @JsonSubTypes.Type(PatchAgentNoNewAgentsWrapper.class),
        @JsonSubTypes.Type(PatchAgentNoNewAgentsServerSideEncryptionWrapper.class),
        @JsonSubTypes.Type(PatchCloudWrapper.class),
        @JsonSubTypes.Type(PatchOnPremProxyWrapper.class)
    })
    private interface Base {
        <T> T accept(Visitor<T> visitor);
    }

    /**
     * Maps {"type": "changeAgentToCloud", "changeAgentToCloud": {...}}, with the payload under a
     * key equal to the type name. ignoreUnknown lets other keys, including the visible "type",
     * pass without failing.
     */
    @JsonTypeName("changeAgentToCloud")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class ChangeAgentToCloudWrapper implements Base {
        private final ChangeAgentToCloudRuntimePlatformRequest value;

        /**
         * Jackson supplies the "changeAgentToCloud" property. If it is absent or null the check
         * throws, so a known type with no payload does not deserialize.
         */
        @JsonCreator
        private ChangeAgentToCloudWrapper(@JsonProperty("changeAgentToCloud") @Nonnull ChangeAgentToCloudRuntimePlatformRequest value) {
            this.value = Preconditions.checkNotNull(value, "changeAgentToCloud cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "changeAgentToCloud";
        }

        @JsonProperty("changeAgentToCloud")
        private ChangeAgentToCloudRuntimePlatformRequest getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitChangeAgentToCloud(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof ChangeAgentToCloudWrapper && value.equals(((ChangeAgentToCloudWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "ChangeAgentToCloudWrapper{value: " + value + "}";
        }
    }

    /**
     * Maps the key "changeAgentToOnPremProxy" both as the type and as the payload property. Its
     * accept() dispatches to visitChangeAgentToOnPremProxy.
     */
    @JsonTypeName("changeAgentToOnPremProxy")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class ChangeAgentToOnPremProxyWrapper implements Base {
        private final ChangeAgentToOnPremProxyRuntimePlatformRequest value;

        @JsonCreator
        private ChangeAgentToOnPremProxyWrapper(@JsonProperty("changeAgentToOnPremProxy") @Nonnull ChangeAgentToOnPremProxyRuntimePlatformRequest value) {
            this.value = Preconditions.checkNotNull(value, "changeAgentToOnPremProxy cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "changeAgentToOnPremProxy";
        }

        @JsonProperty("changeAgentToOnPremProxy")
        private ChangeAgentToOnPremProxyRuntimePlatformRequest getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitChangeAgentToOnPremProxy(value);
        }

        /**
         * Compares only the payload, and only against the same wrapper class. A
         * ChangeAgentToCloudWrapper holding an equal payload object is still unequal.
         */
        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof ChangeAgentToOnPremProxyWrapper && value.equals(((ChangeAgentToOnPremProxyWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "ChangeAgentToOnPremProxyWrapper{value: " + value + "}";
        }
    }

    /**
     * Maps "changeCloudToAgent" and dispatches to visitChangeCloudToAgent. The payload is
     * required, as in every known wrapper.
     */
    @JsonTypeName("changeCloudToAgent")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class ChangeCloudToAgentWrapper implements Base {
        private final ChangeCloudToAgentRuntimePlatformRequest value;

        @JsonCreator
        private ChangeCloudToAgentWrapper(@JsonProperty("changeCloudToAgent") @Nonnull ChangeCloudToAgentRuntimePlatformRequest value) {
            this.value = Preconditions.checkNotNull(value, "changeCloudToAgent cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "changeCloudToAgent";
        }

        @JsonProperty("changeCloudToAgent")
        private ChangeCloudToAgentRuntimePlatformRequest getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitChangeCloudToAgent(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof ChangeCloudToAgentWrapper && value.equals(((ChangeCloudToAgentWrapper) other).value));
        }

        /**
         * Reuses the payload's hash. Equal payloads held in different variants may share a hash
         * yet stay unequal, which hash-based collections tolerate.
         */
        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "ChangeCloudToAgentWrapper{value: " + value + "}";
        }
    }

    @JsonTypeName("changeCloudToOnPremProxy")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class ChangeCloudToOnPremProxyWrapper implements Base {
        private final ChangeCloudToOnPremProxyRuntimePlatformRequest value;

        @JsonCreator
        private ChangeCloudToOnPremProxyWrapper(@JsonProperty("changeCloudToOnPremProxy") @Nonnull ChangeCloudToOnPremProxyRuntimePlatformRequest value) {
            this.value = Preconditions.checkNotNull(value, "changeCloudToOnPremProxy cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "changeCloudToOnPremProxy";
        }

        @JsonProperty("changeCloudToOnPremProxy")
        private ChangeCloudToOnPremProxyRuntimePlatformRequest getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitChangeCloudToOnPremProxy(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof ChangeCloudToOnPremProxyWrapper && value.equals(((ChangeCloudToOnPremProxyWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        /**
         * The payload text is included, and the outer toString nests it, e.g.
         * "PatchRuntimePlatformRequest{value: ChangeCloudToOnPremProxyWrapper{value: ...}}".
         */
        @Override
        public String toString() {
            return "ChangeCloudToOnPremProxyWrapper{value: " + value + "}";
        }
    }

    /**
     * Maps "changeOnPremProxyToAgent" and dispatches to visitChangeOnPremProxyToAgent.
     */
    @JsonTypeName("changeOnPremProxyToAgent")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class ChangeOnPremProxyToAgentWrapper implements Base {
        private final ChangeOnPremProxyToAgentRuntimePlatformRequest value;

        @JsonCreator
        private ChangeOnPremProxyToAgentWrapper(@JsonProperty("changeOnPremProxyToAgent") @Nonnull ChangeOnPremProxyToAgentRuntimePlatformRequest value) {
            this.value = Preconditions.checkNotNull(value, "changeOnPremProxyToAgent cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "changeOnPremProxyToAgent";
        }

        @JsonProperty("changeOnPremProxyToAgent")
        private ChangeOnPremProxyToAgentRuntimePlatformRequest getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitChangeOnPremProxyToAgent(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof ChangeOnPremProxyToAgentWrapper && value.equals(((ChangeOnPremProxyToAgentWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "ChangeOnPremProxyToAgentWrapper{value: " + value + "}";
        }
    }

    /**
     * Maps "changeOnPremProxyToCloud", the last of the change variants, and dispatches to
     * visitChangeOnPremProxyToCloud.
     */
    @JsonTypeName("changeOnPremProxyToCloud")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class ChangeOnPremProxyToCloudWrapper implements Base {
        private final ChangeOnPremProxyToCloudRuntimePlatformRequest value;

        @JsonCreator
        private ChangeOnPremProxyToCloudWrapper(@JsonProperty("changeOnPremProxyToCloud") @Nonnull ChangeOnPremProxyToCloudRuntimePlatformRequest value) {
            this.value = Preconditions.checkNotNull(value, "changeOnPremProxyToCloud cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "changeOnPremProxyToCloud";
        }

        @JsonProperty("changeOnPremProxyToCloud")
        private ChangeOnPremProxyToCloudRuntimePlatformRequest getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitChangeOnPremProxyToCloud(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof ChangeOnPremProxyToCloudWrapper && value.equals(((ChangeOnPremProxyToCloudWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "ChangeOnPremProxyToCloudWrapper{value: " + value + "}";
        }
    }

    /**
     * Maps "patchAgentNewAgents" with a PatchAgentRuntimePlatformNewAgentsRequest payload and
     * dispatches to visitPatchAgentNewAgents.
     */
    @JsonTypeName("patchAgentNewAgents")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class PatchAgentNewAgentsWrapper implements Base {
        private final PatchAgentRuntimePlatformNewAgentsRequest value;

        @JsonCreator
        private PatchAgentNewAgentsWrapper(@JsonProperty("patchAgentNewAgents") @Nonnull PatchAgentRuntimePlatformNewAgentsRequest value) {
            this.value = Preconditions.checkNotNull(value, "patchAgentNewAgents cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "patchAgentNewAgents";
        }

        @JsonProperty("patchAgentNewAgents")
        private PatchAgentRuntimePlatformNewAgentsRequest getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitPatchAgentNewAgents(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof PatchAgentNewAgentsWrapper && value.equals(((PatchAgentNewAgentsWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "PatchAgentNewAgentsWrapper{value: " + value + "}";
        }
    }

    /**
     * Maps "patchAgentNoNewAgents". It is matched by its exact type name, so it is never confused
     * with the longer server-side-encryption name.
     */
    @JsonTypeName("patchAgentNoNewAgents")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class PatchAgentNoNewAgentsWrapper implements Base {
        private final PatchAgentRuntimePlatformNoNewAgentsRequest value;

        @JsonCreator
        private PatchAgentNoNewAgentsWrapper(@JsonProperty("patchAgentNoNewAgents") @Nonnull PatchAgentRuntimePlatformNoNewAgentsRequest value) {
            this.value = Preconditions.checkNotNull(value, "patchAgentNoNewAgents cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "patchAgentNoNewAgents";
        }

        @JsonProperty("patchAgentNoNewAgents")
        private PatchAgentRuntimePlatformNoNewAgentsRequest getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitPatchAgentNoNewAgents(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof PatchAgentNoNewAgentsWrapper && value.equals(((PatchAgentNoNewAgentsWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "PatchAgentNoNewAgentsWrapper{value: " + value + "}";
        }
    }

    /**
     * Maps "patchAgentNoNewAgentsServerSideEncryption". The long key appears in the type name, the
     * creator property, the getter and the null-check message, and all four must stay the same
     * string.
     */
    @JsonTypeName("patchAgentNoNewAgentsServerSideEncryption")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class PatchAgentNoNewAgentsServerSideEncryptionWrapper implements Base {
        private final PatchAgentRuntimePlatformNoNewAgentsServerSideEncryptionRequest value;

        @JsonCreator
        private PatchAgentNoNewAgentsServerSideEncryptionWrapper(@JsonProperty("patchAgentNoNewAgentsServerSideEncryption") @Nonnull PatchAgentRuntimePlatformNoNewAgentsServerSideEncryptionRequest value) {
            this.value = Preconditions.checkNotNull(value, "patchAgentNoNewAgentsServerSideEncryption cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "patchAgentNoNewAgentsServerSideEncryption";
        }

        @JsonProperty("patchAgentNoNewAgentsServerSideEncryption")
        private PatchAgentRuntimePlatformNoNewAgentsServerSideEncryptionRequest getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitPatchAgentNoNewAgentsServerSideEncryption(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof PatchAgentNoNewAgentsServerSideEncryptionWrapper && value.equals(((PatchAgentNoNewAgentsServerSideEncryptionWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "PatchAgentNoNewAgentsServerSideEncryptionWrapper{value: " + value + "}";
        }
    }

    /**
     * For example, {"type": "patchCloud", "patchCloud": {...}} reads into this wrapper, and
     * accept() then calls visitPatchCloud with the decoded payload.
     */
    @JsonTypeName("patchCloud")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class PatchCloudWrapper implements Base {
        private final PatchCloudRuntimePlatformRequest value;

        @JsonCreator
        private PatchCloudWrapper(@JsonProperty("patchCloud") @Nonnull PatchCloudRuntimePlatformRequest value) {
            this.value = Preconditions.checkNotNull(value, "patchCloud cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "patchCloud";
        }

        @JsonProperty("patchCloud")
        private PatchCloudRuntimePlatformRequest getValue() {
            return value;
        }

        /**
         * Passes the stored payload, never null, to the visitor's patchCloud method.
         */
        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitPatchCloud(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof PatchCloudWrapper && value.equals(((PatchCloudWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "PatchCloudWrapper{value: " + value + "}";
        }
    }

    /**
     * Maps "patchOnPremProxy", the last listed subtype, and dispatches to visitPatchOnPremProxy.
     */
    @JsonTypeName("patchOnPremProxy")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class PatchOnPremProxyWrapper implements Base {
        private final PatchOnPremProxyRuntimePlatformRequest value;

        @JsonCreator
        private PatchOnPremProxyWrapper(@JsonProperty("patchOnPremProxy") @Nonnull PatchOnPremProxyRuntimePlatformRequest value) {
            this.value = Preconditions.checkNotNull(value, "patchOnPremProxy cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "patchOnPremProxy";
        }

        @JsonProperty("patchOnPremProxy")
        private PatchOnPremProxyRuntimePlatformRequest getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitPatchOnPremProxy(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof PatchOnPremProxyWrapper && value.equals(((PatchOnPremProxyWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "PatchOnPremProxyWrapper{value: " + value + "}";
        }
    }

    /**
     * Holds a variant this version does not know, with all its properties, so it can be passed on.
     */
    private static final class UnknownWrapper implements Base {
        /**
         * The name read from "type", kept so it can be written back and reported to visitUnknown.
         */
        private final String type;

        /**
         * Collects every property except "type" in input order, so for {"type": "x", "x": {...},
         * "y": 1} it holds x then y. The any-getter writes them back flat beside "type", so the
         * variant survives a read and write with the same keys.
         */
        private final Map<String, Object> value = new LinkedHashMap<>();

        /**
         * A JSON object with no "type" reaches this creator with null and fails the check, so it
         * does not deserialize.
         */
        @JsonCreator
        private UnknownWrapper(@JsonProperty("type") @Nonnull String type) {
            this.type = Preconditions.checkNotNull(type, "type cannot be null");
        }

        @JsonProperty
        private String getType() {
            return type;
        }

        @JsonAnyGetter
        private Map<String, Object> getValue() {
            return value;
        }

        /**
         * If a key repeats in the input, the later value replaces the earlier one, but the key
         * keeps its first position in the LinkedHashMap.
         */
        @JsonAnySetter
        private void put(String key, Object val) {
            value.put(key, val);
        }

        /**
         * Only the type name reaches the visitor. The collected properties stay inside this
         * wrapper.
         */
        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitUnknown(type);
        }

        /**
         * Requires both the same type name and equal property maps. Map equality ignores insertion
         * order.
         */
        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof UnknownWrapper && type.equals(((UnknownWrapper) other).type)
                    && value.equals(((UnknownWrapper) other).value));
        }

        /**
         * Example: type "a" (hash 97) with an empty map (hash 0) gives 31 * 97 + 0 = 3007. Int
         * overflow wraps, and the result stays consistent with equals over both fields.
         */
        @Override
        public int hashCode() {
            return 31 * type.hashCode() + value.hashCode();
        }

        /**
         * Shows both the type and every stored property, which the outer class marks as not to be
         * logged.
         */
        @Override
        public String toString() {
            return "UnknownWrapper{type: " + type + ", value: " + value + "}";
        }
    }
}
