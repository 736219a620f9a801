package com.palantir.magritte.config;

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

/**
 * Immutable implementation of {@link CronSchedule}.
 * <p>
 * Use the static factory method to create immutable instances:
 * {@code ImmutableCronSchedule.of()}.
 */
@ParametersAreNonnullByDefault
@Generated(from = "CronSchedule", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableCronSchedule extends CronSchedule {
  private final String cronExpression;

  private ImmutableCronSchedule(String cronExpression) {
    this.cronExpression = Objects.requireNonNull(cronExpression, "cronExpression");
  }

  private ImmutableCronSchedule(ImmutableCronSchedule original, String cronExpression) {
    this.cronExpression = cronExpression;
  }

  /**
   * @return The value of the {@code cronExpression} attribute
   */
  @Override
  public String cronExpression() {
    return cronExpression;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CronSchedule#cronExpression() cronExpression} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for cronExpression
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCronSchedule withCronExpression(String value) {
    String newValue = Objects.requireNonNull(value, "cronExpression");
    if (this.cronExpression.equals(newValue)) return this;
    return validate(new ImmutableCronSchedule(this, newValue));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableCronSchedule} that have equal attribute values.
   * @param another The reference object with which to compare.
   * @return {@code true} if {@code this} is equal to the {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableCronSchedule
        && equalTo(0, (ImmutableCronSchedule) another);
  }

  private boolean equalTo(int synthetic, ImmutableCronSchedule another) {
    return cronExpression.equals(another.cronExpression);
  }

  /**
   * Computes a hash code from attributes: {@code cronExpression}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + cronExpression.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper("CronSchedule")
        .omitNullValues()
        .add("cronExpression", cronExpression)
        .toString();
  }

  /**
   * Construct a new immutable {@code CronSchedule} instance.
   * @param cronExpression The value for the {@code cronExpression} attribute
   * @return An immutable CronSchedule instance
   */
  public static ImmutableCronSchedule of(String cronExpression) {
    return validate(new ImmutableCronSchedule(cronExpression));
  }

  private static ImmutableCronSchedule validate(ImmutableCronSchedule instance) {
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link CronSchedule} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable CronSchedule instance
   */
  public static ImmutableCronSchedule copyOf(CronSchedule instance) {
    if (instance instanceof ImmutableCronSchedule) {
      return (ImmutableCronSchedule) instance;
    }
    return ImmutableCronSchedule.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableCronSchedule ImmutableCronSchedule}.
   * <pre>
   * ImmutableCronSchedule.builder()
   *    .cronExpression(String) // required {@link CronSchedule#cronExpression() cronExpression}
   *    .build();
   * </pre>
   * @return A new ImmutableCronSchedule builder
   */
  public static ImmutableCronSchedule.Builder builder() {
    return new ImmutableCronSchedule.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableCronSchedule ImmutableCronSchedule}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "CronSchedule", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_CRON_EXPRESSION = 0x1L;
    private long initBits = 0x1L;

    private @Nullable String cronExpression;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code CronSchedule} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(CronSchedule instance) {
      Objects.requireNonNull(instance, "instance");
      cronExpression(instance.cronExpression());
      return this;
    }

    /**
     * Initializes the value for the {@link CronSchedule#cronExpression() cronExpression} attribute.
     * @param cronExpression The value for cronExpression 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder cronExpression(String cronExpression) {
      this.cronExpression = Objects.requireNonNull(cronExpression, "cronExpression");
      initBits &= ~INIT_BIT_CRON_EXPRESSION;
      return this;
    }

    /**
     * Builds a new {@link ImmutableCronSchedule ImmutableCronSchedule}.
     * @return An immutable instance of CronSchedule
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableCronSchedule build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return ImmutableCronSchedule.validate(new ImmutableCronSchedule(null, cronExpression));
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_CRON_EXPRESSION) != 0) attributes.add("cronExpression");
      return "Cannot build CronSchedule, some of required attributes are not set " + attributes;
    }
  }
}
