/*
 * Holds one stack frame's class, method, file and line as an immutable value that Jackson writes
 * through the annotated getters and reads back through the private creator, skipping unknown
 * properties. Values come either from a JVM frame via of or from JSON, and equals, hashCode and
 * toString all cover the same four fields.
 */
package com.palantir.magritte.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

import javax.annotation.Nullable;

/**
 * One frame of a {@link SerializableError}'s stack trace, in a form that survives JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public final class SerializableStackTraceElement {
    private final String className;
    private final String methodName;
    /**
     * Null when the frame's source file is unknown, as StackTraceElement.getFileName allows;
     * equals and toString both handle that case.
     */
    @Nullable
    private final String fileName;
    private final int lineNumber;

    @JsonCreator
    private SerializableStackTraceElement(
            @JsonProperty("className") String className,
            @JsonProperty("methodName") String methodName,
            @JsonProperty("fileName") @Nullable String fileName,
            @JsonProperty("lineNumber") int lineNumber) {
        // Class and method names are required: JSON lacking either fails here with a
        // NullPointerException naming the field, while fileName may stay null.
        this.className = Objects.requireNonNull(className, "className");
        this.methodName = Objects.requireNonNull(methodName, "methodName");
        this.fileName = fileName;
        this.lineNumber = lineNumber;
    }

    public static SerializableStackTraceElement of(StackTraceElement element) {
        return new SerializableStackTraceElement(element.getClassName(), element.getMethodName(),
                element.getFileName(), element.getLineNumber());
    }

    @JsonProperty("className")
    public String getClassName() {
        return className;
    }

    @JsonProperty("methodName")
    public String getMethodName() {
        return methodName;
    }

    @Nullable
    @JsonProperty("fileName")
    public String getFileName() {
        return fileName;
    }

    /**
     * Negative when unknown, as in {@link StackTraceElement}.
     */
    @JsonProperty("lineNumber")
    public int getLineNumber() {
        return lineNumber;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // fileName goes through Objects.equals because it may be null on either side.
        return this == other || (other instanceof SerializableStackTraceElement
                && className.equals(((SerializableStackTraceElement) other).className)
                && methodName.equals(((SerializableStackTraceElement) other).methodName)
                && Objects.equals(fileName, ((SerializableStackTraceElement) other).fileName)
                && lineNumber == ((SerializableStackTraceElement) other).lineNumber);
    }

    @Override
    public int hashCode() {
        return Objects.hash(className, methodName, fileName, lineNumber);
    }

    @Override
    public String toString() {
        // Prints like a JVM frame but keeps the line even when negative: class a.B, method run, no
        // file and line -1 give a.B.run(Unknown Source:-1).
        return className + "." + methodName + "(" + (fileName == null ? "Unknown Source" : fileName) + ":" + lineNumber + ")";
    }
}
