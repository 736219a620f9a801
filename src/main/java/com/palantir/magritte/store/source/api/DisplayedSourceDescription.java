/*
 * Holds an immutable, validated record of a source's type, name, description and optional API
 * name, which Jackson can read from and write to JSON. Instances come only from the nested
 * Builder. Its setters reject null, and build() hands the collected values to the private
 * constructor. The constructor runs validateFields, so any field still null aborts construction
 * with one exception that names them all. Equality compares every field and uses the lazily cached
 * hash code as a quick negative check when both sides have one.
 */
package com.palantir.magritte.store.source.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = DisplayedSourceDescription.Builder.class)
public final class DisplayedSourceDescription {
  private final String type;
  private final String name;
  private final String description;
  private final Optional<SourceApiName> apiName;
  
  /**
   * Zero means not yet computed; hashCode fills it on first call, and an instance whose hash
   * really is 0 simply recomputes it on every call.
   */
  private int memoizedHashCode;
  
  private DisplayedSourceDescription(
      String type,
      String name,
      String description,
      Optional<SourceApiName> apiName) {
    // Runs before any assignment, so a half-built instance never exists; through the builder only
    // type, name and description can be null here, because apiName defaults to Optional.empty().
    validateFields(type, name, description, apiName);
    this.type = type;
    this.name = name;
    this.description = description;
    this.apiName = apiName;
  }
  
  @JsonProperty("type")
  @Unsafe
  @Deprecated
  public String getType() {
    return type;
  }
  
  @JsonProperty("name")
  @Unsafe
  @Deprecated
  public String getName() {
    return name;
  }
  
  @JsonProperty("description")
  @Unsafe
  @Deprecated
  public String getDescription() {
    return description;
  }
  
  @JsonProperty("apiName")
  @Deprecated
  public Optional<SourceApiName> getApiName() {
    return apiName;
  }
  
  @Override
  public boolean equals(@Nullable Object another) {
    return this == another
        || another instanceof DisplayedSourceDescription && equalTo((DisplayedSourceDescription) another);
  }
  
  private boolean equalTo(DisplayedSourceDescription another) {
    // Unequal cached hashes prove the objects differ, so the field comparison is skipped; a zero
    // on either side means not cached yet and tells nothing.
    if (memoizedHashCode != 0 && another.memoizedHashCode != 0 && memoizedHashCode != another.memoizedHashCode) {
      return false;
    }
    return type.equals(another.type) && name.equals(another.name)
        && description.equals(another.description) && apiName.equals(another.apiName);
  }
  
  /**
   * Returns a hash code from attributes: {@code type}, {@code name}, {@code description}, {@code apiName},
   * computed on first use and cached.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = memoizedHashCode;
    if (h == 0) {
      // Folds the same four fields that equalTo compares, in declared order with multiplier 31, so
      // equal instances always hash alike.
      h = 1;
      h = h * 31 + type.hashCode();
      h = h * 31 + name.hashCode();
      h = h * 31 + description.hashCode();
      h = h * 31 + apiName.hashCode();
      memoizedHashCode = h;
    }
    return h;
  }
  
  @Override
  @Unsafe
  public String toString() {
    return "DisplayedSourceDescription{" + "type: " + type + ", " + "name: " + name + ", " + "description: " + description + ", " + "apiName: " + apiName + "}";
  }
  
  private static void validateFields(
      String type,
      String name,
      String description,
      Optional<SourceApiName> apiName) {
    // Stays null until the first missing field, so the all-present case allocates nothing; for
    // example, with type and description null the exception lists [type, description].
    List<String> missingFields = null;
    missingFields = addFieldIfMissing(missingFields, type, "type");
    missingFields = addFieldIfMissing(missingFields, name, "name");
    missingFields = addFieldIfMissing(missingFields, description, "description");
    missingFields = addFieldIfMissing(missingFields, apiName, "apiName");
    
    
    if (missingFields != null) {
      throw new SafeIllegalArgumentException(
          "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
    }
  }
  
  /**
   * Returns the list it was given, or creates one with capacity 4 (one slot per field) on the
   * first null, and appends fieldName whenever fieldValue is null.
   */
  private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
    List<String> missingFields = prev;
    if (fieldValue == null) {
      if (missingFields == null) {
        missingFields = new ArrayList<>(4);
      }
      missingFields.add(fieldName);
    }
    return missingFields;
  }
  
  public static Builder builder() {
    return new Builder();
  }
  
  /**
   * Jackson deserializes through this builder and drops unknown JSON properties instead of failing
   * on them.
   */
  @JsonIgnoreProperties(ignoreUnknown = true)
  public static final class Builder {
    
    private @Unsafe String type;
    private @Unsafe String name;
    private @Unsafe String description;
    /**
     * Defaults to empty, so leaving apiName out of the JSON or out of the builder calls never
     * trips validation.
     */
    private Optional<SourceApiName> apiName = Optional.empty();
    
    /**
     * Set by build() and checked by every mutator, which makes each builder single-use.
     */
    boolean _buildInvoked;
    
    private Builder() {
    }
    
    /**
     * Copies through the public setters, so the same not-built and null checks apply and all four
     * current values are overwritten.
     */
    public Builder from(DisplayedSourceDescription instance) {
      checkNotBuilt();
      type(instance.getType());
      name(instance.getName());
      description(instance.getDescription());
      apiName(instance.getApiName());
      return this;
    }
    
    @Deprecated
    @JsonSetter("type")
    public Builder type(@Nonnull @Unsafe String type) {
      checkNotBuilt();
      this.type = Preconditions.checkNotNull(type, "type cannot be null");
      return this;
    }
    
    @Deprecated
    @JsonSetter("name")
    public Builder name(@Nonnull @Unsafe String name) {
      checkNotBuilt();
      this.name = Preconditions.checkNotNull(name, "name cannot be null");
      return this;
    }
    
    @Deprecated
    @JsonSetter("description")
    public Builder description(@Nonnull @Unsafe String description) {
      checkNotBuilt();
      this.description = Preconditions.checkNotNull(description, "description cannot be null");
      return this;
    }
    
    /**
     * Nulls.SKIP makes a JSON null leave the empty default in place instead of reaching the null
     * check.
     */
    @Deprecated
    @JsonSetter(value = "apiName", nulls = Nulls.SKIP)
    public Builder apiName(@Nonnull Optional<SourceApiName> apiName) {
      checkNotBuilt();
      this.apiName = Preconditions.checkNotNull(apiName, "apiName cannot be null");
      return this;
    }
    
    /**
     * Sets the specified value for {@link DisplayedSourceDescription#getApiName() apiName}.
     * @param apiName value to assign to the optional
     * @return {@code this} builder for use in a chained invocation
     */
    @Deprecated
    public Builder apiName(@Nonnull SourceApiName apiName) {
      checkNotBuilt();
      this.apiName = Optional.of(Preconditions.checkNotNull(apiName, "apiName cannot be null"));
      return this;
    }
    
    @CheckReturnValue
    public DisplayedSourceDescription build() {
      checkNotBuilt();
      // The flag is set before the constructor validates, so a build that throws for missing
      // fields still leaves this builder unusable.
      _buildInvoked = true;
      return new DisplayedSourceDescription(type, name, description, apiName);
    }
    
    private void checkNotBuilt() {
      Preconditions.checkState(!_buildInvoked, "Build has already been called");
    }
  }
}
