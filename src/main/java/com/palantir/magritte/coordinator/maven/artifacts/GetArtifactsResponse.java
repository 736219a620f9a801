/*
 * Immutable response that splits Maven coordinates into two sets, Foundry-provided and
 * user-provided, assembled through its Builder by code or by Jackson. Each set has its own trio of
 * builder methods: replace the set, add a collection, or add one coordinate. build() passes the
 * builder's two sets to the constructor, which wraps each in an unmodifiable view. The builder
 * then rejects further calls, so the wrapped sets stay fixed. Equality compares both sets, and the
 * hash combines them and is cached. Nothing here checks that a coordinate appears in only one of
 * the two sets.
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
 * MavenArtifacts distinguished by whether they are Foundry-provided.
 */
@JsonDeserialize(
        builder = GetArtifactsResponse.Builder.class)
public final class GetArtifactsResponse {
  private final Set<MavenCoordinate> foundryProvidedArtifacts;
  private final Set<MavenCoordinate> userProvidedArtifacts;
  /**
   * Cached hash, where 0 means uncomputed; if both sets are empty their hashes are 0 and the
   * result is 31*(31*1+0)+0 = 961, so the cache still sticks in that case.
   */
  private int memoizedHashCode;

  private GetArtifactsResponse(Set<MavenCoordinate> foundryProvidedArtifacts, Set<MavenCoordinate> userProvidedArtifacts) {
    validateFields(foundryProvidedArtifacts, userProvidedArtifacts);
    this.foundryProvidedArtifacts = Collections.unmodifiableSet(foundryProvidedArtifacts);
    this.userProvidedArtifacts = Collections.unmodifiableSet(userProvidedArtifacts);
  }

  @JsonProperty(value = "foundryProvidedArtifacts")
  public Set<MavenCoordinate> getFoundryProvidedArtifacts() {
    return this.foundryProvidedArtifacts;
  }

  @JsonProperty(value = "userProvidedArtifacts")
  public Set<MavenCoordinate> getUserProvidedArtifacts() {
    return this.userProvidedArtifacts;
  }

  @Override
  public boolean equals(@Nullable Object another) {
    return this == another
        || another instanceof GetArtifactsResponse && equalTo((GetArtifactsResponse) another);
  }

  private boolean equalTo(GetArtifactsResponse another) {
    // Differing cached hashes prove inequality without comparing the sets; otherwise both sets are
    // compared, Foundry-provided first.
    if (memoizedHashCode != 0 && another.memoizedHashCode != 0 && memoizedHashCode != another.memoizedHashCode) {
      return false;
    }
    return foundryProvidedArtifacts.equals(another.foundryProvidedArtifacts)
        && userProvidedArtifacts.equals(another.userProvidedArtifacts);
  }

  @Override
  public int hashCode() {
    int h = memoizedHashCode;
    if (h == 0) {
      h = 1;
      // The order of the two folds matters: Foundry hash 5 with user hash 7 gives 31*(31+5)+7 =
      // 1123, while the swap gives 31*(31+7)+5 = 1183.
      h = 31 * h + foundryProvidedArtifacts.hashCode();
      h = 31 * h + userProvidedArtifacts.hashCode();
      memoizedHashCode = h;
    }
    return h;
  }

  @Override
  public String toString() {
    return "GetArtifactsResponse{foundryProvidedArtifacts: " + foundryProvidedArtifacts + ", userProvidedArtifacts: " + userProvidedArtifacts + "}";
  }

  public static GetArtifactsResponse of(Set<MavenCoordinate> foundryProvidedArtifacts, Set<MavenCoordinate> userProvidedArtifacts) {
    return builder()
        .foundryProvidedArtifacts(foundryProvidedArtifacts)
        .userProvidedArtifacts(userProvidedArtifacts)
        .build();
  }

  private static void validateFields(Set<MavenCoordinate> foundryProvidedArtifacts, Set<MavenCoordinate> userProvidedArtifacts) {
    List<String> missingFields = null;
    missingFields = addFieldIfMissing(missingFields, foundryProvidedArtifacts, "foundryProvidedArtifacts");
    missingFields = addFieldIfMissing(missingFields, userProvidedArtifacts, "userProvidedArtifacts");
    if (missingFields != null) {
      throw new SafeIllegalArgumentException("Some required fields have not been set", SafeArg.of("missingFields", missingFields));
    }
  }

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
    boolean _buildInvoked;

    /**
     * Both sets start initialised, so a response can be built with either or both fields unset,
     * and a JSON null for either field is skipped by Nulls.SKIP, which leaves the current set in
     * place.
     */
    private Set<MavenCoordinate> foundryProvidedArtifacts = ConjureCollections.newSet();
    private Set<MavenCoordinate> userProvidedArtifacts = ConjureCollections.newSet();

    private Builder() {
    }

    /**
     * Goes through the replacing setters, so any coordinates already added to this builder are
     * discarded in favour of the source's.
     */
    public Builder from(GetArtifactsResponse instance) {
      checkNotBuilt();
      foundryProvidedArtifacts(instance.getFoundryProvidedArtifacts());
      userProvidedArtifacts(instance.getUserProvidedArtifacts());
      return this;
    }

    @JsonSetter(value = "foundryProvidedArtifacts", nulls = Nulls.SKIP)
    public Builder foundryProvidedArtifacts(@Nonnull Iterable<? extends MavenCoordinate> elements) {
      checkNotBuilt();
      this.foundryProvidedArtifacts = ConjureCollections.newSet(Preconditions.checkNotNull(elements, "foundryProvidedArtifacts cannot be null"));
      return this;
    }

    /**
     * Merges into the current Foundry-provided set; duplicates collapse by set semantics.
     */
    public Builder addAllFoundryProvidedArtifacts(@Nonnull Iterable<? extends MavenCoordinate> elements) {
      checkNotBuilt();
      ConjureCollections.addAll(this.foundryProvidedArtifacts, Preconditions.checkNotNull(elements, "foundryProvidedArtifacts cannot be null"));
      return this;
    }

    /**
     * Adds one coordinate in place, so chained calls build the set up step by step.
     */
    public Builder foundryProvidedArtifacts(MavenCoordinate element) {
      checkNotBuilt();
      this.foundryProvidedArtifacts.add(element);
      return this;
    }

    @JsonSetter(value = "userProvidedArtifacts", nulls = Nulls.SKIP)
    public Builder userProvidedArtifacts(@Nonnull Iterable<? extends MavenCoordinate> elements) {
      checkNotBuilt();
      this.userProvidedArtifacts = ConjureCollections.newSet(Preconditions.checkNotNull(elements, "userProvidedArtifacts cannot be null"));
      return this;
    }

    public Builder addAllUserProvidedArtifacts(@Nonnull Iterable<? extends MavenCoordinate> elements) {
      checkNotBuilt();
      ConjureCollections.addAll(this.userProvidedArtifacts, Preconditions.checkNotNull(elements, "userProvidedArtifacts cannot be null"));
      return this;
    }

    public Builder userProvidedArtifacts(MavenCoordinate element) {
      checkNotBuilt();
      this.userProvidedArtifacts.add(element);
      return this;
    }

    @CheckReturnValue
    public GetArtifactsResponse build() {
      checkNotBuilt();
      _buildInvoked = true;
      return new GetArtifactsResponse(foundryProvidedArtifacts, userProvidedArtifacts);
    }

    private void checkNotBuilt() {
      Preconditions.checkState(!_buildInvoked, "Build has already been called");
    }
  }
}
