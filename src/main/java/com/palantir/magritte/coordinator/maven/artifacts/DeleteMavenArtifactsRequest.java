/*
 * Immutable request holding a set of Maven coordinates, built through its Builder by code or by
 * Jackson. The Builder accumulates coordinates in a mutable set that can be replaced, extended
 * with a collection, or extended one element at a time. build() passes that same set to the
 * constructor, which wraps it in an unmodifiable view. Because the builder refuses every call
 * after build(), nothing can change the wrapped set afterwards. Equality uses the set's equality,
 * and the hash is the set's hash, cached on first use.
 */
package com.palantir.magritte.coordinator.maven.artifacts;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.artifacts.api.maven.MavenCoordinate;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The coordinates of the maven artifacts to be deleted.
 */
@JsonDeserialize(
        builder = DeleteMavenArtifactsRequest.Builder.class)
public final class DeleteMavenArtifactsRequest {
  private final Set<MavenCoordinate> mavenCoordinates;
  private int memoizedHashCode;

  private DeleteMavenArtifactsRequest(Set<MavenCoordinate> mavenCoordinates) {
    validateFields(mavenCoordinates);
    // Collections.unmodifiableSet wraps rather than copies; the wrapped set is the builder's own,
    // which stays fixed only because the builder is locked after build().
    this.mavenCoordinates = Collections.unmodifiableSet(mavenCoordinates);
  }

  @JsonProperty(value = "mavenCoordinates")
  public Set<MavenCoordinate> getMavenCoordinates() {
    return this.mavenCoordinates;
  }

  @Override
  public boolean equals(@Nullable Object another) {
    return this == another
        || another instanceof DeleteMavenArtifactsRequest && equalTo((DeleteMavenArtifactsRequest) another);
  }

  private boolean equalTo(DeleteMavenArtifactsRequest another) {
    if (memoizedHashCode != 0 && another.memoizedHashCode != 0 && memoizedHashCode != another.memoizedHashCode) {
      return false;
    }
    return mavenCoordinates.equals(another.mavenCoordinates);
  }

  @Override
  public int hashCode() {
    int h = memoizedHashCode;
    if (h == 0) {
      // Uses the set's own hash directly; an empty set hashes to 0, so for an empty request the
      // cache never sticks and the hash is recomputed on each call.
      h = mavenCoordinates.hashCode();
      memoizedHashCode = h;
    }
    return h;
  }

  @Override
  public String toString() {
    return "DeleteMavenArtifactsRequest{mavenCoordinates: " + mavenCoordinates + "}";
  }

  public static DeleteMavenArtifactsRequest of(Set<MavenCoordinate> mavenCoordinates) {
    return builder()
        .mavenCoordinates(mavenCoordinates)
        .build();
  }

  private static void validateFields(Set<MavenCoordinate> mavenCoordinates) {
    List<String> missingFields = null;
    missingFields = addFieldIfMissing(missingFields, mavenCoordinates, "mavenCoordinates");
    if (missingFields != null) {
      throw new SafeIllegalArgumentException("Some required fields have not been set", SafeArg.of("missingFields", missingFields));
    }
  }

  private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
    List<String> missingFields = prev;
    if (fieldValue == null) {
      if (missingFields == null) {
        missingFields = new ArrayList<String>(1);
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
    boolean _buildInvoked;

    /**
     * Starts with a set already in place, so a request can be built without ever calling a setter;
     * a JSON null for this field is skipped by Nulls.SKIP and leaves this set as it is.
     */
    private Set<MavenCoordinate> mavenCoordinates = ConjureCollections.newSet();

    private Builder() {
    }

    public Builder from(DeleteMavenArtifactsRequest instance) {
      checkNotBuilt();
      mavenCoordinates(instance.getMavenCoordinates());
      return this;
    }

    @JsonSetter(value = "mavenCoordinates", nulls = Nulls.SKIP)
    public Builder mavenCoordinates(@Nonnull Iterable<? extends MavenCoordinate> elements) {
      checkNotBuilt();
      this.mavenCoordinates = ConjureCollections.newSet(Preconditions.checkNotNull(elements, "mavenCoordinates cannot be null"));
      return this;
    }

    /**
     * Appends to the current set rather than replacing it; as it is a set, duplicate coordinates
     * collapse to one.
     */
    public Builder addAllMavenCoordinates(@Nonnull Iterable<? extends MavenCoordinate> elements) {
      checkNotBuilt();
      ConjureCollections.addAll(this.mavenCoordinates, Preconditions.checkNotNull(elements, "mavenCoordinates cannot be null"));
      return this;
    }

    public Builder mavenCoordinates(MavenCoordinate element) {
      checkNotBuilt();
      this.mavenCoordinates.add(element);
      return this;
    }

    @CheckReturnValue
    public DeleteMavenArtifactsRequest build() {
      checkNotBuilt();
      _buildInvoked = true;
      return new DeleteMavenArtifactsRequest(mavenCoordinates);
    }

    private void checkNotBuilt() {
      Preconditions.checkState(!_buildInvoked, "Build has already been called");
    }
  }
}
