/*
 * Holds an immutable request for a new source, with a name, a parent resource identifier and an
 * ExternalSyncRuntimePlatform. It is created through of or the nested Builder, which Jackson uses
 * to read JSON. Each setter refuses null, and the constructor checks all three fields at once,
 * reporting every missing name in one exception. A Builder builds at most one instance and fails
 * on any call after that. equals and hashCode cover all three fields; the hash is cached after its
 * first computation and reused as a quick inequality test.
 */
package com.palantir.magritte.coordinator.external.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = CreateMagritteSourceForExternalStackRequest.Builder.class)
public final class CreateMagritteSourceForExternalStackRequest {

  private final String name;
  private final com.palantir.ri.ResourceIdentifier parentRid;
  private final ExternalSyncRuntimePlatform runtimePlatform;

  /**
   * Lazily filled cache where zero means not computed, so a true zero hash is recomputed on each
   * call.
   */
  private int memoizedHashCode;

  private CreateMagritteSourceForExternalStackRequest(String name, com.palantir.ri.ResourceIdentifier parentRid,
     ExternalSyncRuntimePlatform runtimePlatform) {
    // Validation runs first, so a partly filled object cannot be created.
    validateFields(name, parentRid, runtimePlatform);
    this.name = name;
    this.parentRid = parentRid;
    this.runtimePlatform = runtimePlatform;
  }

  @JsonProperty("name")
  @Unsafe
  public String getName() {
    return name;
  }

  @JsonProperty("parentRid")
  @Unsafe
  public com.palantir.ri.ResourceIdentifier getParentRid() {
    return parentRid;
  }

  @JsonProperty("runtimePlatform")
  public ExternalSyncRuntimePlatform getRuntimePlatform() {
    return runtimePlatform;
  }

  @Override
  public boolean equals(@Nullable Object other) {
    return this == other
     || (other instanceof CreateMagritteSourceForExternalStackRequest
     && equalTo((CreateMagritteSourceForExternalStackRequest) other));
  }

  private boolean equalTo(CreateMagritteSourceForExternalStackRequest other) {
    // If both hashes are cached and differ, the objects are unequal; a zero on either side means
    // unknown, and the full comparison runs.
    if (this.memoizedHashCode != 0 && other.memoizedHashCode != 0 && this.memoizedHashCode != other.memoizedHashCode) {
      return false;
    }
    // Fields are compared in declared order, and the && chain stops at the first mismatch.
    return name.equals(other.name)
      && parentRid.equals(other.parentRid)
      && runtimePlatform.equals(other.runtimePlatform);
  }

  @Override
  public int hashCode() {
    int result = memoizedHashCode;
    if (result == 0) {
      result = 1;
      // The hash is 29791 + 961 × name hash + 31 × parentRid hash + runtimePlatform hash, wrapping
      // on int overflow. For example, name "a" (97) with the other two hashes 0 gives 29791 +
      // 93217 = 123008.
      result = 31 * result + name.hashCode();
      result = 31 * result + parentRid.hashCode();
      result = 31 * result + runtimePlatform.hashCode();
      memoizedHashCode = result;
    }

    return result;
  }

  @Unsafe
  @Override
  public String toString() {
    return "CreateMagritteSourceForExternalStackRequest{"
     + "name: " + name
     + ", parentRid: " + parentRid
     + ", runtimePlatform: " + runtimePlatform
     + "}";
  }

  /**
   * Every argument is required; a null fails at its builder setter before build is called.
   */
  public static CreateMagritteSourceForExternalStackRequest of(@Unsafe String name,
          @Unsafe com.palantir.ri.ResourceIdentifier parentRid, ExternalSyncRuntimePlatform runtimePlatform) {
    return CreateMagritteSourceForExternalStackRequest.builder()
     .name(name)
     .parentRid(parentRid)
     .runtimePlatform(runtimePlatform)
     .build();
  }

  private static void validateFields(
   String name, com.palantir.ri.ResourceIdentifier parentRid, ExternalSyncRuntimePlatform runtimePlatform) {
    List<String> missingFields = null;
    // Checks run in field order, so with name and runtimePlatform null the list reads [name,
    // runtimePlatform].
    missingFields = addFieldIfMissing(missingFields, name, "name");
    missingFields = addFieldIfMissing(missingFields, parentRid, "parentRid");
    missingFields = addFieldIfMissing(missingFields, runtimePlatform, "runtimePlatform");
    if (missingFields != null) {
      throw new SafeIllegalArgumentException(
       "Some required fields have not been set",
       SafeArg.of("missingFields", missingFields));
    }
  }

  private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
    List<String> missingFields = prev;
    if (fieldValue == null) {
      if (missingFields == null) {
        // Sized for the three required fields and allocated only on the first missing one.
        missingFields = new ArrayList<>(3);
      }
      missingFields.add(fieldName);
    }
    return missingFields;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Extra JSON properties are ignored rather than rejected.
   */
  @JsonIgnoreProperties(ignoreUnknown = true)
  public static final class Builder {
    @Unsafe
    private String name;

    @Unsafe
    private com.palantir.ri.ResourceIdentifier parentRid;

    private ExternalSyncRuntimePlatform runtimePlatform;

    /**
     * Set by build; every setter, from and build check it.
     */
    boolean _buildInvoked;

    private Builder() {}

    /**
     * Copies through the setters, so it fails if this builder was already used; the source's
     * fields are non-null by construction.
     */
    public Builder from(CreateMagritteSourceForExternalStackRequest other) {
      checkNotBuilt();
      name(other.getName());
      parentRid(other.getParentRid());
      runtimePlatform(other.getRuntimePlatform());
      return this;
    }

    @JsonSetter("name")
    public Builder name(@Nonnull @Unsafe String name) {
      checkNotBuilt();
      this.name = Preconditions.checkNotNull(name, "name cannot be null");
      return this;
    }

    @JsonSetter("parentRid")
    public Builder parentRid(@Nonnull @Unsafe com.palantir.ri.ResourceIdentifier parentRid) {
      checkNotBuilt();
      this.parentRid = Preconditions.checkNotNull(parentRid, "parentRid cannot be null");
      return this;
    }

    @JsonSetter("runtimePlatform")
    public Builder runtimePlatform(@Nonnull ExternalSyncRuntimePlatform runtimePlatform) {
      checkNotBuilt();
      this.runtimePlatform = Preconditions.checkNotNull(runtimePlatform, "runtimePlatform cannot be null");
      return this;
    }

    @CheckReturnValue

    public CreateMagritteSourceForExternalStackRequest build() {
      checkNotBuilt();
      // Set before the constructor is called, so a build that throws for a missing field still
      // leaves the builder spent.
      this._buildInvoked = true;
      return new CreateMagritteSourceForExternalStackRequest(this.name, this.parentRid, this.runtimePlatform);
    }

    private void checkNotBuilt() {
      Preconditions.checkState(!_buildInvoked, "Build has already been called");
    }
  }
}
