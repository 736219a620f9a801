package com.palantir.magritte.plugin;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link NoopIncrementalStateReducer}.
 * <p>
 * Use the static factory method to get the singleton instance:
 * {@code ImmutableNoopIncrementalStateReducer.of()}.
 */
@Generated(from = "NoopIncrementalStateReducer", generator = "Immutables")
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@javax.annotation.Generated("org.immutables.processor.ProxyProcessor")
@Immutable
@CheckReturnValue
public final class ImmutableNoopIncrementalStateReducer extends NoopIncrementalStateReducer {

  private ImmutableNoopIncrementalStateReducer() {
  }

  /**
   * Returns true if the objects are the same instance.
   */
  @Override
  public boolean equals(@Nullable Object another) {
    return this == another;
  }

  /**
   * Returns a constant hash code, as there are no attributes.
   */
  @Override
  public int hashCode() {
    return 1484345438;
  }

  /**
   * Prints the immutable value {@code NoopIncrementalStateReducer}.
   */
  @Override
  public String toString() {
    return "NoopIncrementalStateReducer{}";
  }

  /**
   * Used only for Json deserialization, never use explicitly.
   */
  @Deprecated
  @Generated(from = "NoopIncrementalStateReducer", generator = "Immutables")
  @JsonDeserialize
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json extends NoopIncrementalStateReducer {
  }
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableNoopIncrementalStateReducer fromJson(Json json) {
    return of();
  }

  private static final ImmutableNoopIncrementalStateReducer INSTANCE = new ImmutableNoopIncrementalStateReducer();

  /**
   * Returns the immutable singleton instance of {@link NoopIncrementalStateReducer}.
   * @return An immutable instance of reducer state
   */
  public static ImmutableNoopIncrementalStateReducer of() {
    return INSTANCE;
  }
}
