/*
 * Immutable report for one group: the group target's name plus an ordered list of per-file
 * statuses. The nested Builder is used both by callers and by Jackson, and build hands its fields
 * to a constructor that checks the name and copies the list. Equality, hashing and toString all
 * cover both fields.
 */
package com.palantir.magritte.monitoring;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.palantir.logsafe.Preconditions;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

/**
 * Upload progress of every file of one group, keyed by the name of the group's target.
 */
@JsonDeserialize(builder = GroupUploadStatus.Builder.class)
public final class GroupUploadStatus {
    private final String groupTargetName;
    private final List<FileUploadStatus> fileStatusList;

    private GroupUploadStatus(String groupTargetName, List<FileUploadStatus> fileStatusList) {
        this.groupTargetName = Preconditions.checkNotNull(groupTargetName, "groupTargetName cannot be null");
        // List.copyOf gives an unmodifiable copy and throws on a null list or a null element, so
        // later changes to the caller's list do not reach this object and fileStatusList() cannot
        // be modified through.
        this.fileStatusList = List.copyOf(fileStatusList);
    }

    @JsonProperty("groupTargetName")
    public String groupTargetName() {
        return groupTargetName;
    }

    @JsonProperty("fileStatusList")
    public List<FileUploadStatus> fileStatusList() {
        return fileStatusList;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // List equality is order-sensitive, so the same two file statuses listed in the opposite
        // order make the groups unequal.
        return this == other
                || (other instanceof GroupUploadStatus
                        && groupTargetName.equals(((GroupUploadStatus) other).groupTargetName)
                        && fileStatusList.equals(((GroupUploadStatus) other).fileStatusList));
    }

    @Override
    public int hashCode() {
        return Objects.hash(groupTargetName, fileStatusList);
    }

    @Override
    public String toString() {
        return "GroupUploadStatus{groupTargetName: " + groupTargetName + ", fileStatusList: " + fileStatusList + '}';
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private String groupTargetName;
        /**
         * Defaults to an empty list, so a payload without fileStatusList yields a group with no
         * files; setting it to null instead makes build throw.
         */
        private List<FileUploadStatus> fileStatusList = List.of();

        private Builder() {}

        @JsonSetter("groupTargetName")
        public Builder groupTargetName(String value) {
            this.groupTargetName = value;
            return this;
        }

        @JsonSetter("fileStatusList")
        public Builder fileStatusList(List<FileUploadStatus> value) {
            this.fileStatusList = value;
            return this;
        }

        public GroupUploadStatus build() {
            // The name is checked and the list copied inside the constructor, so a missing name
            // fails here, at build time.
            return new GroupUploadStatus(groupTargetName, fileStatusList);
        }
    }
}
