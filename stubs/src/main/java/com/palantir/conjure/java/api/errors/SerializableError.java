// Stand-in for the maker's conjure error library: the JSON body of an error response.
package com.palantir.conjure.java.api.errors;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.palantir.logsafe.Preconditions;
import java.util.Map;
import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class SerializableError {
    private final String errorCode;
    private final String errorName;
    private final String errorInstanceId;
    private final Map<String, String> parameters;

    @JsonCreator
    public SerializableError(
            @JsonProperty("errorCode") String errorCode,
            @JsonProperty("errorName") String errorName,
            @JsonProperty("errorInstanceId") String errorInstanceId,
            @JsonProperty("parameters") Map<String, String> parameters) {
        this.errorCode = Preconditions.checkNotNull(errorCode, "errorCode");
        this.errorName = Preconditions.checkNotNull(errorName, "errorName");
        // A null errorInstanceId throws in this stub, whereas the library's class falls back to a
        // default id when the field is absent.
        this.errorInstanceId = Preconditions.checkNotNull(errorInstanceId, "errorInstanceId");
        this.parameters = parameters == null ? Map.of() : Map.copyOf(parameters);
    }

    @JsonProperty("errorCode")
    public String errorCode() {
        return errorCode;
    }

    @JsonProperty("errorName")
    public String errorName() {
        return errorName;
    }

    @JsonProperty("errorInstanceId")
    public String errorInstanceId() {
        return errorInstanceId;
    }

    @JsonProperty("parameters")
    public Map<String, String> parameters() {
        return parameters;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SerializableError)) {
            return false;
        }
        SerializableError that = (SerializableError) other;
        return errorCode.equals(that.errorCode)
                && errorName.equals(that.errorName)
                && errorInstanceId.equals(that.errorInstanceId)
                && parameters.equals(that.parameters);
    }

    @Override
    public int hashCode() {
        return Objects.hash(errorCode, errorName, errorInstanceId, parameters);
    }

    @Override
    public String toString() {
        return "SerializableError{errorCode=" + errorCode + ", errorName=" + errorName + ", errorInstanceId="
                + errorInstanceId + ", parameters=" + parameters + "}";
    }
}
