/*
 * Immutable pair of a file description and that file's UploadStatus, built through the nested
 * Builder both in code and by Jackson. Each field can be set once or many times on the builder,
 * and build checks that both are present. Equality compares both parts, so it inherits
 * UploadStatus's comparison of all four of its fields.
 */
package com.palantir.magritte.monitoring;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.palantir.logsafe.Preconditions;
import com.palantir.magritte.api.FileDescription;

import java.util.Objects;

import javax.annotation.Nullable;

/**
 * Upload progress of one file, as reported to the coordinator.
 */
@JsonDeserialize(builder = FileUploadStatus.Builder.class)
public final class FileUploadStatus {
    private final FileDescription fileDescription;
    private final UploadStatus uploadStatus;

    private FileUploadStatus(FileDescription fileDescription, UploadStatus uploadStatus) {
        // Both checks run in the constructor, so a build with either field unset throws instead of
        // producing a half-filled status.
        this.fileDescription = Preconditions.checkNotNull(fileDescription, "fileDescription cannot be null");
        this.uploadStatus = Preconditions.checkNotNull(uploadStatus, "uploadStatus cannot be null");
    }

    @JsonProperty("fileDescription")
    public FileDescription fileDescription() {
        return fileDescription;
    }

    @JsonProperty("uploadStatus")
    public UploadStatus uploadStatus() {
        return uploadStatus;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // UploadStatus equality includes lastUpdateTime, so two reports of the same byte count
        // taken at different instants are not equal.
        return this == other
                || (other instanceof FileUploadStatus
                        && fileDescription.equals(((FileUploadStatus) other).fileDescription)
                        && uploadStatus.equals(((FileUploadStatus) other).uploadStatus));
    }

    @Override
    public int hashCode() {
        return Objects.hash(fileDescription, uploadStatus);
    }

    @Override
    public String toString() {
        return "FileUploadStatus{fileDescription: " + fileDescription + ", uploadStatus: " + uploadStatus + '}';
    }

    /**
     * Unknown JSON properties are skipped instead of failing, so a payload carrying extra fields
     * still deserializes into this type.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private FileDescription fileDescription;
        private UploadStatus uploadStatus;

        private Builder() {}

        @JsonSetter("fileDescription")
        public Builder fileDescription(FileDescription value) {
            this.fileDescription = value;
            return this;
        }

        @JsonSetter("uploadStatus")
        public Builder uploadStatus(UploadStatus value) {
            this.uploadStatus = value;
            return this;
        }

        public FileUploadStatus build() {
            // The builder stays usable after build; a later build reuses whatever values it still
            // holds.
            return new FileUploadStatus(fileDescription, uploadStatus);
        }
    }
}
