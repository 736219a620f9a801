// Stand-in for the maker's SLS log-format spec library: one "metric.1" log line as a JSON bean.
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

@JsonDeserialize(builder = MetricLogV1.Builder.class)
@JsonInclude(JsonInclude.Include.NON_ABSENT)
public final class MetricLogV1 {
    private final String type;
    private final OffsetDateTime time;
    private final String metricName;
    private final String metricType;
    private final Map<String, Object> values;
    private final Map<String, String> tags;
    private final Map<String, Object> unsafeParams;
    private final Optional<String> uid;
    private final Optional<String> sid;
    private final Optional<String> tokenId;

    private MetricLogV1(Builder b) {
        this.type = Objects.requireNonNull(b.type, "type cannot be null");
        this.time = Objects.requireNonNull(b.time, "time cannot be null");
        this.metricName = Objects.requireNonNull(b.metricName, "metricName cannot be null");
        this.metricType = Objects.requireNonNull(b.metricType, "metricType cannot be null");
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(b.values));
        this.tags = Collections.unmodifiableMap(new LinkedHashMap<>(b.tags));
        this.unsafeParams = Collections.unmodifiableMap(new LinkedHashMap<>(b.unsafeParams));
        this.uid = b.uid;
        this.sid = b.sid;
        this.tokenId = b.tokenId;
    }

    @JsonProperty("type")
    public String getType() {
        return type;
    }

    @JsonProperty("time")
    public OffsetDateTime getTime() {
        return time;
    }

    @JsonProperty("metricName")
    public String getMetricName() {
        return metricName;
    }

    @JsonProperty("metricType")
    public String getMetricType() {
        return metricType;
    }

    @JsonProperty("values")
    public Map<String, Object> getValues() {
        return values;
    }

    @JsonProperty("tags")
    public Map<String, String> getTags() {
        return tags;
    }

    @JsonProperty("unsafeParams")
    public Map<String, Object> getUnsafeParams() {
        return unsafeParams;
    }

    @JsonProperty("uid")
    public Optional<String> getUid() {
        return uid;
    }

    @JsonProperty("sid")
    public Optional<String> getSid() {
        return sid;
    }

    @JsonProperty("tokenId")
    public Optional<String> getTokenId() {
        return tokenId;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MetricLogV1)) {
            return false;
        }
        MetricLogV1 o = (MetricLogV1) other;
        return type.equals(o.type) && time.equals(o.time) && metricName.equals(o.metricName)
                && metricType.equals(o.metricType) && values.equals(o.values) && tags.equals(o.tags)
                && unsafeParams.equals(o.unsafeParams) && uid.equals(o.uid) && sid.equals(o.sid)
                && tokenId.equals(o.tokenId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, time, metricName, metricType, values, tags, unsafeParams, uid, sid, tokenId);
    }

    @Override
    public String toString() {
        return "MetricLogV1{type: " + type + ", time: " + time + ", metricName: " + metricName + ", metricType: "
                + metricType + ", values: " + values + ", tags: " + tags + ", unsafeParams: " + unsafeParams
                + ", uid: " + uid + ", sid: " + sid + ", tokenId: " + tokenId + "}";
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Map setters taking a whole map replace the field; tags(key, value) adds one entry.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private String type;
        private OffsetDateTime time;
        private String metricName;
        private String metricType;
        private final Map<String, Object> values = new LinkedHashMap<>();
        private final Map<String, String> tags = new LinkedHashMap<>();
        private final Map<String, Object> unsafeParams = new LinkedHashMap<>();
        private Optional<String> uid = Optional.empty();
        private Optional<String> sid = Optional.empty();
        private Optional<String> tokenId = Optional.empty();

        private Builder() {}

        public Builder from(MetricLogV1 other) {
            type(other.getType());
            time(other.getTime());
            metricName(other.getMetricName());
            metricType(other.getMetricType());
            values(other.getValues());
            tags(other.getTags());
            unsafeParams(other.getUnsafeParams());
            uid(other.getUid());
            sid(other.getSid());
            tokenId(other.getTokenId());
            return this;
        }

        @JsonSetter("type")
        public Builder type(String value) {
            this.type = Objects.requireNonNull(value, "type cannot be null");
            return this;
        }

        @JsonSetter("time")
        public Builder time(OffsetDateTime value) {
            this.time = Objects.requireNonNull(value, "time cannot be null");
            return this;
        }

        @JsonSetter("metricName")
        public Builder metricName(String value) {
            this.metricName = Objects.requireNonNull(value, "metricName cannot be null");
            return this;
        }

        @JsonSetter("metricType")
        public Builder metricType(String value) {
            this.metricType = Objects.requireNonNull(value, "metricType cannot be null");
            return this;
        }

        @JsonSetter("values")
        public Builder values(Map<String, ?> value) {
            this.values.clear();
            this.values.putAll(value);
            return this;
        }

        @JsonSetter("tags")
        public Builder tags(Map<String, String> value) {
            this.tags.clear();
            this.tags.putAll(value);
            return this;
        }

        public Builder tags(String key, String value) {
            this.tags.put(key, value);
            return this;
        }

        @JsonSetter("unsafeParams")
        public Builder unsafeParams(Map<String, ?> value) {
            this.unsafeParams.clear();
            this.unsafeParams.putAll(value);
            return this;
        }

        @JsonSetter("uid")
        public Builder uid(Optional<String> value) {
            this.uid = Objects.requireNonNull(value, "uid cannot be null");
            return this;
        }

        @JsonSetter("sid")
        public Builder sid(Optional<String> value) {
            this.sid = Objects.requireNonNull(value, "sid cannot be null");
            return this;
        }

        @JsonSetter("tokenId")
        public Builder tokenId(Optional<String> value) {
            this.tokenId = Objects.requireNonNull(value, "tokenId cannot be null");
            return this;
        }

        public MetricLogV1 build() {
            return new MetricLogV1(this);
        }
    }
}
