/*
 * Models an open set of agent metric names as a class that behaves like an enum but also keeps
 * names it does not recognize. Each instance pairs a Value tag with its wire string. valueOf maps
 * an incoming string to one of the 24 shared constants or, when nothing matches, wraps it as a
 * fresh UNKNOWN instance. Jackson reads through valueOf and writes through toString. Callers
 * branch on a metric with accept, which switches on the tag, calls the matching Visitor method and
 * hands the raw string to visitUnknown. A Visitor can be written by hand or assembled through a
 * staged builder whose interfaces demand one handler per known metric, in declaration order, plus
 * a choice for unknown names before build can be called.
 */
package com.palantir.magritte.agent.metrics.api;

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

/**
 * Instances are immutable and there is no public constructor, so every instance comes from a
 * static constant or from valueOf. Known metrics are compared by identity and unknown ones by
 * their stored string, which makes an instance usable as a map key either way.
 */
@Safe
@Immutable
public final class AgentMetric {
    /**
     * Each constant pairs its Value tag with a string equal to the tag's name. When a metric is
     * added, the switch cases in valueOf and accept, the values list and the builder stages must
     * gain a matching entry, because nothing derives them from these declarations.
     */
    public static final AgentMetric OS_LOAD_NORM = new AgentMetric(Value.OS_LOAD_NORM, "OS_LOAD_NORM");
    public static final AgentMetric JVM_THREADS_COUNT = new AgentMetric(Value.JVM_THREADS_COUNT, "JVM_THREADS_COUNT");
    public static final AgentMetric JVM_HEAP_USED = new AgentMetric(Value.JVM_HEAP_USED, "JVM_HEAP_USED");
    public static final AgentMetric JVM_HEAP_MAX = new AgentMetric(Value.JVM_HEAP_MAX, "JVM_HEAP_MAX");
    public static final AgentMetric RATIO_OF_JVM_HEAP_USED = new AgentMetric(Value.RATIO_OF_JVM_HEAP_USED, "RATIO_OF_JVM_HEAP_USED");
    public static final AgentMetric JVM_UPTIME = new AgentMetric(Value.JVM_UPTIME, "JVM_UPTIME");
    public static final AgentMetric PROCESS_CPU_UTILIZATION = new AgentMetric(Value.PROCESS_CPU_UTILIZATION, "PROCESS_CPU_UTILIZATION");
    public static final AgentMetric MEMORY_PHYSICAL_TOTAL = new AgentMetric(Value.MEMORY_PHYSICAL_TOTAL, "MEMORY_PHYSICAL_TOTAL");
    public static final AgentMetric MEMORY_PHYSICAL_USED = new AgentMetric(Value.MEMORY_PHYSICAL_USED, "MEMORY_PHYSICAL_USED");
    public static final AgentMetric UPLOAD_BYTE_COUNT = new AgentMetric(Value.UPLOAD_BYTE_COUNT, "UPLOAD_BYTE_COUNT");
    public static final AgentMetric EXTRACTS_RUNNING_COUNT = new AgentMetric(Value.EXTRACTS_RUNNING_COUNT, "EXTRACTS_RUNNING_COUNT");
    public static final AgentMetric EXTRACTS_DURATION = new AgentMetric(Value.EXTRACTS_DURATION, "EXTRACTS_DURATION");
    public static final AgentMetric EXTRACT_QUEUE_SIZE = new AgentMetric(Value.EXTRACT_QUEUE_SIZE, "EXTRACT_QUEUE_SIZE");
    public static final AgentMetric AGENT_DISK_SPACE_USABLE = new AgentMetric(Value.AGENT_DISK_SPACE_USABLE, "AGENT_DISK_SPACE_USABLE");
    public static final AgentMetric AGENT_DISK_SPACE_TOTAL = new AgentMetric(Value.AGENT_DISK_SPACE_TOTAL, "AGENT_DISK_SPACE_TOTAL");
    public static final AgentMetric AGENT_DISK_SPACE_USABLE_PERCENTAGE = new AgentMetric(Value.AGENT_DISK_SPACE_USABLE_PERCENTAGE, "AGENT_DISK_SPACE_USABLE_PERCENTAGE");
    public static final AgentMetric AGENT_DISK_SPACE_USED = new AgentMetric(Value.AGENT_DISK_SPACE_USED, "AGENT_DISK_SPACE_USED");
    public static final AgentMetric AGENT_DISK_SPACE_USED_PERCENTAGE = new AgentMetric(Value.AGENT_DISK_SPACE_USED_PERCENTAGE, "AGENT_DISK_SPACE_USED_PERCENTAGE");
    public static final AgentMetric AGENT_VERSION_STALE_TIME = new AgentMetric(Value.AGENT_VERSION_STALE_TIME, "AGENT_VERSION_STALE_TIME");
    public static final AgentMetric AGENT_MANAGER_VERSION_STALE_TIME = new AgentMetric(Value.AGENT_MANAGER_VERSION_STALE_TIME, "AGENT_MANAGER_VERSION_STALE_TIME");
    public static final AgentMetric AGENT_LAST_HEARTBEAT_TIME = new AgentMetric(Value.AGENT_LAST_HEARTBEAT_TIME, "AGENT_LAST_HEARTBEAT_TIME");
    public static final AgentMetric AGENT_MANAGER_LAST_HEARTBEAT_TIME = new AgentMetric(Value.AGENT_MANAGER_LAST_HEARTBEAT_TIME, "AGENT_MANAGER_LAST_HEARTBEAT_TIME");
    public static final AgentMetric KEYSTORE_CERTS_SECONDS_UNTIL_SOONEST_EXPIRATION = new AgentMetric(Value.KEYSTORE_CERTS_SECONDS_UNTIL_SOONEST_EXPIRATION, "KEYSTORE_CERTS_SECONDS_UNTIL_SOONEST_EXPIRATION");
    public static final AgentMetric TRUSTSTORE_CERTS_SECONDS_UNTIL_SOONEST_EXPIRATION = new AgentMetric(Value.TRUSTSTORE_CERTS_SECONDS_UNTIL_SOONEST_EXPIRATION, "TRUSTSTORE_CERTS_SECONDS_UNTIL_SOONEST_EXPIRATION");

    /**
     * Static fields initialize in textual order, so this list must stay below the constants;
     * placed above them it would capture null references. It holds only the 24 known constants, in
     * declaration order, and never an UNKNOWN instance. Collections.unmodifiableList over
     * Arrays.asList rejects add, remove and set, so the shared list cannot be changed by callers.
     */
    private static final List<AgentMetric> values = Collections.unmodifiableList(Arrays.asList(
            AgentMetric.OS_LOAD_NORM,
            AgentMetric.JVM_THREADS_COUNT,
            AgentMetric.JVM_HEAP_USED,
            AgentMetric.JVM_HEAP_MAX,
            AgentMetric.RATIO_OF_JVM_HEAP_USED,
            AgentMetric.JVM_UPTIME,
            AgentMetric.PROCESS_CPU_UTILIZATION,
            AgentMetric.MEMORY_PHYSICAL_TOTAL,
            AgentMetric.MEMORY_PHYSICAL_USED,
            AgentMetric.UPLOAD_BYTE_COUNT,
            AgentMetric.EXTRACTS_RUNNING_COUNT,
            AgentMetric.EXTRACTS_DURATION,
            AgentMetric.EXTRACT_QUEUE_SIZE,
            AgentMetric.AGENT_DISK_SPACE_USABLE,
            AgentMetric.AGENT_DISK_SPACE_TOTAL,
            AgentMetric.AGENT_DISK_SPACE_USABLE_PERCENTAGE,
            AgentMetric.AGENT_DISK_SPACE_USED,
            AgentMetric.AGENT_DISK_SPACE_USED_PERCENTAGE,
            AgentMetric.AGENT_VERSION_STALE_TIME,
            AgentMetric.AGENT_MANAGER_VERSION_STALE_TIME,
            AgentMetric.AGENT_LAST_HEARTBEAT_TIME,
            AgentMetric.AGENT_MANAGER_LAST_HEARTBEAT_TIME,
            AgentMetric.KEYSTORE_CERTS_SECONDS_UNTIL_SOONEST_EXPIRATION,
            AgentMetric.TRUSTSTORE_CERTS_SECONDS_UNTIL_SOONEST_EXPIRATION));

    /**
     * Tag that accept switches on; it is UNKNOWN for every name valueOf did not recognize, so the
     * tag alone cannot tell two unknown names apart.
     */
    private final Value value;
    /**
     * Wire form returned by toString and used by equals and hashCode; for unknown instances it is
     * the upper-cased input, not the text as it arrived.
     */
    private final String string;

    /**
     * Private so that only the constants above and the default branch of valueOf can create
     * instances; no check is made here that the tag and the string agree.
     */
    private AgentMetric(Value value, String string) {
        this.value = value;
        this.string = string;
    }

    /**
     * Exposes the tag for plain switch statements. Every unrecognized name yields the same UNKNOWN
     * tag, so a caller that needs the original name must use toString or accept instead.
     */
    public Value get() {
        return value;
    }

    /**
     * Jackson writes an instance as this plain string, so a known constant serializes as its name
     * and an unknown one as its upper-cased name: an input of "disk_io" is written back as
     * "DISK_IO".
     */
    @JsonValue
    @Override
    public String toString() {
        return string;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Known constants are singletons, so identity alone decides for them. Unknown instances
        // are made anew on each valueOf call, so two results of valueOf("foo") are different
        // objects yet equal because both hold "FOO". The string comparison only runs when this
        // instance is UNKNOWN, and the instanceof test makes a null or foreign argument return
        // false.
        return this == other
                || (value == Value.UNKNOWN && other instanceof AgentMetric
                    && string.equals(((AgentMetric) other).string));
    }

    @Override
    public int hashCode() {
        // Hashing the string keeps hashCode consistent with equals: unknowns that are equal hold
        // the same string and so share a hash, and each constant hashes stably by its name.
        return string.hashCode();
    }

    /**
     * Jackson passes the whole JSON string here (delegating mode) when it deserializes a metric.
     * Matching ignores case, and an unrecognized name yields an UNKNOWN instance instead of an
     * error, so input that lists newer metric names still parses.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static AgentMetric valueOf(@Nonnull @Safe String value) {
        // A null argument is rejected before any casing is attempted, so the switch below never
        // sees null.
        Preconditions.checkNotNull(value, "value cannot be null");
        // Locale.ROOT keeps upper-casing independent of the default locale; under a Turkish
        // locale, for example, a lower-case i would otherwise become a dotted capital and miss
        // every case label.
        String upperCasedValue = value.toUpperCase(Locale.ROOT);
        // Example: "jvm_uptime" becomes "JVM_UPTIME" and returns the shared JVM_UPTIME constant.
        // "Disk_IO" becomes "DISK_IO", matches no label and falls to default. An empty string also
        // falls to default.
        switch (upperCasedValue) {
            case "OS_LOAD_NORM": return OS_LOAD_NORM;
            case "JVM_THREADS_COUNT": return JVM_THREADS_COUNT;
            case "JVM_HEAP_USED": return JVM_HEAP_USED;
            case "JVM_HEAP_MAX": return JVM_HEAP_MAX;
            case "RATIO_OF_JVM_HEAP_USED": return RATIO_OF_JVM_HEAP_USED;
            case "JVM_UPTIME": return JVM_UPTIME;
            case "PROCESS_CPU_UTILIZATION": return PROCESS_CPU_UTILIZATION;
            case "MEMORY_PHYSICAL_TOTAL": return MEMORY_PHYSICAL_TOTAL;
            case "MEMORY_PHYSICAL_USED": return MEMORY_PHYSICAL_USED;
            case "UPLOAD_BYTE_COUNT": return UPLOAD_BYTE_COUNT;
            case "EXTRACTS_RUNNING_COUNT": return EXTRACTS_RUNNING_COUNT;
            case "EXTRACTS_DURATION": return EXTRACTS_DURATION;
            case "EXTRACT_QUEUE_SIZE": return EXTRACT_QUEUE_SIZE;
            case "AGENT_DISK_SPACE_USABLE": return AGENT_DISK_SPACE_USABLE;
            case "AGENT_DISK_SPACE_TOTAL": return AGENT_DISK_SPACE_TOTAL;
            case "AGENT_DISK_SPACE_USABLE_PERCENTAGE": return AGENT_DISK_SPACE_USABLE_PERCENTAGE;
            case "AGENT_DISK_SPACE_USED": return AGENT_DISK_SPACE_USED;
            case "AGENT_DISK_SPACE_USED_PERCENTAGE": return AGENT_DISK_SPACE_USED_PERCENTAGE;
            case "AGENT_VERSION_STALE_TIME": return AGENT_VERSION_STALE_TIME;
            case "AGENT_MANAGER_VERSION_STALE_TIME": return AGENT_MANAGER_VERSION_STALE_TIME;
            case "AGENT_LAST_HEARTBEAT_TIME": return AGENT_LAST_HEARTBEAT_TIME;
            case "AGENT_MANAGER_LAST_HEARTBEAT_TIME": return AGENT_MANAGER_LAST_HEARTBEAT_TIME;
            case "KEYSTORE_CERTS_SECONDS_UNTIL_SOONEST_EXPIRATION": return KEYSTORE_CERTS_SECONDS_UNTIL_SOONEST_EXPIRATION;
            case "TRUSTSTORE_CERTS_SECONDS_UNTIL_SOONEST_EXPIRATION": return TRUSTSTORE_CERTS_SECONDS_UNTIL_SOONEST_EXPIRATION;
            // Each call allocates a new instance holding the upper-cased text, which is why equals
            // compares unknowns by string rather than identity.
            default: return new AgentMetric(Value.UNKNOWN, upperCasedValue);
        }
    }

    /**
     * Dispatches to exactly one visitor method by tag and returns whatever that method returns.
     * Known metrics pass no argument; only the unknown branch receives data, the stored
     * upper-cased string.
     */
    public <T> T accept(Visitor<T> visitor) {
        // Switching on the tag, not the string, means two constants can never be confused here
        // even if their strings were edited.
        switch (value) {
            case OS_LOAD_NORM: return visitor.visitOsLoadNorm();
            case JVM_THREADS_COUNT: return visitor.visitJvmThreadsCount();
            case JVM_HEAP_USED: return visitor.visitJvmHeapUsed();
            case JVM_HEAP_MAX: return visitor.visitJvmHeapMax();
            case RATIO_OF_JVM_HEAP_USED: return visitor.visitRatioOfJvmHeapUsed();
            case JVM_UPTIME: return visitor.visitJvmUptime();
            case PROCESS_CPU_UTILIZATION: return visitor.visitProcessCpuUtilization();
            case MEMORY_PHYSICAL_TOTAL: return visitor.visitMemoryPhysicalTotal();
            case MEMORY_PHYSICAL_USED: return visitor.visitMemoryPhysicalUsed();
            case UPLOAD_BYTE_COUNT: return visitor.visitUploadByteCount();
            case EXTRACTS_RUNNING_COUNT: return visitor.visitExtractsRunningCount();
            case EXTRACTS_DURATION: return visitor.visitExtractsDuration();
            case EXTRACT_QUEUE_SIZE: return visitor.visitExtractQueueSize();
            case AGENT_DISK_SPACE_USABLE: return visitor.visitAgentDiskSpaceUsable();
            case AGENT_DISK_SPACE_TOTAL: return visitor.visitAgentDiskSpaceTotal();
            case AGENT_DISK_SPACE_USABLE_PERCENTAGE: return visitor.visitAgentDiskSpaceUsablePercentage();
            case AGENT_DISK_SPACE_USED: return visitor.visitAgentDiskSpaceUsed();
            case AGENT_DISK_SPACE_USED_PERCENTAGE: return visitor.visitAgentDiskSpaceUsedPercentage();
            case AGENT_VERSION_STALE_TIME: return visitor.visitAgentVersionStaleTime();
            case AGENT_MANAGER_VERSION_STALE_TIME: return visitor.visitAgentManagerVersionStaleTime();
            case AGENT_LAST_HEARTBEAT_TIME: return visitor.visitAgentLastHeartbeatTime();
            case AGENT_MANAGER_LAST_HEARTBEAT_TIME: return visitor.visitAgentManagerLastHeartbeatTime();
            case KEYSTORE_CERTS_SECONDS_UNTIL_SOONEST_EXPIRATION: return visitor.visitKeystoreCertsSecondsUntilSoonestExpiration();
            case TRUSTSTORE_CERTS_SECONDS_UNTIL_SOONEST_EXPIRATION: return visitor.visitTruststoreCertsSecondsUntilSoonestExpiration();
            // The default label is grouped with UNKNOWN, so a tag without its own case is routed
            // to visitUnknown, with its stored string, instead of leaving the switch without a
            // return.
            case UNKNOWN: default:
                return visitor.visitUnknown(string);
        }
    }

    /**
     * Returns the shared unmodifiable list. It lists known metrics only, so a loop over it that
     * calls accept never reaches visitUnknown.
     */
    public static List<AgentMetric> values() {
        return values;
    }

    /**
     * A hand-written implementation must supply all 25 methods. Every method except visitUnknown
     * takes no argument, so handlers for known metrics can only use state they already hold.
     */
    public static interface Visitor<T> {
        T visitOsLoadNorm();

        T visitJvmThreadsCount();

        T visitJvmHeapUsed();

        T visitJvmHeapMax();

        T visitRatioOfJvmHeapUsed();

        T visitJvmUptime();

        T visitProcessCpuUtilization();

        T visitMemoryPhysicalTotal();

        T visitMemoryPhysicalUsed();

        T visitUploadByteCount();

        T visitExtractsRunningCount();

        T visitExtractsDuration();

        T visitExtractQueueSize();

        T visitAgentDiskSpaceUsable();

        T visitAgentDiskSpaceTotal();

        T visitAgentDiskSpaceUsablePercentage();

        T visitAgentDiskSpaceUsed();

        T visitAgentDiskSpaceUsedPercentage();

        T visitAgentVersionStaleTime();

        T visitAgentManagerVersionStaleTime();

        T visitAgentLastHeartbeatTime();

        T visitAgentManagerLastHeartbeatTime();

        T visitKeystoreCertsSecondsUntilSoonestExpiration();

        T visitTruststoreCertsSecondsUntilSoonestExpiration();

        /**
         * Receives the upper-cased name that valueOf stored, not the text as it arrived.
         */
        T visitUnknown(String unknownType);

        /**
         * Entry point to the staged builder. The returned type offers only visitOsLoadNorm, and
         * each step's return type exposes only the next step, so build cannot be called until
         * every handler has been supplied.
         */
        static <T> OsLoadNormStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<>();
        }
    }

    /**
     * Each stage interface has a single method whose return type is the next stage, fixing the
     * order from OS_LOAD_NORM to TRUSTSTORE_CERTS_SECONDS_UNTIL_SOONEST_EXPIRATION to match the
     * constant declarations. A skipped handler is a compile error rather than a null found at
     * visit time.
     */
    public interface OsLoadNormStageVisitorBuilder<T> {
        /**
        * A visitor to be invoked if {@link AgentMetric} is a {@link AgentMetric#OS_LOAD_NORM}
        */
        JvmThreadsCountStageVisitorBuilder<T> visitOsLoadNorm(@Nonnull Supplier<T> osLoadNormVisitor);
    }

    /**
     * The second link of the chain; reordering these interfaces changes the call order every
     * builder user must follow, which breaks existing call sites at compile time.
     */
    public interface JvmThreadsCountStageVisitorBuilder<T> {
        /**
        * A visitor to be invoked if {@link AgentMetric} is a {@link AgentMetric#JVM_THREADS_COUNT}
        */
        JvmHeapUsedStageVisitorBuilder<T> visitJvmThreadsCount(@Nonnull Supplier<T> jvmThreadsCountVisitor);
    }

    public interface JvmHeapUsedStageVisitorBuilder<T> {
        /**
        * A visitor to be invoked if {@link AgentMetric} is a {@link AgentMetric#JVM_HEAP_USED}
        */
        JvmHeapMaxStageVisitorBuilder<T> visitJvmHeapUsed(@Nonnull Supplier<T> jvmHeapUsedVisitor);
    }

    public interface JvmHeapMaxStageVisitorBuilder<T> {
        /**
        * A visitor to be invoked if {@link AgentMetric} is a {@link AgentMetric#JVM_HEAP_MAX}
        */
        RatioOfJvmHeapUsedStageVisitorBuilder<T> visitJvmHeapMax(@Nonnull Supplier<T> jvmHeapMaxVisitor);
    }

    public interface RatioOfJvmHeapUsedStageVisitorBuilder<T> {
        /**
        * A visitor to be invoked if {@link AgentMetric} is a {@link AgentMetric#RATIO_OF_JVM_HEAP_USED}
        */
        JvmUptimeStageVisitorBuilder<T> visitRatioOfJvmHeapUsed(@Nonnull Supplier<T> ratioOfJvmHeapUsedVisitor);
    }

    public interface JvmUptimeStageVisitorBuilder<T> {
        /**
        * A visitor to be invoked if {@link AgentMetric} is a {@link AgentMetric#JVM_UPTIME}
        */
        ProcessCpuUtilizationStageVisitorBuilder<T> visitJvmUptime(@Nonnull Supplier<T> jvmUptimeVisitor);
    }

    public interface ProcessCpuUtilizationStageVisitorBuilder<T> {
        /**
        * A visitor to be invoked if {@link AgentMetric} is a {@link AgentMetric#PROCESS_CPU_UTILIZATION}
        */
        MemoryPhysicalTotalStageVisitorBuilder<T> visitProcessCpuUtilization(@Nonnull Supplier<T> processCpuUtilizationVisitor);
    }

    public interface MemoryPhysicalTotalStageVisitorBuilder<T> {
        /**
        * A visitor to be invoked if {@link AgentMetric} is a {@link AgentMetric#MEMORY_PHYSICAL_TOTAL}
        */
        MemoryPhysicalUsedStageVisitorBuilder<T> visitMemoryPhysicalTotal(@Nonnull Supplier<T> memoryPhysicalTotalVisitor);
    }

    public interface MemoryPhysicalUsedStageVisitorBuilder<T> {
        /**
        * A visitor to be invoked if {@link AgentMetric} is a {@link AgentMetric#MEMORY_PHYSICAL_USED}
        */
        UploadByteCountStageVisitorBuilder<T> visitMemoryPhysicalUsed(@Nonnull Supplier<T> memoryPhysicalUsedVisitor);
    }

    public interface UploadByteCountStageVisitorBuilder<T> {
        /**
        * A visitor to be invoked if {@link AgentMetric} is a {@link AgentMetric#UPLOAD_BYTE_COUNT}
        */
        ExtractsRunningCountStageVisitorBuilder<T> visitUploadByteCount(@Nonnull Supplier<T> uploadByteCountVisitor);
    }

    public interface ExtractsRunningCountStageVisitorBuilder<T> {
        /**
        * A visitor to be invoked if {@link AgentMetric} is a {@link AgentMetric#EXTRACTS_RUNNING_COUNT}
        */
        ExtractsDurationStageVisitorBuilder<T> visitExtractsRunningCount(@Nonnull Supplier<T> extractsRunningCountVisitor);
    }

    public interface ExtractsDurationStageVisitorBuilder<T> {
        /**
        * A visitor to be invoked if {@link AgentMetric} is a {@link AgentMetric#EXTRACTS_DURATION}
        */
        ExtractQueueSizeStageVisitorBuilder<T> visitExtractsDuration(@Nonnull Supplier<T> extractsDurationVisitor);
    }

    public interface ExtractQueueSizeStageVisitorBuilder<T> {
        /**
        * A visitor to be invoked if {@link AgentMetric} is a {@link AgentMetric#EXTRACT_QUEUE_SIZE}
        */
        AgentDiskSpaceUsableStageVisitorBuilder<T> visitExtractQueueSize(@Nonnull Supplier<T> extractQueueSizeVisitor);
    }

    /**
     * Disk metrics take five consecutive stages here, each handled separately even though the
     * names are close, so usable, total and their percentage forms need distinct handlers.
     */
    public interface AgentDiskSpaceUsableStageVisitorBuilder<T> {
        /**
        * A visitor to be invoked if {@link AgentMetric} is a {@link AgentMetric#AGENT_DISK_SPACE_USABLE}
        */
        AgentDiskSpaceTotalStageVisitorBuilder<T> visitAgentDiskSpaceUsable(@Nonnull Supplier<T> agentDiskSpaceUsableVisitor);
    }

    public interface AgentDiskSpaceTotalStageVisitorBuilder<T> {
        /**
        * A visitor to be invoked if {@link AgentMetric} is a {@link AgentMetric#AGENT_DISK_SPACE_TOTAL}
        */
        AgentDiskSpaceUsablePercentageStageVisitorBuilder<T> visitAgentDiskSpaceTotal(@Nonnull Supplier<T> agentDiskSpaceTotalVisitor);
    }

    public interface AgentDiskSpaceUsablePercentageStageVisitorBuilder<T> {
        /**
        * A visitor to be invoked if {@link AgentMetric} is a {@link AgentMetric#AGENT_DISK_SPACE_USABLE_PERCENTAGE}
        */
        AgentDiskSpaceUsedStageVisitorBuilder<T> visitAgentDiskSpaceUsablePercentage(@Nonnull Supplier<T> agentDiskSpaceUsablePercentageVisitor);
    }

    public interface AgentDiskSpaceUsedStageVisitorBuilder<T> {
        /**
        * A visitor to be invoked if {@link AgentMetric} is a {@link AgentMetric#AGENT_DISK_SPACE_USED}
        */
        AgentDiskSpaceUsedPercentageStageVisitorBuilder<T> visitAgentDiskSpaceUsed(@Nonnull Supplier<T> agentDiskSpaceUsedVisitor);
    }

    public interface AgentDiskSpaceUsedPercentageStageVisitorBuilder<T> {
        /**
        * A visitor to be invoked if {@link AgentMetric} is a {@link AgentMetric#AGENT_DISK_SPACE_USED_PERCENTAGE}
        */
        AgentVersionStaleTimeStageVisitorBuilder<T> visitAgentDiskSpaceUsedPercentage(@Nonnull Supplier<T> agentDiskSpaceUsedPercentageVisitor);
    }

    public interface AgentVersionStaleTimeStageVisitorBuilder<T> {
        /**
        * A visitor to be invoked if {@link AgentMetric} is a {@link AgentMetric#AGENT_VERSION_STALE_TIME}
        */
        AgentManagerVersionStaleTimeStageVisitorBuilder<T> visitAgentVersionStaleTime(@Nonnull Supplier<T> agentVersionStaleTimeVisitor);
    }

    public interface AgentManagerVersionStaleTimeStageVisitorBuilder<T> {
        /**
        * A visitor to be invoked if {@link AgentMetric} is a {@link AgentMetric#AGENT_MANAGER_VERSION_STALE_TIME}
        */
        AgentLastHeartbeatTimeStageVisitorBuilder<T> visitAgentManagerVersionStaleTime(@Nonnull Supplier<T> agentManagerVersionStaleTimeVisitor);
    }

    public interface AgentLastHeartbeatTimeStageVisitorBuilder<T> {
        /**
        * A visitor to be invoked if {@link AgentMetric} is a {@link AgentMetric#AGENT_LAST_HEARTBEAT_TIME}
        */
        AgentManagerLastHeartbeatTimeStageVisitorBuilder<T> visitAgentLastHeartbeatTime(@Nonnull Supplier<T> agentLastHeartbeatTimeVisitor);
    }

    public interface AgentManagerLastHeartbeatTimeStageVisitorBuilder<T> {
        /**
        * A visitor to be invoked if {@link AgentMetric} is a {@link AgentMetric#AGENT_MANAGER_LAST_HEARTBEAT_TIME}
        */
        KeystoreCertsSecondsUntilSoonestExpirationStageVisitorBuilder<T> visitAgentManagerLastHeartbeatTime(@Nonnull Supplier<T> agentManagerLastHeartbeatTimeVisitor);
    }

    public interface KeystoreCertsSecondsUntilSoonestExpirationStageVisitorBuilder<T> {
        /**
        * A visitor to be invoked if {@link AgentMetric} is a {@link AgentMetric#KEYSTORE_CERTS_SECONDS_UNTIL_SOONEST_EXPIRATION}
        */
        TruststoreCertsSecondsUntilSoonestExpirationStageVisitorBuilder<T> visitKeystoreCertsSecondsUntilSoonestExpiration(@Nonnull Supplier<T> keystoreCertsSecondsUntilSoonestExpirationVisitor);
    }

    /**
     * Last known-metric stage; its return type leads to the unknown-name choice, not straight to
     * build.
     */
    public interface TruststoreCertsSecondsUntilSoonestExpirationStageVisitorBuilder<T> {
        /**
        * A visitor to be invoked if {@link AgentMetric} is a {@link AgentMetric#TRUSTSTORE_CERTS_SECONDS_UNTIL_SOONEST_EXPIRATION}
        */
        UnknownStageVisitorBuilder<T> visitTruststoreCertsSecondsUntilSoonestExpiration(@Nonnull Supplier<T> truststoreCertsSecondsUntilSoonestExpirationVisitor);
    }

    /**
     * The final required choice: supply a function that receives the unknown name, or opt into
     * throwing. Both methods lead to the completed stage, so one of them must be called.
     */
    public interface UnknownStageVisitorBuilder<T> {
        /**
        * A visitor to be invoked if {@link AgentMetric} holds an unknown value
        */
        Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> unknownVisitor);

        /**
        * Throw {@link SafeIllegalArgumentException} when visiting an unknown union value
        */
        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    /**
     * Reached only after the unknown-name choice, so a Visitor built here has a handler behind
     * every method.
     */
    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }

    /**
     * A single mutable object implements every stage and returns itself from each step, so the
     * stage interfaces only narrow which method the caller may call next. A caller that kept a
     * reference typed as an earlier stage can call that step again, and the later call replaces
     * the stored handler.
     */
    private static final class VisitorBuilder<T>
            implements OsLoadNormStageVisitorBuilder<T>,
                    JvmThreadsCountStageVisitorBuilder<T>,
                    JvmHeapUsedStageVisitorBuilder<T>,
                    JvmHeapMaxStageVisitorBuilder<T>,
                    RatioOfJvmHeapUsedStageVisitorBuilder<T>,
                    JvmUptimeStageVisitorBuilder<T>,
                    ProcessCpuUtilizationStageVisitorBuilder<T>,
                    MemoryPhysicalTotalStageVisitorBuilder<T>,
                    MemoryPhysicalUsedStageVisitorBuilder<T>,
                    UploadByteCountStageVisitorBuilder<T>,
                    ExtractsRunningCountStageVisitorBuilder<T>,
                    ExtractsDurationStageVisitorBuilder<T>,
                    ExtractQueueSizeStageVisitorBuilder<T>,
                    AgentDiskSpaceUsableStageVisitorBuilder<T>,
                    AgentDiskSpaceTotalStageVisitorBuilder<T>,
                    AgentDiskSpaceUsablePercentageStageVisitorBuilder<T>,
                    AgentDiskSpaceUsedStageVisitorBuilder<T>,
                    AgentDiskSpaceUsedPercentageStageVisitorBuilder<T>,
                    AgentVersionStaleTimeStageVisitorBuilder<T>,
                    AgentManagerVersionStaleTimeStageVisitorBuilder<T>,
                    AgentLastHeartbeatTimeStageVisitorBuilder<T>,
                    AgentManagerLastHeartbeatTimeStageVisitorBuilder<T>,
                    KeystoreCertsSecondsUntilSoonestExpirationStageVisitorBuilder<T>,
                    TruststoreCertsSecondsUntilSoonestExpirationStageVisitorBuilder<T>,
                    UnknownStageVisitorBuilder<T>,
                    Completed_StageVisitorBuilder<T> {
        // Each handler field stays null until its stage method runs. Driving the builder through
        // the stages sets all of them before build is reachable.
        private Supplier<T> osLoadNormVisitor;

        private Supplier<T> jvmThreadsCountVisitor;

        private Supplier<T> jvmHeapUsedVisitor;

        private Supplier<T> jvmHeapMaxVisitor;

        private Supplier<T> ratioOfJvmHeapUsedVisitor;

        private Supplier<T> jvmUptimeVisitor;

        private Supplier<T> processCpuUtilizationVisitor;

        private Supplier<T> memoryPhysicalTotalVisitor;

        private Supplier<T> memoryPhysicalUsedVisitor;

        private Supplier<T> uploadByteCountVisitor;

        private Supplier<T> extractsRunningCountVisitor;

        private Supplier<T> extractsDurationVisitor;

        private Supplier<T> extractQueueSizeVisitor;

        private Supplier<T> agentDiskSpaceUsableVisitor;

        private Supplier<T> agentDiskSpaceTotalVisitor;

        private Supplier<T> agentDiskSpaceUsablePercentageVisitor;

        private Supplier<T> agentDiskSpaceUsedVisitor;

        private Supplier<T> agentDiskSpaceUsedPercentageVisitor;

        private Supplier<T> agentVersionStaleTimeVisitor;

        private Supplier<T> agentManagerVersionStaleTimeVisitor;

        private Supplier<T> agentLastHeartbeatTimeVisitor;

        private Supplier<T> agentManagerLastHeartbeatTimeVisitor;

        private Supplier<T> keystoreCertsSecondsUntilSoonestExpirationVisitor;

        private Supplier<T> truststoreCertsSecondsUntilSoonestExpirationVisitor;

        // Set by visitUnknown to a wrapper of the caller's function, or by throwOnUnknown to a
        // lambda that throws.
        private Function<@Safe String, T> unknownVisitor;

        // Private so the builder is reached only through Visitor.builder(), which types it as the
        // first stage.
        private VisitorBuilder() {}

        @Override
        public JvmThreadsCountStageVisitorBuilder<T> visitOsLoadNorm(@Nonnull Supplier<T> visitor) {
            // Null is rejected as the visitor is assembled, so a missing handler surfaces here
            // rather than when a metric is later visited. Each stage method below repeats this
            // check with its own message.
            Preconditions.checkNotNull(visitor, "osLoadNormVisitor cannot be null");
            // Storing and then returning this moves the caller to the next stage on the same
            // object; no copy is made.
            this.osLoadNormVisitor = visitor;
            return this;
        }

        @Override
        public JvmHeapUsedStageVisitorBuilder<T> visitJvmThreadsCount(@Nonnull Supplier<T> visitor) {
            Preconditions.checkNotNull(visitor, "jvmThreadsCountVisitor cannot be null");
            this.jvmThreadsCountVisitor = visitor;
            return this;
        }

        @Override
        public JvmHeapMaxStageVisitorBuilder<T> visitJvmHeapUsed(@Nonnull Supplier<T> visitor) {
            Preconditions.checkNotNull(visitor, "jvmHeapUsedVisitor cannot be null");
            this.jvmHeapUsedVisitor = visitor;
            return this;
        }

        @Override
        public RatioOfJvmHeapUsedStageVisitorBuilder<T> visitJvmHeapMax(@Nonnull Supplier<T> visitor) {
            Preconditions.checkNotNull(visitor, "jvmHeapMaxVisitor cannot be null");
            this.jvmHeapMaxVisitor = visitor;
            return this;
        }

        @Override
        public JvmUptimeStageVisitorBuilder<T> visitRatioOfJvmHeapUsed(@Nonnull Supplier<T> visitor) {
            Preconditions.checkNotNull(visitor, "ratioOfJvmHeapUsedVisitor cannot be null");
            this.ratioOfJvmHeapUsedVisitor = visitor;
            return this;
        }

        @Override
        public ProcessCpuUtilizationStageVisitorBuilder<T> visitJvmUptime(@Nonnull Supplier<T> visitor) {
            Preconditions.checkNotNull(visitor, "jvmUptimeVisitor cannot be null");
            this.jvmUptimeVisitor = visitor;
            return this;
        }

        @Override
        public MemoryPhysicalTotalStageVisitorBuilder<T> visitProcessCpuUtilization(@Nonnull Supplier<T> visitor) {
            Preconditions.checkNotNull(visitor, "processCpuUtilizationVisitor cannot be null");
            this.processCpuUtilizationVisitor = visitor;
            return this;
        }

        @Override
        public MemoryPhysicalUsedStageVisitorBuilder<T> visitMemoryPhysicalTotal(@Nonnull Supplier<T> visitor) {
            Preconditions.checkNotNull(visitor, "memoryPhysicalTotalVisitor cannot be null");
            this.memoryPhysicalTotalVisitor = visitor;
            return this;
        }

        @Override
        public UploadByteCountStageVisitorBuilder<T> visitMemoryPhysicalUsed(@Nonnull Supplier<T> visitor) {
            Preconditions.checkNotNull(visitor, "memoryPhysicalUsedVisitor cannot be null");
            this.memoryPhysicalUsedVisitor = visitor;
            return this;
        }

        @Override
        public ExtractsRunningCountStageVisitorBuilder<T> visitUploadByteCount(@Nonnull Supplier<T> visitor) {
            Preconditions.checkNotNull(visitor, "uploadByteCountVisitor cannot be null");
            this.uploadByteCountVisitor = visitor;
            return this;
        }

        @Override
        public ExtractsDurationStageVisitorBuilder<T> visitExtractsRunningCount(@Nonnull Supplier<T> visitor) {
            Preconditions.checkNotNull(visitor, "extractsRunningCountVisitor cannot be null");
            this.extractsRunningCountVisitor = visitor;
            return this;
        }

        @Override
        public ExtractQueueSizeStageVisitorBuilder<T> visitExtractsDuration(@Nonnull Supplier<T> visitor) {
            Preconditions.checkNotNull(visitor, "extractsDurationVisitor cannot be null");
            this.extractsDurationVisitor = visitor;
            return this;
        }

        @Override
        public AgentDiskSpaceUsableStageVisitorBuilder<T> visitExtractQueueSize(@Nonnull Supplier<T> visitor) {
            Preconditions.checkNotNull(visitor, "extractQueueSizeVisitor cannot be null");
            this.extractQueueSizeVisitor = visitor;
            return this;
        }

        @Override
        public AgentDiskSpaceTotalStageVisitorBuilder<T> visitAgentDiskSpaceUsable(@Nonnull Supplier<T> visitor) {
            Preconditions.checkNotNull(visitor, "agentDiskSpaceUsableVisitor cannot be null");
            this.agentDiskSpaceUsableVisitor = visitor;
            return this;
        }

        @Override
        public AgentDiskSpaceUsablePercentageStageVisitorBuilder<T> visitAgentDiskSpaceTotal(
                @Nonnull Supplier<T> visitor) {
            Preconditions.checkNotNull(visitor, "agentDiskSpaceTotalVisitor cannot be null");
            this.agentDiskSpaceTotalVisitor = visitor;
            return this;
        }

        @Override
        public AgentDiskSpaceUsedStageVisitorBuilder<T> visitAgentDiskSpaceUsablePercentage(
                @Nonnull Supplier<T> visitor) {
            Preconditions.checkNotNull(visitor, "agentDiskSpaceUsablePercentageVisitor cannot be null");
            this.agentDiskSpaceUsablePercentageVisitor = visitor;
            return this;
        }

        @Override
        public AgentDiskSpaceUsedPercentageStageVisitorBuilder<T> visitAgentDiskSpaceUsed(
                @Nonnull Supplier<T> visitor) {
            Preconditions.checkNotNull(visitor, "agentDiskSpaceUsedVisitor cannot be null");
            this.agentDiskSpaceUsedVisitor = visitor;
            return this;
        }

        @Override
        public AgentVersionStaleTimeStageVisitorBuilder<T> visitAgentDiskSpaceUsedPercentage(
                @Nonnull Supplier<T> visitor) {
            Preconditions.checkNotNull(visitor, "agentDiskSpaceUsedPercentageVisitor cannot be null");
            this.agentDiskSpaceUsedPercentageVisitor = visitor;
            return this;
        }

        @Override
        public AgentManagerVersionStaleTimeStageVisitorBuilder<T> visitAgentVersionStaleTime(
                @Nonnull Supplier<T> visitor) {
            Preconditions.checkNotNull(visitor, "agentVersionStaleTimeVisitor cannot be null");
            this.agentVersionStaleTimeVisitor = visitor;
            return this;
        }

        @Override
        public AgentLastHeartbeatTimeStageVisitorBuilder<T> visitAgentManagerVersionStaleTime(
                @Nonnull Supplier<T> visitor) {
            Preconditions.checkNotNull(visitor, "agentManagerVersionStaleTimeVisitor cannot be null");
            this.agentManagerVersionStaleTimeVisitor = visitor;
            return this;
        }

        @Override
        public AgentManagerLastHeartbeatTimeStageVisitorBuilder<T> visitAgentLastHeartbeatTime(
                @Nonnull Supplier<T> visitor) {
            Preconditions.checkNotNull(visitor, "agentLastHeartbeatTimeVisitor cannot be null");
            this.agentLastHeartbeatTimeVisitor = visitor;
            return this;
        }

        @Override
        public KeystoreCertsSecondsUntilSoonestExpirationStageVisitorBuilder<T> visitAgentManagerLastHeartbeatTime(
                @Nonnull Supplier<T> visitor) {
            Preconditions.checkNotNull(visitor, "agentManagerLastHeartbeatTimeVisitor cannot be null");
            this.agentManagerLastHeartbeatTimeVisitor = visitor;
            return this;
        }

        @Override
        public TruststoreCertsSecondsUntilSoonestExpirationStageVisitorBuilder<T>
                visitKeystoreCertsSecondsUntilSoonestExpiration(@Nonnull Supplier<T> visitor) {
            Preconditions.checkNotNull(visitor, "keystoreCertsSecondsUntilSoonestExpirationVisitor cannot be null");
            this.keystoreCertsSecondsUntilSoonestExpirationVisitor = visitor;
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> visitTruststoreCertsSecondsUntilSoonestExpiration(
                @Nonnull Supplier<T> visitor) {
            // The last known-metric setter; after it the caller must pick how unknown names are
            // handled.
            Preconditions.checkNotNull(visitor, "truststoreCertsSecondsUntilSoonestExpirationVisitor cannot be null");
            this.truststoreCertsSecondsUntilSoonestExpirationVisitor = visitor;
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> visitor) {
            // Checked here because the lambda on the next line would otherwise hold a null
            // function and fail only when an unknown name is visited.
            Preconditions.checkNotNull(visitor, "unknownVisitor cannot be null");
            // Wraps the caller's function in a lambda that forwards its argument; visiting an
            // unknown name has the same result as calling the function directly.
            this.unknownVisitor = unknownType -> visitor.apply(unknownType);
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // The lambda throws instead of returning, so it fits the Function type for any T. The
            // unknown name is attached as a SafeArg so it travels with the exception: visiting
            // valueOf("foo") throws with unknownType FOO.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException("Unknown variant of the 'AgentMetric' union",
                        SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Every field is copied into a local so the anonymous Visitor captures these
            // references as of this call. Anonymous classes can only capture effectively final
            // locals, and the Visitor never reads the builder's fields again, so later calls on
            // the builder do not change a visitor already built.
            Supplier<T> osLoadNormVisitor = this.osLoadNormVisitor;
            Supplier<T> jvmThreadsCountVisitor = this.jvmThreadsCountVisitor;
            Supplier<T> jvmHeapUsedVisitor = this.jvmHeapUsedVisitor;
            Supplier<T> jvmHeapMaxVisitor = this.jvmHeapMaxVisitor;
            Supplier<T> ratioOfJvmHeapUsedVisitor = this.ratioOfJvmHeapUsedVisitor;
            Supplier<T> jvmUptimeVisitor = this.jvmUptimeVisitor;
            Supplier<T> processCpuUtilizationVisitor = this.processCpuUtilizationVisitor;
            Supplier<T> memoryPhysicalTotalVisitor = this.memoryPhysicalTotalVisitor;
            Supplier<T> memoryPhysicalUsedVisitor = this.memoryPhysicalUsedVisitor;
            Supplier<T> uploadByteCountVisitor = this.uploadByteCountVisitor;
            Supplier<T> extractsRunningCountVisitor = this.extractsRunningCountVisitor;
            Supplier<T> extractsDurationVisitor = this.extractsDurationVisitor;
            Supplier<T> extractQueueSizeVisitor = this.extractQueueSizeVisitor;
            Supplier<T> agentDiskSpaceUsableVisitor = this.agentDiskSpaceUsableVisitor;
            Supplier<T> agentDiskSpaceTotalVisitor = this.agentDiskSpaceTotalVisitor;
            Supplier<T> agentDiskSpaceUsablePercentageVisitor = this.agentDiskSpaceUsablePercentageVisitor;
            Supplier<T> agentDiskSpaceUsedVisitor = this.agentDiskSpaceUsedVisitor;
            Supplier<T> agentDiskSpaceUsedPercentageVisitor = this.agentDiskSpaceUsedPercentageVisitor;
            Supplier<T> agentVersionStaleTimeVisitor = this.agentVersionStaleTimeVisitor;
            Supplier<T> agentManagerVersionStaleTimeVisitor = this.agentManagerVersionStaleTimeVisitor;
            Supplier<T> agentLastHeartbeatTimeVisitor = this.agentLastHeartbeatTimeVisitor;
            Supplier<T> agentManagerLastHeartbeatTimeVisitor = this.agentManagerLastHeartbeatTimeVisitor;
            Supplier<T> keystoreCertsSecondsUntilSoonestExpirationVisitor =
                    this.keystoreCertsSecondsUntilSoonestExpirationVisitor;
            Supplier<T> truststoreCertsSecondsUntilSoonestExpirationVisitor =
                    this.truststoreCertsSecondsUntilSoonestExpirationVisitor;
            // Holds whichever unknown-name handler was set last before build was called.
            Function<@Safe String, T> unknownVisitor = this.unknownVisitor;
            // Each method calls only its stored handler and returns its result. Handlers were
            // checked for null as they were set, so a visitor built through the stages calls no
            // null handler.
            return new Visitor<T>() {
                @Override
                public T visitOsLoadNorm() {
                    // The handler runs on every visit, not once at build, so a Supplier with side
                    // effects repeats them for each OS_LOAD_NORM metric visited.
                    return osLoadNormVisitor.get();
                }

                @Override
                public T visitJvmThreadsCount() {
                    return jvmThreadsCountVisitor.get();
                }

                @Override
                public T visitJvmHeapUsed() {
                    return jvmHeapUsedVisitor.get();
                }

                @Override
                public T visitJvmHeapMax() {
                    return jvmHeapMaxVisitor.get();
                }

                @Override
                public T visitRatioOfJvmHeapUsed() {
                    return ratioOfJvmHeapUsedVisitor.get();
                }

                @Override
                public T visitJvmUptime() {
                    return jvmUptimeVisitor.get();
                }

                @Override
                public T visitProcessCpuUtilization() {
                    return processCpuUtilizationVisitor.get();
                }

                @Override
                public T visitMemoryPhysicalTotal() {
                    return memoryPhysicalTotalVisitor.get();
                }

                @Override
                public T visitMemoryPhysicalUsed() {
                    return memoryPhysicalUsedVisitor.get();
                }

                @Override
                public T visitUploadByteCount() {
                    return uploadByteCountVisitor.get();
                }

                @Override
                public T visitExtractsRunningCount() {
                    return extractsRunningCountVisitor.get();
                }

                @Override
                public T visitExtractsDuration() {
                    return extractsDurationVisitor.get();
                }

                @Override
                public T visitExtractQueueSize() {
                    return extractQueueSizeVisitor.get();
                }

                @Override
                public T visitAgentDiskSpaceUsable() {
                    return agentDiskSpaceUsableVisitor.get();
                }

                @Override
                public T visitAgentDiskSpaceTotal() {
                    return agentDiskSpaceTotalVisitor.get();
                }

                @Override
                public T visitAgentDiskSpaceUsablePercentage() {
                    return agentDiskSpaceUsablePercentageVisitor.get();
                }

                @Override
                public T visitAgentDiskSpaceUsed() {
                    return agentDiskSpaceUsedVisitor.get();
                }

                @Override
                public T visitAgentDiskSpaceUsedPercentage() {
                    return agentDiskSpaceUsedPercentageVisitor.get();
                }

                @Override
                public T visitAgentVersionStaleTime() {
                    return agentVersionStaleTimeVisitor.get();
                }

                @Override
                public T visitAgentManagerVersionStaleTime() {
                    return agentManagerVersionStaleTimeVisitor.get();
                }

                @Override
                public T visitAgentLastHeartbeatTime() {
                    return agentLastHeartbeatTimeVisitor.get();
                }

                @Override
                public T visitAgentManagerLastHeartbeatTime() {
                    return agentManagerLastHeartbeatTimeVisitor.get();
                }

                @Override
                public T visitKeystoreCertsSecondsUntilSoonestExpiration() {
                    return keystoreCertsSecondsUntilSoonestExpirationVisitor.get();
                }

                @Override
                public T visitTruststoreCertsSecondsUntilSoonestExpiration() {
                    return truststoreCertsSecondsUntilSoonestExpirationVisitor.get();
                }

                @Override
                public T visitUnknown(String unknownType) {
                    // The only method given an argument: the name from accept, passed either to
                    // the caller's function or to the throwing lambda from throwOnUnknown.
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    /**
     * Tags for the 24 known metrics plus UNKNOWN. A tag added here without a matching case in
     * accept is routed by its default label to visitUnknown with its string, so a new metric also
     * needs a constant, a valueOf case, an accept case, a Visitor method and a builder stage.
     */
    public static enum Value {
        OS_LOAD_NORM,
        JVM_THREADS_COUNT,
        JVM_HEAP_USED,
        JVM_HEAP_MAX,
        RATIO_OF_JVM_HEAP_USED,
        JVM_UPTIME,
        PROCESS_CPU_UTILIZATION,
        MEMORY_PHYSICAL_TOTAL,
        MEMORY_PHYSICAL_USED,
        UPLOAD_BYTE_COUNT,
        EXTRACTS_RUNNING_COUNT,
        EXTRACTS_DURATION,
        EXTRACT_QUEUE_SIZE,
        AGENT_DISK_SPACE_USABLE,
        AGENT_DISK_SPACE_TOTAL,
        AGENT_DISK_SPACE_USABLE_PERCENTAGE,
        AGENT_DISK_SPACE_USED,
        AGENT_DISK_SPACE_USED_PERCENTAGE,
        AGENT_VERSION_STALE_TIME,
        AGENT_MANAGER_VERSION_STALE_TIME,
        AGENT_LAST_HEARTBEAT_TIME,
        AGENT_MANAGER_LAST_HEARTBEAT_TIME,
        KEYSTORE_CERTS_SECONDS_UNTIL_SOONEST_EXPIRATION,
        TRUSTSTORE_CERTS_SECONDS_UNTIL_SOONEST_EXPIRATION,
        /**
         * No static constant holds this tag; it marks instances made by valueOf's default branch,
         * and accept routes it to visitUnknown.
         */
        UNKNOWN
    }
}
