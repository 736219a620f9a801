package com.palantir.magritte.api;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.logsafe.Arg;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import org.immutables.value.Value;

/**
 * An error as the bootvisor reports it to the coordinator, e.g. in a failed-to-start event.
 */
@Value.Immutable
@JsonSerialize(as = ImmutableSerializableError.class)
@JsonDeserialize(as = ImmutableSerializableError.class)
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class SerializableError {

    /**
     * Falls back to the legacy exceptionClass; with neither set, building fails on the cycle.
     */
    @Value.Default
    @JsonProperty("errorCode")
    public String errorCode() {
        return getExceptionClass();
    }

    /**
     * Falls back to the legacy message; with neither set, building fails on the cycle.
     */
    @Value.Default
    @JsonProperty("errorName")
    public String errorName() {
        return getMessage();
    }

    @Value.Default
    @JsonProperty("errorInstanceId")
    public String errorInstanceId() {
        // A fresh random id for each built instance unless one is given. Two errors built from the
        // same inputs therefore differ in id and are not equal.
        return UUID.randomUUID().toString();
    }

    @Deprecated
    @Value.Default
    @JsonProperty("exceptionClass")
    public String getExceptionClass() {
        // Pairs with errorCode: setting either one fills the other, so readers of the old and new
        // names see the same value.
        return errorCode();
    }

    @Deprecated
    @Value.Default
    @JsonProperty("message")
    public String getMessage() {
        // Pairs with errorName in the same way getExceptionClass pairs with errorCode.
        return errorName();
    }

    @Nullable
    @Value.Default
    @JsonProperty("stackTrace")
    public List<SerializableStackTraceElement> getStackTrace() {
        // Null, not an empty list, when unset; fromServiceException always sets a list.
        return null;
    }

    @JsonProperty("safeParams")
    public abstract Map<String, String> safeParams();

    @JsonProperty("unsafeParams")
    public abstract Map<String, String> unsafeParams();

    @Value.Default
    @JsonProperty("status")
    public int status() {
        // Applies when no status is given, as for errors not built from a ServiceException.
        return 500;
    }

    /**
     * Kept in this process only: not sent, and not part of equality.
     */
    @JsonIgnore
    @Value.Auxiliary
    public abstract Optional<List<StackTraceElement>> originalStackTrace();

    @Value.Default
    @JsonProperty("isServiceException")
    public boolean isServiceException() {
        // fromServiceException sets this to true; other builders get false unless they set it.
        return false;
    }

    @Override
    public String toString() {
        // Parameters and stack traces are left out.
        return "SerializableError{errorCode=" + errorCode() + ", errorName=" + errorName()
                + ", errorInstanceId=" + errorInstanceId() + ", status=" + status() + "}";
    }

    /**
     * Takes code, name, instance id and status from the exception and splits its args by safety.
     * An arg name given twice keeps the last value.
     */
    public static SerializableError fromServiceException(ServiceException exception) {
        Map<String, String> safeParams = new LinkedHashMap<>();
        Map<String, String> unsafeParams = new LinkedHashMap<>();
        for (Arg<?> arg : exception.getArgs()) {
            (arg.isSafeForLogging() ? safeParams : unsafeParams).put(arg.getName(), String.valueOf(arg.getValue()));
        }
        // Read once so the serialized frames and originalStackTrace come from the same array.
        StackTraceElement[] stackTrace = exception.getStackTrace();
        return ImmutableSerializableError.builder()
                .errorCode(exception.getErrorType().code().name())
                .errorName(exception.getErrorType().name())
                .errorInstanceId(exception.getErrorInstanceId())
                .status(exception.getErrorType().httpErrorCode())
                .safeParams(safeParams)
                .unsafeParams(unsafeParams)
                .stackTrace(Arrays.stream(stackTrace)
                        .map(SerializableStackTraceElement::of)
                        .collect(Collectors.toList()))
                .originalStackTrace(Arrays.asList(stackTrace))
                .isServiceException(true)
                .build();
    }
}
