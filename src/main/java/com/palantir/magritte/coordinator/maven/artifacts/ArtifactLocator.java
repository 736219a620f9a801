/*
 * Immutable value pairing a Maven coordinate with a repository resource identifier. It is created
 * only through its Builder, either by code via of() or builder(), or by Jackson, which the
 * class-level annotation points at the Builder. The Builder rejects null arguments in each setter,
 * then build() hands both fields to the private constructor, which reports any field still unset.
 * Each builder is single-use: once build() runs, every further call on it fails. Equality and
 * hashing use both fields, and the hash is cached after first use.
 */
package com.palantir.magritte.coordinator.maven.artifacts;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.artifacts.api.maven.MavenCoordinate;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.ri.ResourceIdentifier;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * References a single version of a maven artifact in a repository.
 */
@JsonDeserialize(
        builder = ArtifactLocator.Builder.class)
public final class ArtifactLocator {
  private final MavenCoordinate mavenCoordinate;
  private final ResourceIdentifier repositoryRid;
  /**
   * Cached hashCode, where 0 means not yet computed, so a real hash of 0 is simply recomputed on
   * each call.
   */
  private int memoizedHashCode;

  private ArtifactLocator(MavenCoordinate mavenCoordinate, ResourceIdentifier repositoryRid) {
    // Builder setters block explicit nulls, but a field that is never set stays null in the
    // builder; this check catches that case, e.g. builder().build() fails and lists both
    // mavenCoordinate and repositoryRid.
    validateFields(mavenCoordinate, repositoryRid);
    this.mavenCoordinate = mavenCoordinate;
    this.repositoryRid = repositoryRid;
  }

  @JsonProperty(value = "mavenCoordinate")
  public MavenCoordinate getMavenCoordinate() {
    return this.mavenCoordinate;
  }

  @JsonProperty(value = "repositoryRid")
  @Safe
  public ResourceIdentifier getRepositoryRid() {
    return this.repositoryRid;
  }

  @Override
  public boolean equals(@Nullable Object another) {
    return this == another
        || another instanceof ArtifactLocator && equalTo((ArtifactLocator) another);
  }

  private boolean equalTo(ArtifactLocator another) {
    // Shortcut used only when both hashes are cached and differ, since unequal hashes prove the
    // objects differ; equal or uncached hashes fall through to the field comparison.
    if (memoizedHashCode != 0 && another.memoizedHashCode != 0 && memoizedHashCode != another.memoizedHashCode) {
      return false;
    }
    return mavenCoordinate.equals(another.mavenCoordinate)
        && repositoryRid.equals(another.repositoryRid);
  }

  @Override
  public int hashCode() {
    int h = memoizedHashCode;
    if (h == 0) {
      // Starts at 1 and folds in each field with multiplier 31: with field hashes 2 and 3 the
      // result is 31*(31*1+2)+3 = 1026.
      h = 1;
      h = 31 * h + mavenCoordinate.hashCode();
      h = 31 * h + repositoryRid.hashCode();
      memoizedHashCode = h;
    }
    return h;
  }

  @Override
  public String toString() {
    return "ArtifactLocator{mavenCoordinate: " + mavenCoordinate + ", repositoryRid: " + repositoryRid + "}";
  }

  public static ArtifactLocator of(MavenCoordinate mavenCoordinate, @Safe ResourceIdentifier repositoryRid) {
    return builder()
        .mavenCoordinate(mavenCoordinate)
        .repositoryRid(repositoryRid)
        .build();
  }

  private static void validateFields(MavenCoordinate mavenCoordinate, ResourceIdentifier repositoryRid) {
    List<String> missingFields = null;
    missingFields = addFieldIfMissing(missingFields, mavenCoordinate, "mavenCoordinate");
    missingFields = addFieldIfMissing(missingFields, repositoryRid, "repositoryRid");
    if (missingFields != null) {
      throw new SafeIllegalArgumentException("Some required fields have not been set", SafeArg.of("missingFields", missingFields));
    }
  }

  /**
   * Allocates the list lazily, so a null return means nothing is missing; later calls append to
   * the list returned by earlier ones.
   */
  private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
    List<String> missingFields = prev;
    if (fieldValue == null) {
      if (missingFields == null) {
        missingFields = new ArrayList<String>(2);
      }
      missingFields.add(fieldName);
    }
    return missingFields;
  }

  public static Builder builder() {
    return new Builder();
  }

  @JsonIgnoreProperties(
      ignoreUnknown = true)
  public static final class Builder {
    /**
     * Set by the first build(); checkNotBuilt() then makes this builder reject every further call.
     */
    boolean _buildInvoked;

    private MavenCoordinate mavenCoordinate;
    @Safe
    private ResourceIdentifier repositoryRid;

    private Builder() {
    }

    /**
     * Copies both fields through the null-checking setters, so the source's values are checked
     * again.
     */
    public Builder from(ArtifactLocator instance) {
      checkNotBuilt();
      mavenCoordinate(instance.getMavenCoordinate());
      repositoryRid(instance.getRepositoryRid());
      return this;
    }

    @JsonSetter(value = "mavenCoordinate")
    public Builder mavenCoordinate(@Nonnull MavenCoordinate mavenCoordinate) {
      checkNotBuilt();
      this.mavenCoordinate = Preconditions.checkNotNull(mavenCoordinate, "mavenCoordinate cannot be null");
      return this;
    }

    @JsonSetter(value = "repositoryRid")
    public Builder repositoryRid(@Nonnull @Safe ResourceIdentifier repositoryRid) {
      checkNotBuilt();
      this.repositoryRid = Preconditions.checkNotNull(repositoryRid, "repositoryRid cannot be null");
      return this;
    }

    @CheckReturnValue
    public ArtifactLocator build() {
      checkNotBuilt();
      _buildInvoked = true;
      return new ArtifactLocator(mavenCoordinate, repositoryRid);
    }

    private void checkNotBuilt() {
      Preconditions.checkState(!_buildInvoked, "Build has already been called");
    }
  }
}
