package com.palantir.magritte.store.source.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.multiple.api.AgentId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * All three fields are required; sources defaults to an empty set in the builder, so only the two
 * agent ids can actually be missing at build time.
 */
@JsonDeserialize(builder = ExtendAgentRuntimeRequest.Builder.class)
public final class ExtendAgentRuntimeRequest {
  private final AgentId sourceAssignedAgent;
  private final AgentId newAssignedAgent;
  private final Set<SourceId> sources;
  
  private int memoizedHashCode;
  
  private ExtendAgentRuntimeRequest(
      AgentId sourceAssignedAgent,
      AgentId newAssignedAgent,
      Set<SourceId> sources) {
    validateFields(sourceAssignedAgent, newAssignedAgent, sources);
    this.sourceAssignedAgent = sourceAssignedAgent;
    this.newAssignedAgent = newAssignedAgent;
    // The view wraps the builder's set without copying, which is sound only because build() locks
    // the builder against further changes.
    this.sources = Collections.unmodifiableSet(sources);
  }
  
  @JsonProperty("sourceAssignedAgent")
  public AgentId getSourceAssignedAgent() {
    return sourceAssignedAgent;
  }
  
  @JsonProperty("newAssignedAgent")
  public AgentId getNewAssignedAgent() {
    return newAssignedAgent;
  }
  
  @JsonProperty("sources")
  public Set<SourceId> getSources() {
    return sources;
  }
  
  @Override
  public boolean equals(@Nullable Object another) {
    return this == another
        || another instanceof ExtendAgentRuntimeRequest && equalTo((ExtendAgentRuntimeRequest) another);
  }
  
  private boolean equalTo(ExtendAgentRuntimeRequest another) {
    // Cached hashes that differ prove inequality; zero means not cached, so the full comparison
    // still runs.
    if (memoizedHashCode != 0 && another.memoizedHashCode != 0 && memoizedHashCode != another.memoizedHashCode) {
      return false;
    }
    return sourceAssignedAgent.equals(another.sourceAssignedAgent)
        && newAssignedAgent.equals(another.newAssignedAgent)
        && sources.equals(another.sources);
  }
  
  /**
   * Returns a hash code from attributes: {@code sourceAssignedAgent}, {@code newAssignedAgent}, {@code sources},
   * computed on first use and cached.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = memoizedHashCode;
    if (h == 0) {
      h = 1;
      h = h * 31 + sourceAssignedAgent.hashCode();
      h = h * 31 + newAssignedAgent.hashCode();
      h = h * 31 + sources.hashCode();
      memoizedHashCode = h;
    }
    return h;
  }
  
  @Override
  public String toString() {
    return "ExtendAgentRuntimeRequest{" + "sourceAssignedAgent: " + sourceAssignedAgent + ", " + "newAssignedAgent: " + newAssignedAgent + ", " + "sources: " + sources + "}";
  }
  
  public static ExtendAgentRuntimeRequest of(
      AgentId sourceAssignedAgent,
      AgentId newAssignedAgent,
      Set<SourceId> sources) {
    return builder()
        .sourceAssignedAgent(sourceAssignedAgent)
        .newAssignedAgent(newAssignedAgent)
        .sources(sources)
        .build();
  }
  
  private static void validateFields(
      AgentId sourceAssignedAgent,
      AgentId newAssignedAgent,
      Set<SourceId> sources) {
    List<String> missingFields = null;
    missingFields = addFieldIfMissing(missingFields, sourceAssignedAgent, "sourceAssignedAgent");
    missingFields = addFieldIfMissing(missingFields, newAssignedAgent, "newAssignedAgent");
    missingFields = addFieldIfMissing(missingFields, sources, "sources");
    
    
    if (missingFields != null) {
      throw new SafeIllegalArgumentException(
          "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
    }
  }
  
  private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
    List<String> missingFields = prev;
    if (fieldValue == null) {
      if (missingFields == null) {
        // Capacity 3 matches the number of required fields.
        missingFields = new ArrayList<>(3);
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
    
    private AgentId sourceAssignedAgent;
    private AgentId newAssignedAgent;
    /**
     * Mutable set owned by this builder; setters replace it and the add methods append to it.
     */
    private Set<SourceId> sources = ConjureCollections.newSet();
    
    boolean _buildInvoked;
    
    private Builder() {
    }
    
    public Builder from(ExtendAgentRuntimeRequest instance) {
      checkNotBuilt();
      sourceAssignedAgent(instance.getSourceAssignedAgent());
      newAssignedAgent(instance.getNewAssignedAgent());
      // sources(Iterable) copies the set, so the new builder does not share storage with the
      // instance.
      sources(instance.getSources());
      return this;
    }
    
    /**
     * Initializes the value for the {@link ExtendAgentRuntimeRequest#getSourceAssignedAgent() sourceAssignedAgent} attribute.
     * @param sourceAssignedAgent The value for sourceAssignedAgent 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonSetter("sourceAssignedAgent")
    public Builder sourceAssignedAgent(@Nonnull AgentId sourceAssignedAgent) {
      checkNotBuilt();
      this.sourceAssignedAgent = Preconditions.checkNotNull(sourceAssignedAgent, "sourceAssignedAgent cannot be null");
      return this;
    }
    
    /**
     * Initializes the value for the {@link ExtendAgentRuntimeRequest#getNewAssignedAgent() newAssignedAgent} attribute.
     * @param newAssignedAgent The value for newAssignedAgent 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonSetter("newAssignedAgent")
    public Builder newAssignedAgent(@Nonnull AgentId newAssignedAgent) {
      checkNotBuilt();
      this.newAssignedAgent = Preconditions.checkNotNull(newAssignedAgent, "newAssignedAgent cannot be null");
      return this;
    }
    
    /**
     * Initializes the value for the {@link ExtendAgentRuntimeRequest#getSources() sources} collection.
     * <p><em>If not set, an empty</em>
     * {@code Set<SourceId>} is used when
     * {@code build()} is called.
     * @param sources The elements for sources
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonSetter(value = "sources", nulls = Nulls.SKIP)
    public Builder sources(@Nonnull Iterable<SourceId> sources) {
      checkNotBuilt();
      // Replaces, not merges, any elements added earlier; a JSON null is skipped and keeps the
      // current set.
      this.sources = ConjureCollections.newSet(Preconditions.checkNotNull(sources, "sources cannot be null"));
      return this;
    }
    
    /**
     * Adds elements to {@link ExtendAgentRuntimeRequest#getSources() sources} set.
     * @param sources The elements to be added
     * @return {@code this} builder for use in a chained invocation
     */
    public Builder addAllSources(@Nonnull Iterable<SourceId> sources) {
      checkNotBuilt();
      ConjureCollections.addAll(this.sources, Preconditions.checkNotNull(sources, "sources cannot be null"));
      return this;
    }
    
    /**
     * Adds an element to the {@code sources} set.
     * @param sources The element to be added
     * @return {@code this} builder for use in a chained invocation
     */
    public Builder sources(SourceId sources) {
      checkNotBuilt();
      this.sources.add(sources);
      return this;
    }
    
    @CheckReturnValue
    public ExtendAgentRuntimeRequest build() {
      checkNotBuilt();
      _buildInvoked = true;
      return new ExtendAgentRuntimeRequest(sourceAssignedAgent, newAssignedAgent, sources);
    }
    
    private void checkNotBuilt() {
      Preconditions.checkState(!_buildInvoked, "Build has already been called");
    }
  }
}
