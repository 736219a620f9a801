/*
 * Models a service name as an open-ended enum: four known variants plus an UNKNOWN fallback that
 * keeps whatever name was supplied. Jackson reads a JSON string through valueOf and writes the
 * stored name back through toString, so unrecognised names survive a read/write round trip.
 * Callers branch on the variant either by switching on get() or by passing a Visitor to accept.
 * Visitors can be assembled through a staged builder whose interfaces force the handlers to be
 * supplied in a fixed order (agent, explorer, cache, bootstrapper, then unknown) before build is
 * reachable.
 */
package com.palantir.magritte.bootvisor.config;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.google.errorprone.annotations.Immutable;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Safe
@Immutable
public final class Service {
    /**
     * valueOf returns these exact instances for the known names, so known variants can be compared
     * by identity.
     */
    public static final Service AGENT = new Service(Value.AGENT, "AGENT");
    public static final Service EXPLORER = new Service(Value.EXPLORER, "EXPLORER");
    public static final Service CACHE = new Service(Value.CACHE, "CACHE");
    public static final Service BOOTSTRAPPER = new Service(Value.BOOTSTRAPPER, "BOOTSTRAPPER");
    /**
     * Contains only the four known constants; UNKNOWN instances created by valueOf never appear
     * here.
     */
    private static final List<Service> values = Collections.unmodifiableList(
        Arrays.asList(AGENT, EXPLORER, CACHE, BOOTSTRAPPER));

    /**
     * Chooses the branch in accept; UNKNOWN for any name valueOf did not recognise.
     */
    private final Service.Value value;
    /**
     * The upper-cased name; toString and hashCode use it, and it decides equality between UNKNOWN
     * instances.
     */
    private final String string;

    private Service(Service.Value value, String string) {
        this.value = value;
        this.string = string;
    }

    public Service.Value get() {
        return value;
    }

    @Override
    @JsonValue
    public String toString() {
        return string;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Known variants are singletons, so identity suffices for them; an UNKNOWN instance is
        // also equal to another Service with the same name, e.g. two separate valueOf("foo")
        // results both hold "FOO" and compare equal.
        return this == other
                || (value == Value.UNKNOWN
                && other instanceof Service
                && string.equals(((Service) other).string));
    }

    @Override
    public int hashCode() {
        // Hashing the name keeps equal UNKNOWN instances (same string) in the same bucket,
        // matching equals.
        return string.hashCode();
    }

    @JsonCreator(
            mode = JsonCreator.Mode.DELEGATING
    )
    public static Service valueOf(@Nonnull @Safe String value) {
        Preconditions.checkNotNull(value, "value cannot be null");
        // Matching ignores case and uses Locale.ROOT, so "cache" and "Cache" both give CACHE,
        // while "cache " with a trailing space falls through to an UNKNOWN holding "CACHE ".
        String upperCasedValue = value.toUpperCase(Locale.ROOT);
        switch(upperCasedValue) {
        case "AGENT":
            return AGENT;
        case "EXPLORER":
            return EXPLORER;
        case "CACHE":
            return CACHE;
        case "BOOTSTRAPPER":
            return BOOTSTRAPPER;
        default:
            // Builds a fresh instance on every call; equals then compares it by name rather than
            // by identity.
            return new Service(Value.UNKNOWN, upperCasedValue);
        }
    }

    public <T> T accept(Service.Visitor<T> visitor) {
        switch(value) {
        case AGENT:
            return visitor.visitAgent();
        case EXPLORER:
            return visitor.visitExplorer();
        case CACHE:
            return visitor.visitCache();
        case BOOTSTRAPPER:
            return visitor.visitBootstrapper();
        default:
            // Reached only for UNKNOWN; the stored name goes to the visitor so it can report or
            // handle it.
            return visitor.visitUnknown(string);
        }
    }

    public static List<Service> values() {
        return values;
    }

    /**
     * Lets callers switch exhaustively over the variants, including UNKNOWN.
     */
    public static enum Value {
        AGENT,
        EXPLORER,
        CACHE,
        BOOTSTRAPPER,
        UNKNOWN;

        private Value() {
        }
    }

    /**
     * Each stage interface exposes only the next handler setter, so the compiler rejects skipping
     * or reordering handlers; this last stage exposes only build.
     */
    public interface Completed_StageVisitorBuilder<T> {
        Service.Visitor<T> build();
    }

    public interface UnknownStageVisitorBuilder<T> {
        /**
         * The handler receives the unrecognised upper-cased name that accept passes through.
         */
        Service.Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> unknownVisitor);

        Service.Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    public interface BootstrapperStageVisitorBuilder<T> {
        Service.UnknownStageVisitorBuilder<T> visitBootstrapper(@Nonnull Supplier<T> bootstrapperVisitor);
    }

    public interface CacheStageVisitorBuilder<T> {
        Service.BootstrapperStageVisitorBuilder<T> visitCache(@Nonnull Supplier<T> cacheVisitor);
    }

    public interface ExplorerStageVisitorBuilder<T> {
        Service.CacheStageVisitorBuilder<T> visitExplorer(@Nonnull Supplier<T> explorerVisitor);
    }

    public interface AgentStageVisitorBuilder<T> {
        Service.ExplorerStageVisitorBuilder<T> visitAgent(@Nonnull Supplier<T> agentVisitor);
    }

    public interface Visitor<T> {
        T visitAgent();

        T visitExplorer();

        T visitCache();

        T visitBootstrapper();

        T visitUnknown(String unknownType);

        /**
         * Entry point of the staged chain, e.g.
         * builder().visitAgent(a).visitExplorer(e).visitCache(c).visitBootstrapper(b).throwOnUnknown().build().
         */
        static <T> AgentStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<>();
        }
    }

    /**
     * One mutable object implements every stage and returns itself from each setter, so the stage
     * interfaces only limit which method can be called next.
     */
    private static final class VisitorBuilder<T> implements AgentStageVisitorBuilder<T>, ExplorerStageVisitorBuilder<T>,
        CacheStageVisitorBuilder<T>, BootstrapperStageVisitorBuilder<T>, UnknownStageVisitorBuilder<T>,
        Completed_StageVisitorBuilder<T> {
        private Supplier<T> agentVisitor;
        private Supplier<T> explorerVisitor;
        private Supplier<T> cacheVisitor;
        private Supplier<T> bootstrapperVisitor;
        private Function<@Safe String, T> unknownVisitor;

        @Override
        public Service.ExplorerStageVisitorBuilder<T> visitAgent(@Nonnull Supplier<T> agentVisitor) {
            Preconditions.checkNotNull(agentVisitor, "agentVisitor cannot be null");
            this.agentVisitor = agentVisitor;
            return this;
        }

        @Override
        public Service.CacheStageVisitorBuilder<T> visitExplorer(@Nonnull Supplier<T> explorerVisitor) {
            Preconditions.checkNotNull(explorerVisitor, "explorerVisitor cannot be null");
            this.explorerVisitor = explorerVisitor;
            return this;
        }

        @Override
        public Service.BootstrapperStageVisitorBuilder<T> visitCache(@Nonnull Supplier<T> cacheVisitor) {
            Preconditions.checkNotNull(cacheVisitor, "cacheVisitor cannot be null");
            this.cacheVisitor = cacheVisitor;
            return this;
        }

        @Override
        public Service.UnknownStageVisitorBuilder<T> visitBootstrapper(@Nonnull Supplier<T> bootstrapperVisitor) {
            Preconditions.checkNotNull(bootstrapperVisitor, "bootstrapperVisitor cannot be null");
            this.bootstrapperVisitor = bootstrapperVisitor;
            return this;
        }

        @Override
        public Service.Completed_StageVisitorBuilder<T> visitUnknown(
            @Nonnull Function<@Safe String, T> unknownVisitor) {
            Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            // Wraps the caller's function in a lambda, so the stored field is a new function
            // object that forwards to it.
            this.unknownVisitor = unknownType -> unknownVisitor
                .apply(unknownType);
            return this;
        }

        @Override
        public Service.Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // Chosen when every UNKNOWN should fail: invoking the built visitor on an unknown name
            // throws and carries that name as a SafeArg.
            unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException("Unknown variant of the 'Service' union", SafeArg
                        .of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Service.Visitor<T> build() {
            // Copies the handlers into locals so the returned visitor captures them as they are
            // when build runs, rather than reading the builder's fields later.
            Supplier<T> agentVisitor = this.agentVisitor;
            Supplier<T> explorerVisitor = this.explorerVisitor;
            Supplier<T> cacheVisitor = this.cacheVisitor;
            Supplier<T> bootstrapperVisitor = this.bootstrapperVisitor;
            Function<@Safe String, T> unknownVisitor = this.unknownVisitor;
            return new Service.Visitor<T>() {
                @Override
                public T visitAgent() {
                    return agentVisitor.get();
                }

                @Override
                public T visitExplorer() {
                    return explorerVisitor.get();
                }

                @Override
                public T visitCache() {
                    return cacheVisitor.get();
                }

                @Override
                public T visitBootstrapper() {
                    return bootstrapperVisitor.get();
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }

            };
        }
    }
}
