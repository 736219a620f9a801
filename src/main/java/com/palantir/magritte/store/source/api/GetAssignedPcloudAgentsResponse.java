/*
 * Carries a set of agent ids together with a required boolean flag, as an immutable JSON value
 * built only through the nested Builder. The set defaults to empty and can be replaced, extended
 * in bulk or grown one element at a time. The boolean is primitive and cannot be null-checked, so
 * the builder tracks separately whether it was ever set, and build() refuses to proceed otherwise.
 * The constructor checks the set for null and exposes it as an unmodifiable view. Equality and
 * hashing cover both fields, with a cached hash.
 */
package com.palantir.magritte.store.source.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.multiple.api.AgentId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = GetAssignedPcloudAgentsResponse.Builder.class)
public final class GetAssignedPcloudAgentsResponse {
  private final Set<AgentId> agentIds;
  private final boolean isRubixSupported;
  
  private int memoizedHashCode;
  
  private GetAssignedPcloudAgentsResponse(
      Set<AgentId> agentIds,
      boolean isRubixSupported) {
    // Through the builder agentIds is never null, because its default is an empty set and the
    // replacing and bulk setters check for null.
    validateFields(agentIds);
    // Wraps rather than copies; the builder's set cannot change afterwards, because every builder
    // mutator fails once build() has run.
    this.agentIds = Collections.unmodifiableSet(agentIds);
    this.isRubixSupported = isRubixSupported;
  }
  
  @JsonProperty("agentIds")
  public Set<AgentId> getAgentIds() {
    return agentIds;
  }
  
  @JsonProperty("isRubixSupported")
  @Safe
  public boolean getIsRubixSupported() {
    return isRubixSupported;
  }
  
  @Override
  public boolean equals(@Nullable Object another) {
    return this == another
        || another instanceof GetAssignedPcloudAgentsResponse && equalTo((GetAssignedPcloudAgentsResponse) another);
  }
  
  private boolean equalTo(GetAssignedPcloudAgentsResponse another) {
    // Differing cached hashes prove the objects differ and skip the set comparison; zero means not
    // cached yet.
    if (memoizedHashCode != 0 && another.memoizedHashCode != 0 && memoizedHashCode != another.memoizedHashCode) {
      return false;
    }
    return agentIds.equals(another.agentIds)
        && isRubixSupported == another.isRubixSupported;
  }
  
  /**
   * Returns a hash code from attributes: {@code agentIds}, {@code isRubixSupported},
   * computed on first use and cached.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = memoizedHashCode;
    if (h == 0) {
      // Example: an empty set with true gives 31 * (31 * 1 + 0) + 1231 = 2192, since an empty set
      // hashes to 0 and Boolean.hashCode(true) is 1231 (false gives 1237).
      h = 1;
      h = h * 31 + agentIds.hashCode();
      h = h * 31 + Boolean.hashCode(isRubixSupported);
      memoizedHashCode = h;
    }
    return h;
  }
  
  @Override
  public String toString() {
    return "GetAssignedPcloudAgentsResponse{" + "agentIds: " + agentIds + ", " + "isRubixSupported: " + isRubixSupported + "}";
  }
  
  public static GetAssignedPcloudAgentsResponse of(
      Set<AgentId> agentIds,
      @Safe boolean isRubixSupported) {
    // Goes through the builder, so a null set fails in the agentIds setter's null check, and the
    // flag is marked initialized.
    return builder()
        .agentIds(agentIds)
        .isRubixSupported(isRubixSupported)
        .build();
  }
  
  private static void validateFields(
      Set<AgentId> agentIds) {
    List<String> missingFields = null;
    missingFields = addFieldIfMissing(missingFields, agentIds, "agentIds");
    
    
    if (missingFields != null) {
      throw new SafeIllegalArgumentException(
          "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
    }
  }
  
  private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
    List<String> missingFields = prev;
    if (fieldValue == null) {
      if (missingFields == null) {
        missingFields = new ArrayList<>(1);
      }
      missingFields.add(fieldName);
    }
    return missingFields;
  }
  
  public static Builder builder() {
    return new Builder();
  }
  
  @JsonIgnoreProperties(ignoreUnknown = true)
  public static final class Builder {
    
    /**
     * Starts empty, so leaving agentIds out of the JSON, or sending JSON null thanks to
     * Nulls.SKIP, yields an empty set.
     */
    private Set<AgentId> agentIds = ConjureCollections.newSet();
    private @Safe boolean isRubixSupported;
    
    boolean _buildInvoked;
    /**
     * Records whether isRubixSupported was called, because the primitive field's default of false
     * cannot be told apart from an explicit false.
     */
    private boolean _isRubixSupportedInitialized = false;
    
    private Builder() {
    }
    
    /**
     * Copies through the setters, which replace the current set and mark the flag initialized.
     */
    public Builder from(GetAssignedPcloudAgentsResponse instance) {
      checkNotBuilt();
      agentIds(instance.getAgentIds());
      isRubixSupported(instance.getIsRubixSupported());
      return this;
    }
    
    /**
     * Initializes the value for the {@link GetAssignedPcloudAgentsResponse#getAgentIds() agentIds} collection.
     * <p><em>If not set, an empty</em>
     * {@code Set<AgentId>} is used when
     * {@code build()} is called.
     * @param agentIds The elements for agentIds
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonSetter(value = "agentIds", nulls = Nulls.SKIP)
    public Builder agentIds(@Nonnull Iterable<? extends AgentId> agentIds) {
      checkNotBuilt();
      // Replaces the current set with one holding the given elements and discards earlier
      // additions; duplicate ids collapse to one.
      this.agentIds = ConjureCollections.newSet(Preconditions.checkNotNull(agentIds, "agentIds cannot be null"));
      return this;
    }
    
    /**
     * Adds elements to {@link GetAssignedPcloudAgentsResponse#getAgentIds() agentIds} set.
     * @param agentIds The elements to be added
     * @return {@code this} builder for use in a chained invocation
     */
    public Builder addAllAgentIds(@Nonnull Iterable<? extends AgentId> agentIds) {
      checkNotBuilt();
      // Adds to the existing set and keeps earlier elements; for example, {a} followed by addAll
      // [a, b] gives {a, b}.
      ConjureCollections.addAll(this.agentIds, Preconditions.checkNotNull(agentIds, "agentIds cannot be null"));
      return this;
    }
    
    /**
     * Adds an element to the {@code agentIds} set.
     * @param agentIds The element to be added
     * @return {@code this} builder for use in a chained invocation
     */
    public Builder agentIds(AgentId agentIds) {
      checkNotBuilt();
      // Adds one id to the current set; an id already present leaves the set unchanged.
      this.agentIds.add(agentIds);
      return this;
    }
    
    /**
     * Initializes the value for the {@link GetAssignedPcloudAgentsResponse#getIsRubixSupported() isRubixSupported} attribute.
     * @param isRubixSupported The value for isRubixSupported 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonSetter("isRubixSupported")
    public Builder isRubixSupported(@Safe boolean isRubixSupported) {
      checkNotBuilt();
      this.isRubixSupported = isRubixSupported;
      // Marks the flag even when the value is false, which lets build() tell an explicit false
      // from a value never set.
      _isRubixSupportedInitialized = true;
      return this;
    }
    
    private void validatePrimitiveFieldsHaveBeenInitialized() {
      List<String> missingFields = null;
      // Resolves to the builder's boolean overload, which adds the name when the flag is false; a
      // JSON body without isRubixSupported therefore fails build().
      missingFields = addFieldIfMissing(missingFields, _isRubixSupportedInitialized, "isRubixSupported");
      
      
      if (missingFields != null) {
        throw new SafeIllegalArgumentException(
            "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
      }
    }
    
    /**
     * Uses the same lazy-list pattern as the outer helper, but keys on an initialized flag instead
     * of a null value.
     */
    private static List<String> addFieldIfMissing(List<String> prev, boolean initialized, String fieldName) {
      List<String> missingFields = prev;
      if (!initialized) {
        if (missingFields == null) {
          missingFields = new ArrayList<>(1);
        }
        missingFields.add(fieldName);
      }
      return missingFields;
    }
    
    @CheckReturnValue
    public GetAssignedPcloudAgentsResponse build() {
      checkNotBuilt();
      // Set before validation, so a build() that throws for the unset flag still leaves the
      // builder unusable.
      _buildInvoked = true;
      validatePrimitiveFieldsHaveBeenInitialized();
      return new GetAssignedPcloudAgentsResponse(agentIds, isRubixSupported);
    }
    
    private void checkNotBuilt() {
      Preconditions.checkState(!_buildInvoked, "Build has already been called");
    }
  }
}
