/*
 * Holds exactly one options value, either federated or native, or an unrecognized variant, and
 * converts it to and from JSON through Jackson. Jackson reads the "type" property declared on Base
 * and builds the matching wrapper, or UnknownWrapper for any other type, then hands that wrapper
 * to the delegating constructor. Serialization writes the wrapper itself. Callers branch on the
 * variant by passing a Visitor to accept, and each wrapper routes the call to its own visit
 * method. Visitors can be written by hand or built with the staged builder, whose stages must be
 * called as federated, native_, then unknown or throwOnUnknown, then build.
 */
package com.palantir.magritte.media.api;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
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
 * Union; on the wire {"type": "<variant>", "<variant>": <value>}. A variant this version does not know
 * is kept and visited as unknown.
 */
@Safe
public final class MediaOutputOptions {
    /**
     * Never null once constructed, because every factory and the JSON path end in the
     * constructor's null check; accept, equals and hashCode therefore dereference it without
     * checking.
     */
    private final Base value;

    /**
     * DELEGATING mode makes Jackson first deserialize the whole object as a Base, using the type
     * rules on Base, and then pass that wrapper here; for example {"type":"native","native":{...}}
     * becomes a NativeWrapper before this constructor runs.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    private MediaOutputOptions(@Nonnull Base value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    /**
     * The union is written as its wrapper, so the JSON fields come from the wrapper's getters and
     * not from this class.
     */
    @JsonValue
    private Base getValue() {
        return value;
    }

    /**
     * A null argument is rejected by the wrapper's constructor, so the failure message names the
     * variant ("federated cannot be null") rather than "value".
     */
    public static MediaOutputOptions federated(MediaFederatedOutputOptions value) {
        return new MediaOutputOptions(new FederatedWrapper(value));
    }

    public static MediaOutputOptions native_(MediaNativeOutputOptions value) {
        return new MediaOutputOptions(new NativeWrapper(value));
    }

    /**
     * Double dispatch: the wrapper calls the visit method for its own variant, so no instanceof
     * chain is needed here, and a visitor must also be ready for visitUnknown.
     */
    public <T> T accept(Visitor<T> visitor) {
        return value.accept(visitor);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Because wrappers of different classes never compare equal, a federated and a native
        // value are never equal, even when their contents match.
        return this == other || (other instanceof MediaOutputOptions && value.equals(((MediaOutputOptions) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    @Safe
    public String toString() {
        return "MediaOutputOptions{value: " + value + "}";
    }

    /**
     * Every implementation has to handle visitUnknown, because JSON with an unrecognized type
     * still deserializes successfully and is routed there with its type string.
     */
    public interface Visitor<T> {
        T visitFederated(MediaFederatedOutputOptions value);

        T visitNative(MediaNativeOutputOptions value);

        T visitUnknown(@Safe String unknownType);

        /**
         * Stages follow the variants in alphabetical order, then unknown. The built visitor has
         * the type given to builder(), so a chain may need a type witness on builder().
         */
        static <T> FederatedStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<T>();
        }
    }

    /**
     * One mutable object implements every stage. Each stage method records its handler and returns
     * this, typed as the next stage, so the order of calls is enforced by the interfaces and not
     * by the object.
     */
    private static final class VisitorBuilder<T>
            implements FederatedStageVisitorBuilder<T>,
                    NativeStageVisitorBuilder<T>,
                    UnknownStageVisitorBuilder<T>,
                    Completed_StageVisitorBuilder<T> {
        private Function<MediaFederatedOutputOptions, ? extends T> federatedVisitor;

        private Function<MediaNativeOutputOptions, ? extends T> nativeVisitor;

        /**
         * Holds either the caller's function or the throwing lambda installed by throwOnUnknown.
         */
        private Function<String, ? extends T> unknownVisitor;

        @Override
        public NativeStageVisitorBuilder<T> federated(
                @Nonnull Function<MediaFederatedOutputOptions, ? extends T> federatedVisitor) {
            Preconditions.checkNotNull(federatedVisitor, "federatedVisitor cannot be null");
            this.federatedVisitor = federatedVisitor;
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> native_(
                @Nonnull Function<MediaNativeOutputOptions, ? extends T> nativeVisitor) {
            Preconditions.checkNotNull(nativeVisitor, "nativeVisitor cannot be null");
            this.nativeVisitor = nativeVisitor;
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor) {
            this.unknownVisitor = Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // Nothing is thrown when throwOnUnknown is called. The lambda throws only when the
            // built visitor meets an unknown variant, and it passes the type string as a SafeArg.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'MediaOutputOptions' union", SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // The fields are copied into locals so that the anonymous visitor reads the handlers
            // that were chosen when build ran.
            Function<MediaFederatedOutputOptions, ? extends T> federatedVisitor = this.federatedVisitor;
            Function<MediaNativeOutputOptions, ? extends T> nativeVisitor = this.nativeVisitor;
            Function<String, ? extends T> unknownVisitor = this.unknownVisitor;
            // T is fixed when builder() is called, and the handlers return values of T.
            return new Visitor<T>() {
                @Override
                public T visitFederated(MediaFederatedOutputOptions value) {
                    return federatedVisitor.apply(value);
                }

                @Override
                public T visitNative(MediaNativeOutputOptions value) {
                    return nativeVisitor.apply(value);
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    public interface FederatedStageVisitorBuilder<T> {
        NativeStageVisitorBuilder<T> federated(
                @Nonnull Function<MediaFederatedOutputOptions, ? extends T> federatedVisitor);
    }

    public interface NativeStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> native_(
                @Nonnull Function<MediaNativeOutputOptions, ? extends T> nativeVisitor);
    }

    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor);

        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }

    /**
     * EXISTING_PROPERTY with visible=true lets the type string reach the chosen class:
     * UnknownWrapper reads it in its creator, and the known wrappers write it back from getType.
     * Any type not listed, such as "video", resolves to UnknownWrapper through defaultImpl.
     */
    @JsonTypeInfo(
            use = JsonTypeInfo.Id.NAME,
            include = JsonTypeInfo.As.EXISTING_PROPERTY,
            property = "type",
            visible = true,
            defaultImpl = UnknownWrapper.class)
    @JsonSubTypes({
        @JsonSubTypes.Type(FederatedWrapper.class),
        @JsonSubTypes.Type(NativeWrapper.class)
    })
    private interface Base {
        <T> T accept(Visitor<T> visitor);
    }

    /**
     * ignoreUnknown lets the visible type property, and any extra fields beside the federated
     * value, pass without failing; those extras are dropped and are not written back.
     */
    @JsonTypeName("federated")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class FederatedWrapper implements Base {
        private final MediaFederatedOutputOptions value;

        @JsonCreator
        private FederatedWrapper(@JsonProperty("federated") @Nonnull MediaFederatedOutputOptions value) {
            // An object whose type is federated but that has no federated property arrives here
            // with null and fails this check.
            this.value = Preconditions.checkNotNull(value, "federated cannot be null");
        }

        /**
         * index 0 puts type ahead of the value when the object is written.
         */
        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "federated";
        }

        @JsonProperty("federated")
        private MediaFederatedOutputOptions getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitFederated(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof FederatedWrapper && value.equals(((FederatedWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "FederatedWrapper{value: " + value + "}";
        }
    }

    @JsonTypeName("native")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class NativeWrapper implements Base {
        private final MediaNativeOutputOptions value;

        @JsonCreator
        private NativeWrapper(@JsonProperty("native") @Nonnull MediaNativeOutputOptions value) {
            this.value = Preconditions.checkNotNull(value, "native cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "native";
        }

        @JsonProperty("native")
        private MediaNativeOutputOptions getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            // Adding a variant means adding a wrapper, a Visitor method and a builder stage, and
            // registering the wrapper on Base; otherwise its JSON falls through to UnknownWrapper.
            return visitor.visitNative(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof NativeWrapper && value.equals(((NativeWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "NativeWrapper{value: " + value + "}";
        }
    }

    /**
     * Holds a variant this version does not know, with all its properties, so it can be passed on.
     */
    private static final class UnknownWrapper implements Base {
        private final String type;

        /**
         * LinkedHashMap keeps properties in the order they were read; for example
         * {"type":"video","video":1,"x":2} is stored as {video=1, x=2} and is written back after
         * type in that order.
         */
        private final Map<String, Object> value = new LinkedHashMap<>();

        /**
         * The creator consumes type, so type is not also put into the map. If type is absent, null
         * arrives here and fails the check.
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
         * Receives every property that the creator does not take, which keeps an unrecognized
         * variant complete for writing back.
         */
        @JsonAnySetter
        private void put(String key, Object val) {
            value.put(key, val);
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            // Only the type string reaches the visitor; the stored properties stay here for
            // equality and serialization.
            return visitor.visitUnknown(type);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof UnknownWrapper && type.equals(((UnknownWrapper) other).type)
                    && value.equals(((UnknownWrapper) other).value));
        }

        @Override
        public int hashCode() {
            // For a type hash h and a map hash m the result is 31*h + m, so unknown variants that
            // are equal produce the same hash, as equals requires.
            return 31 * type.hashCode() + value.hashCode();
        }

        @Override
        public String toString() {
            return "UnknownWrapper{type: " + type + ", value: " + value + "}";
        }
    }
}
