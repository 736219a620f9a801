// Stand-in for the maker's SLS log-format spec library: one "wrapped.1" log line, i.e. a log of another
// entity (name, version) carried as a payload. Only service-log payloads are modelled.
package com.palantir.sls.spec.logging;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;
import java.util.Optional;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class WrappedLogV1 {
    private final String type;
    private final String entityName;
    private final String entityVersion;
    private final Payload payload;

    @JsonCreator
    public static WrappedLogV1 of(
            @JsonProperty("type") String type,
            @JsonProperty("entityName") String entityName,
            @JsonProperty("entityVersion") String entityVersion,
            @JsonProperty("payload") Payload payload) {
        return new WrappedLogV1(type, entityName, entityVersion, payload);
    }

    private WrappedLogV1(String type, String entityName, String entityVersion, Payload payload) {
        this.type = Objects.requireNonNull(type, "type cannot be null");
        this.entityName = Objects.requireNonNull(entityName, "entityName cannot be null");
        this.entityVersion = Objects.requireNonNull(entityVersion, "entityVersion cannot be null");
        this.payload = Objects.requireNonNull(payload, "payload cannot be null");
    }

    @JsonProperty("type")
    public String getType() {
        return type;
    }

    @JsonProperty("entityName")
    public String getEntityName() {
        return entityName;
    }

    @JsonProperty("entityVersion")
    public String getEntityVersion() {
        return entityVersion;
    }

    @JsonProperty("payload")
    public Payload getPayload() {
        return payload;
    }

    @Override
    public boolean equals(Object other) {
        return this == other
                || (other instanceof WrappedLogV1
                        && type.equals(((WrappedLogV1) other).type)
                        && entityName.equals(((WrappedLogV1) other).entityName)
                        && entityVersion.equals(((WrappedLogV1) other).entityVersion)
                        && payload.equals(((WrappedLogV1) other).payload));
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, entityName, entityVersion, payload);
    }

    @Override
    public String toString() {
        return "WrappedLogV1{type: " + type + ", entityName: " + entityName + ", entityVersion: " + entityVersion
                + ", payload: " + payload + "}";
    }

    /**
     * Tagged by "type": {"type": "serviceLogV1", "serviceLogV1": {...}}.
     */
    @JsonInclude(JsonInclude.Include.NON_ABSENT)
    public static final class Payload {
        private static final String SERVICE_LOG_V1 = "serviceLogV1";

        private final String type;
        private final Optional<ServiceLogV1> serviceLogV1;

        @JsonCreator
        private Payload(
                @JsonProperty("type") String type,
                @JsonProperty(SERVICE_LOG_V1) Optional<ServiceLogV1> serviceLogV1) {
            this.type = Objects.requireNonNull(type, "type cannot be null");
            // A payload whose type is not serviceLogV1 keeps only its type here, unlike a Conjure
            // union, which keeps the unknown member's value.
            this.serviceLogV1 = serviceLogV1 == null ? Optional.empty() : serviceLogV1;
        }

        public static Payload serviceLogV1(ServiceLogV1 value) {
            return new Payload(SERVICE_LOG_V1, Optional.of(value));
        }

        @JsonProperty("type")
        public String getType() {
            return type;
        }

        @JsonProperty(SERVICE_LOG_V1)
        public Optional<ServiceLogV1> getServiceLogV1() {
            return serviceLogV1;
        }

        @Override
        public boolean equals(Object obj) {
            return this == obj
                    || (obj instanceof Payload
                            && type.equals(((Payload) obj).type)
                            && serviceLogV1.equals(((Payload) obj).serviceLogV1));
        }

        @Override
        public int hashCode() {
            return Objects.hash(type, serviceLogV1);
        }

        @Override
        public String toString() {
            return "Payload{type: " + type + ", serviceLogV1: " + serviceLogV1 + "}";
        }
    }
}
