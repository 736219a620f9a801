// Stand-in for the maker's SLS log-format spec library: one "service.1" log line as a JSON bean.
package com.palantir.sls.spec.logging;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.time.OffsetDateTime;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

@JsonDeserialize(builder = ServiceLogV1.Builder.class)
@JsonInclude(JsonInclude.Include.NON_ABSENT)
public final class ServiceLogV1 {
    private final String type;
    private final LogLevel level;
    private final OffsetDateTime time;
    private final Optional<String> origin;
    private final Optional<String> thread;
    private final String message;
    private final Map<String, Object> params;
    private final Map<String, Object> unsafeParams;
    private final Map<String, String> tags;
    private final Optional<String> stacktrace;

    private ServiceLogV1(Builder b) {
        this.type = Objects.requireNonNull(b.type, "type cannot be null");
        this.level = Objects.requireNonNull(b.level, "level cannot be null");
        this.time = Objects.requireNonNull(b.time, "time cannot be null");
        this.origin = b.origin;
        this.thread = b.thread;
        this.message = Objects.requireNonNull(b.message, "message cannot be null");
        this.params = Collections.unmodifiableMap(new LinkedHashMap<>(b.params));
        this.unsafeParams = Collections.unmodifiableMap(new LinkedHashMap<>(b.unsafeParams));
        this.tags = Collections.unmodifiableMap(new LinkedHashMap<>(b.tags));
        this.stacktrace = b.stacktrace;
    }

    @JsonProperty("type")
    public String getType() {
        return type;
    }

    @JsonProperty("level")
    public LogLevel getLevel() {
        return level;
    }

    @JsonProperty("time")
    public OffsetDateTime getTime() {
        return time;
    }

    @JsonProperty("origin")
    public Optional<String> getOrigin() {
        return origin;
    }

    @JsonProperty("thread")
    public Optional<String> getThread() {
        return thread;
    }

    @JsonProperty("message")
    public String getMessage() {
        return message;
    }

    @JsonProperty("params")
    public Map<String, Object> getParams() {
        return params;
    }

    @JsonProperty("unsafeParams")
    public Map<String, Object> getUnsafeParams() {
        return unsafeParams;
    }

    @JsonProperty("tags")
    public Map<String, String> getTags() {
        return tags;
    }

    @JsonProperty("stacktrace")
    public Optional<String> getStacktrace() {
        return stacktrace;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ServiceLogV1)) {
            return false;
        }
        ServiceLogV1 o = (ServiceLogV1) other;
        return type.equals(o.type) && level == o.level && time.equals(o.time) && origin.equals(o.origin)
                && thread.equals(o.thread) && message.equals(o.message) && params.equals(o.params)
                && unsafeParams.equals(o.unsafeParams) && tags.equals(o.tags) && stacktrace.equals(o.stacktrace);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, level, time, origin, thread, message, params, unsafeParams, tags, stacktrace);
    }

    @Override
    public String toString() {
        return "ServiceLogV1{type: " + type + ", level: " + level + ", time: " + time + ", origin: " + origin
                + ", thread: " + thread + ", message: " + message + ", params: " + params + ", unsafeParams: "
                + unsafeParams + ", tags: " + tags + ", stacktrace: " + stacktrace + "}";
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Map setters taking a whole map replace the field; the key/value forms add one entry.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private String type;
        private LogLevel level;
        private OffsetDateTime time;
        private Optional<String> origin = Optional.empty();
        private Optional<String> thread = Optional.empty();
        private String message;
        private final Map<String, Object> params = new LinkedHashMap<>();
        private final Map<String, Object> unsafeParams = new LinkedHashMap<>();
        private final Map<String, String> tags = new LinkedHashMap<>();
        private Optional<String> stacktrace = Optional.empty();

        private Builder() {}

        public Builder from(ServiceLogV1 other) {
            type(other.getType());
            level(other.getLevel());
            time(other.getTime());
            origin(other.getOrigin());
            thread(other.getThread());
            message(other.getMessage());
            params(other.getParams());
            unsafeParams(other.getUnsafeParams());
            tags(other.getTags());
            stacktrace(other.getStacktrace());
            return this;
        }

        @JsonSetter("type")
        public Builder type(String value) {
            this.type = Objects.requireNonNull(value, "type cannot be null");
            return this;
        }

        @JsonSetter("level")
        public Builder level(LogLevel value) {
            this.level = Objects.requireNonNull(value, "level cannot be null");
            return this;
        }

        @JsonSetter("time")
        public Builder time(OffsetDateTime value) {
            this.time = Objects.requireNonNull(value, "time cannot be null");
            return this;
        }

        @JsonSetter("origin")
        public Builder origin(Optional<String> value) {
            this.origin = Objects.requireNonNull(value, "origin cannot be null");
            return this;
        }

        public Builder origin(String value) {
            return origin(Optional.of(value));
        }

        @JsonSetter("thread")
        public Builder thread(Optional<String> value) {
            this.thread = Objects.requireNonNull(value, "thread cannot be null");
            return this;
        }

        public Builder thread(String value) {
            return thread(Optional.of(value));
        }

        @JsonSetter("message")
        public Builder message(String value) {
            this.message = Objects.requireNonNull(value, "message cannot be null");
            return this;
        }

        @JsonSetter("params")
        public Builder params(Map<String, ?> value) {
            this.params.clear();
            this.params.putAll(value);
            return this;
        }

        public Builder params(String key, Object value) {
            this.params.put(key, value);
            return this;
        }

        @JsonSetter("unsafeParams")
        public Builder unsafeParams(Map<String, ?> value) {
            this.unsafeParams.clear();
            this.unsafeParams.putAll(value);
            return this;
        }

        public Builder unsafeParams(String key, Object value) {
            this.unsafeParams.put(key, value);
            return this;
        }

        public Builder putAllUnsafeParams(Map<String, ?> value) {
            this.unsafeParams.putAll(value);
            return this;
        }

        @JsonSetter("tags")
        public Builder tags(Map<String, String> value) {
            this.tags.clear();
            this.tags.putAll(value);
            return this;
        }

        @JsonSetter("stacktrace")
        public Builder stacktrace(Optional<String> value) {
            this.stacktrace = Objects.requireNonNull(value, "stacktrace cannot be null");
            return this;
        }

        public Builder stacktrace(String value) {
            return stacktrace(Optional.of(value));
        }

        public ServiceLogV1 build() {
            return new ServiceLogV1(this);
        }
    }
}
