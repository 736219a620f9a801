/*
 * Wraps a ResourceIdentifier as an immutable agent id whose JSON form is the bare rid, which
 * Jackson reads back through of. The byte form is the UTF-8 rid string, and fromBytes reverses
 * toBytes by parsing that string again through valueOf. hashedId and toHashedIds give short
 * digests of the rid string.
 */
package com.palantir.magritte.multiple.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.common.hash.Hashing;
import com.palantir.logsafe.Unsafe;
import com.palantir.ri.ResourceIdentifier;

import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.stream.Collectors;

import org.immutables.value.Value;

@Unsafe
@JsonDeserialize(as = ImmutableAgentId.class)
@JsonSerialize(as = ImmutableAgentId.class)
@Value.Immutable
public abstract class AgentId {

    @FunctionalInterface
    public interface AgentIdConsumer {
        void accept(AgentId agentId);
    }

    @Value.Parameter
    @JsonValue
    public abstract ResourceIdentifier rid();

    private static final int HASHED_NAME_TRUNCATED_LENGTH = 10;

    /**
     * Hashes the rid string with SHA-256, takes the 64-character lowercase hex form and keeps only
     * the first 10 characters, so equal rids always yield equal hashed ids.
     */
    public String hashedId() {
        return Hashing.sha256()
                .hashString(rid().toString(), StandardCharsets.UTF_8)
                .toString()
                .substring(0, HASHED_NAME_TRUNCATED_LENGTH);
    }

    @JsonCreator
    public static AgentId of(ResourceIdentifier rid) {
        return ImmutableAgentId.of(rid);
    }

    @Override
    public String toString() {
        return rid().toString();
    }

    public byte[] toBytes() {
        return rid().toString().getBytes(StandardCharsets.UTF_8);
    }

    public static AgentId fromBytes(byte[] bytes) {
        return AgentId.valueOf(new String(bytes, StandardCharsets.UTF_8));
    }

    public static AgentId valueOf(String rid) {
        return AgentId.of(ResourceIdentifier.of(rid));
    }

    /**
     * Because the result is a set, agents with the same hashed id collapse into one entry, and an
     * empty input gives an empty set.
     */
    public static Set<String> toHashedIds(Set<AgentId> agents) {
        return agents.stream().map(AgentId::hashedId).collect(Collectors.toSet());
    }
}
