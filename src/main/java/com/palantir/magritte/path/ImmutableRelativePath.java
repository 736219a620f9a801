package com.palantir.magritte.path;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(from = "RelativePath", generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class ImmutableRelativePath extends RelativePath {
  private final String parentString;
  private final String childString;

  private ImmutableRelativePath(String parentString, String childString) {
    this.parentString = parentString;
    this.childString = childString;
  }

  @JsonProperty("parent")
  @Override
  String parentString() {
    return parentString;
  }

  @JsonProperty("child")
  @Override
  String childString() {
    return childString;
  }

  public final ImmutableRelativePath withParentString(String value) {
    String newValue = Objects.requireNonNull(value, "parentString");
    if (this.parentString.equals(newValue)) return this;
    return new ImmutableRelativePath(newValue, this.childString);
  }

  public final ImmutableRelativePath withChildString(String value) {
    String newValue = Objects.requireNonNull(value, "childString");
    if (this.childString.equals(newValue)) return this;
    return new ImmutableRelativePath(this.parentString, newValue);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableRelativePath
        && equalTo(0, (ImmutableRelativePath) another);
  }

  private boolean equalTo(int unused, ImmutableRelativePath another) {
    return parentString.equals(another.parentString)
        && childString.equals(another.childString);
  }

  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + parentString.hashCode();
    h += (h << 5) + childString.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper("RelativePath")
        .omitNullValues()
        .add("parentString", parentString)
        .add("childString", childString)
        .toString();
  }

  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "RelativePath", generator = "Immutables")
  static final class Json extends RelativePath {
    @Nullable String parentString;
    @Nullable String childString;
    @JsonProperty("parent")
    public void setParentString(String parentString) {
      this.parentString = parentString;
    }
    @JsonProperty("child")
    public void setChildString(String childString) {
      this.childString = childString;
    }
    @Override
    String parentString() { throw new UnsupportedOperationException(); }
    @Override
    String childString() { throw new UnsupportedOperationException(); }
  }

  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableRelativePath fromJson(Json json) {
    Builder builder = ImmutableRelativePath.builder();
    if (json.parentString != null) {
      builder.parentString(json.parentString);
    }
    if (json.childString != null) {
      builder.childString(json.childString);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link RelativePath} value, returning the instance itself if it is already immutable.
   * @return A copied immutable RelativePath instance
   */
  public static ImmutableRelativePath copyOf(RelativePath instance) {
    if (instance instanceof ImmutableRelativePath) {
      return (ImmutableRelativePath) instance;
    }
    return ImmutableRelativePath.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableRelativePath ImmutableRelativePath}.
   * @return A new ImmutableRelativePath builder
   */
  public static ImmutableRelativePath.Builder builder() {
    return new ImmutableRelativePath.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableRelativePath ImmutableRelativePath}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "RelativePath", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_PARENT_STRING = 0x1L;
    private static final long INIT_BIT_CHILD_STRING = 0x2L;
    private long initBits = 0x3L;

    private @Nullable String parentString;
    private @Nullable String childString;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code RelativePath} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(RelativePath instance) {
      Objects.requireNonNull(instance, "instance");
      parentString(instance.parentString());
      childString(instance.childString());
      return this;
    }

    /**
     * Initializes the value for the {@link RelativePath#parentString() parentString} attribute.
     * @param parentString The value for parentString 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("parent")
    @CanIgnoreReturnValue 
    public final Builder parentString(String parentString) {
      this.parentString = Objects.requireNonNull(parentString, "parentString");
      initBits &= ~INIT_BIT_PARENT_STRING;
      return this;
    }

    /**
     * Initializes the value for the {@link RelativePath#childString() childString} attribute.
     * @param childString The value for childString 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("child")
    @CanIgnoreReturnValue 
    public final Builder childString(String childString) {
      this.childString = Objects.requireNonNull(childString, "childString");
      initBits &= ~INIT_BIT_CHILD_STRING;
      return this;
    }

    /**
     * Builds a new {@link ImmutableRelativePath ImmutableRelativePath}.
     * @return An immutable instance of RelativePath
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableRelativePath build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableRelativePath(parentString, childString);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_PARENT_STRING) != 0) attributes.add("parentString");
      if ((initBits & INIT_BIT_CHILD_STRING) != 0) attributes.add("childString");
      return "Cannot build RelativePath, some of required attributes are not set " + attributes;
    }
  }
}
