package com.palantir.magritte.api;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@Generated(from = "SourceDescription", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableSourceDescription implements SourceDescription {
  private final String name;
  private final String humanReadableType;
  private final String uri;
  @Nullable private final String webUiExtractDefinitionType;

  private ImmutableSourceDescription(
      String name,
      String humanReadableType,
      String uri,
      @Nullable String webUiExtractDefinitionType) {
    this.name = name;
    this.humanReadableType = humanReadableType;
    this.uri = uri;
    this.webUiExtractDefinitionType = webUiExtractDefinitionType;
  }

  /**
   * @return The value of the {@code name} attribute
   */
  @JsonProperty("name")
  @Override
  public String name() {
    return name;
  }

  /**
   * @return The value of the {@code humanReadableType} attribute
   */
  @JsonProperty("humanReadableType")
  @Override
  public String humanReadableType() {
    return humanReadableType;
  }

  /**
   * @return The value of the {@code uri} attribute
   */
  @JsonProperty("uri")
  @Override
  public String uri() {
    return uri;
  }

  /**
   * @return The value of the {@code webUiExtractDefinitionType} attribute
   */
  @JsonProperty("webUiExtractDefinitionType")
  @Override
  public Optional<String> webUiExtractDefinitionType() {
    return Optional.ofNullable(webUiExtractDefinitionType);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SourceDescription#name() name} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSourceDescription withName(String value) {
    String newValue = Objects.requireNonNull(value, "name");
    if (this.name.equals(newValue)) return this;
    return new ImmutableSourceDescription(newValue, humanReadableType, uri, webUiExtractDefinitionType);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SourceDescription#humanReadableType() humanReadableType} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for humanReadableType
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSourceDescription withHumanReadableType(String value) {
    String newValue = Objects.requireNonNull(value, "humanReadableType");
    if (this.humanReadableType.equals(newValue)) return this;
    return new ImmutableSourceDescription(name, newValue, uri, webUiExtractDefinitionType);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SourceDescription#uri() uri} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for uri
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSourceDescription withUri(String value) {
    String newValue = Objects.requireNonNull(value, "uri");
    if (this.uri.equals(newValue)) return this;
    return new ImmutableSourceDescription(name, humanReadableType, newValue, webUiExtractDefinitionType);
  }

  /**
   * Copy the current immutable object by setting a present value for the optional {@link SourceDescription#webUiExtractDefinitionType() webUiExtractDefinitionType} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for webUiExtractDefinitionType
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSourceDescription withWebUiExtractDefinitionType(String value) {
    String newValue = Objects.requireNonNull(value, "webUiExtractDefinitionType");
    if (Objects.equals(this.webUiExtractDefinitionType, newValue)) return this;
    return new ImmutableSourceDescription(name, humanReadableType, uri, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link SourceDescription#webUiExtractDefinitionType() webUiExtractDefinitionType} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for webUiExtractDefinitionType
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSourceDescription withWebUiExtractDefinitionType(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.webUiExtractDefinitionType, value)) return this;
    return new ImmutableSourceDescription(name, humanReadableType, uri, value);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableSourceDescription
        && equalTo(0, (ImmutableSourceDescription) another);
  }

  private boolean equalTo(int synthetic, ImmutableSourceDescription another) {
    return name.equals(another.name)
        && humanReadableType.equals(another.humanReadableType)
        && uri.equals(another.uri)
        && Objects.equals(webUiExtractDefinitionType, another.webUiExtractDefinitionType);
  }

  /**
   * Computes a hash code from attributes: {@code name}, {@code humanReadableType}, {@code uri}, {@code webUiExtractDefinitionType}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + name.hashCode();
    h += (h << 5) + humanReadableType.hashCode();
    h += (h << 5) + uri.hashCode();
    h += (h << 5) + Objects.hashCode(webUiExtractDefinitionType);
    return h;
  }

  /**
   * Prints the immutable value {@code SourceDescription} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("SourceDescription")
        .omitNullValues()
        .add("name", name)
        .add("humanReadableType", humanReadableType)
        .add("uri", uri)
        .add("webUiExtractDefinitionType", webUiExtractDefinitionType)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "SourceDescription", generator = "Immutables")
  static final class Json implements SourceDescription {
    @Nullable String name;
    @Nullable String humanReadableType;
    @Nullable String uri;
    @Nullable Optional<String> webUiExtractDefinitionType = Optional.empty();
    @JsonProperty("name")
    public void setName(String name) {
      this.name = name;
    }
    @JsonProperty("humanReadableType")
    public void setHumanReadableType(String humanReadableType) {
      this.humanReadableType = humanReadableType;
    }
    @JsonProperty("uri")
    public void setUri(String uri) {
      this.uri = uri;
    }
    @JsonProperty("webUiExtractDefinitionType")
    public void setWebUiExtractDefinitionType(Optional<String> webUiExtractDefinitionType) {
      this.webUiExtractDefinitionType = webUiExtractDefinitionType;
    }
    @Override
    public String name() { throw new UnsupportedOperationException(); }
    @Override
    public String humanReadableType() { throw new UnsupportedOperationException(); }
    @Override
    public String uri() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> webUiExtractDefinitionType() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableSourceDescription fromJson(Json json) {
    SourceDescription.Builder builder = new SourceDescription.Builder();
    if (json.name != null) {
      builder.name(json.name);
    }
    if (json.humanReadableType != null) {
      builder.humanReadableType(json.humanReadableType);
    }
    if (json.uri != null) {
      builder.uri(json.uri);
    }
    if (json.webUiExtractDefinitionType != null) {
      builder.webUiExtractDefinitionType(json.webUiExtractDefinitionType);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link SourceDescription} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable SourceDescription instance
   */
  public static ImmutableSourceDescription copyOf(SourceDescription instance) {
    if (instance instanceof ImmutableSourceDescription) {
      return (ImmutableSourceDescription) instance;
    }
    return new SourceDescription.Builder()
        .from(instance)
        .build();
  }

  /**
   * Builds instances of type {@link ImmutableSourceDescription ImmutableSourceDescription}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "SourceDescription", generator = "Immutables")
  @NotThreadSafe
  public static class Builder {
    private static final long INIT_BIT_NAME = 0x1L;
    private static final long INIT_BIT_HUMAN_READABLE_TYPE = 0x2L;
    private static final long INIT_BIT_URI = 0x4L;
    private long initBits = 0x7L;

    private @Nullable String name;
    private @Nullable String humanReadableType;
    private @Nullable String uri;
    private @Nullable String webUiExtractDefinitionType;

    public Builder() {
      if (!(this instanceof SourceDescription.Builder)) {
        throw new UnsupportedOperationException("Use: new SourceDescription.Builder()");
      }
    }

    /**
     * Fill a builder with attribute values from the provided {@code SourceDescription} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final SourceDescription.Builder from(SourceDescription instance) {
      Objects.requireNonNull(instance, "instance");
      name(instance.name());
      humanReadableType(instance.humanReadableType());
      uri(instance.uri());
      Optional<String> webUiExtractDefinitionTypeOptional = instance.webUiExtractDefinitionType();
      if (webUiExtractDefinitionTypeOptional.isPresent()) {
        webUiExtractDefinitionType(webUiExtractDefinitionTypeOptional);
      }
      return (SourceDescription.Builder) this;
    }

    /**
     * Initializes the value for the {@link SourceDescription#name() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("name")
    @CanIgnoreReturnValue 
    public final SourceDescription.Builder name(String name) {
      this.name = Objects.requireNonNull(name, "name");
      initBits &= ~INIT_BIT_NAME;
      return (SourceDescription.Builder) this;
    }

    /**
     * Initializes the value for the {@link SourceDescription#humanReadableType() humanReadableType} attribute.
     * @param humanReadableType The value for humanReadableType 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("humanReadableType")
    @CanIgnoreReturnValue 
    public final SourceDescription.Builder humanReadableType(String humanReadableType) {
      this.humanReadableType = Objects.requireNonNull(humanReadableType, "humanReadableType");
      initBits &= ~INIT_BIT_HUMAN_READABLE_TYPE;
      return (SourceDescription.Builder) this;
    }

    /**
     * Initializes the value for the {@link SourceDescription#uri() uri} attribute.
     * @param uri The value for uri 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("uri")
    @CanIgnoreReturnValue 
    public final SourceDescription.Builder uri(String uri) {
      this.uri = Objects.requireNonNull(uri, "uri");
      initBits &= ~INIT_BIT_URI;
      return (SourceDescription.Builder) this;
    }

    /**
     * Initializes the optional value {@link SourceDescription#webUiExtractDefinitionType() webUiExtractDefinitionType} to webUiExtractDefinitionType.
     * @param webUiExtractDefinitionType The value for webUiExtractDefinitionType
     * @return {@code this} builder for chained invocation
     */
    @CanIgnoreReturnValue 
    public final SourceDescription.Builder webUiExtractDefinitionType(String webUiExtractDefinitionType) {
      this.webUiExtractDefinitionType = Objects.requireNonNull(webUiExtractDefinitionType, "webUiExtractDefinitionType");
      return (SourceDescription.Builder) this;
    }

    /**
     * Initializes the optional value {@link SourceDescription#webUiExtractDefinitionType() webUiExtractDefinitionType} to webUiExtractDefinitionType.
     * @param webUiExtractDefinitionType The value for webUiExtractDefinitionType
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("webUiExtractDefinitionType")
    @CanIgnoreReturnValue 
    public final SourceDescription.Builder webUiExtractDefinitionType(Optional<String> webUiExtractDefinitionType) {
      this.webUiExtractDefinitionType = webUiExtractDefinitionType.orElse(null);
      return (SourceDescription.Builder) this;
    }

    /**
     * Builds a new {@link ImmutableSourceDescription ImmutableSourceDescription}.
     * @return An immutable instance of SourceDescription
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableSourceDescription build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableSourceDescription(name, humanReadableType, uri, webUiExtractDefinitionType);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_NAME) != 0) attributes.add("name");
      if ((initBits & INIT_BIT_HUMAN_READABLE_TYPE) != 0) attributes.add("humanReadableType");
      if ((initBits & INIT_BIT_URI) != 0) attributes.add("uri");
      return "Cannot build SourceDescription, some of required attributes are not set " + attributes;
    }
  }
}
