// Stand-in for the maker's SLS log-format spec library: one legacy "event.1" log line as a JSON bean.
package com.palantir.sls.spec.logging;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.time.OffsetDateTime;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_ABSENT)
public final class EventLogV1 {
    private final String type;
    private final OffsetDateTime time;
    private final String eventName;
    private final String eventType;
    private final Map<String, Object> values;
    private final Map<String, Object> unsafeParams;
    private final Optional<String> uid;
    private final Optional<String> sid;
    private final Optional<String> tokenId;

    @JsonCreator
    private EventLogV1(
            @JsonProperty("type") String type,
            @JsonProperty("time") OffsetDateTime time,
            @JsonProperty("eventName") String eventName,
            @JsonProperty("eventType") String eventType,
            @JsonProperty("values") Map<String, Object> values,
            @JsonProperty("unsafeParams") Map<String, Object> unsafeParams,
            @JsonProperty("uid") Optional<String> uid,
            @JsonProperty("sid") Optional<String> sid,
            @JsonProperty("tokenId") Optional<String> tokenId) {
        this.type = Objects.requireNonNull(type, "type cannot be null");
        this.time = Objects.requireNonNull(time, "time cannot be null");
        this.eventName = Objects.requireNonNull(eventName, "eventName cannot be null");
        this.eventType = Objects.requireNonNull(eventType, "eventType cannot be null");
        this.values = values == null ? Map.of() : Collections.unmodifiableMap(new LinkedHashMap<>(values));
        this.unsafeParams =
                unsafeParams == null ? Map.of() : Collections.unmodifiableMap(new LinkedHashMap<>(unsafeParams));
        this.uid = uid == null ? Optional.empty() : uid;
        this.sid = sid == null ? Optional.empty() : sid;
        this.tokenId = tokenId == null ? Optional.empty() : tokenId;
    }

    @JsonProperty("type")
    public String getType() {
        return type;
    }

    @JsonProperty("time")
    public OffsetDateTime getTime() {
        return time;
    }

    @JsonProperty("eventName")
    public String getEventName() {
        return eventName;
    }

    @JsonProperty("eventType")
    public String getEventType() {
        return eventType;
    }

    @JsonProperty("values")
    public Map<String, Object> getValues() {
        return values;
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
        if (!(other instanceof EventLogV1)) {
            return false;
        }
        EventLogV1 o = (EventLogV1) other;
        return type.equals(o.type) && time.equals(o.time) && eventName.equals(o.eventName)
                && eventType.equals(o.eventType) && values.equals(o.values) && unsafeParams.equals(o.unsafeParams)
                && uid.equals(o.uid) && sid.equals(o.sid) && tokenId.equals(o.tokenId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, time, eventName, eventType, values, unsafeParams, uid, sid, tokenId);
    }

    @Override
    public String toString() {
        return "EventLogV1{type: " + type + ", time: " + time + ", eventName: " + eventName + ", eventType: "
                + eventType + ", values: " + values + ", unsafeParams: " + unsafeParams + ", uid: " + uid
                + ", sid: " + sid + ", tokenId: " + tokenId + "}";
    }
}
