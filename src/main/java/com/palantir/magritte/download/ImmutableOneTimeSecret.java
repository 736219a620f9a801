package com.palantir.magritte.download;

import com.google.common.collect.ImmutableList;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(from = "OneTimeSecret", generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class ImmutableOneTimeSecret extends OneTimeSecret {
  private final ImmutableList<String> words;

  private ImmutableOneTimeSecret(ImmutableList<String> words) {
    this.words = words;
  }

  /**
   * @return The value of the {@code words} attribute
   */
  @Override
  protected ImmutableList<String> words() {
    return words;
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link OneTimeSecret#words() words}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableOneTimeSecret withWords(String... elements) {
    ImmutableList<String> newValue = ImmutableList.copyOf(elements);
    return validate(new ImmutableOneTimeSecret(newValue));
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link OneTimeSecret#words() words}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of words elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableOneTimeSecret withWords(Iterable<String> elements) {
    if (this.words == elements) return this;
    ImmutableList<String> newValue = ImmutableList.copyOf(elements);
    return validate(new ImmutableOneTimeSecret(newValue));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableOneTimeSecret} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableOneTimeSecret
        && equalTo(0, (ImmutableOneTimeSecret) another);
  }

  private boolean equalTo(int synthetic, ImmutableOneTimeSecret another) {
    return words.equals(another.words);
  }

  /**
   * Computes a hash code from attributes: {@code words}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + words.hashCode();
    return h;
  }

  private static ImmutableOneTimeSecret validate(ImmutableOneTimeSecret instance) {
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link OneTimeSecret} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable OneTimeSecret instance
   */
  public static ImmutableOneTimeSecret copyOf(OneTimeSecret instance) {
    if (instance instanceof ImmutableOneTimeSecret) {
      return (ImmutableOneTimeSecret) instance;
    }
    return new OneTimeSecret.Builder()
        .from(instance)
        .build();
  }

  /**
   * Builds instances of {@code OneTimeSecret}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "OneTimeSecret", generator = "Immutables")
  @NotThreadSafe
  public static class Builder {
    private ImmutableList.Builder<String> words = ImmutableList.builder();

    /**
     * Only usable through the {@code OneTimeSecret.Builder} subclass.
     */
    public Builder() {
      if (!(this instanceof OneTimeSecret.Builder)) throw new UnsupportedOperationException("Use: new OneTimeSecret.Builder()");
    }

    /**
     * Fill a builder with attribute values from the provided {@code OneTimeSecret} instance.
     * <em>Collection elements and entries will be added, not replaced.</em>
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final OneTimeSecret.Builder from(OneTimeSecret instance) {
      Objects.requireNonNull(instance, "instance");
      addAllWords(instance.words());
      return (OneTimeSecret.Builder) this;
    }

    /**
     * Adds one element to {@link OneTimeSecret#words() words} list.
     * @param element A words element
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final OneTimeSecret.Builder addWords(String element) {
      words.add(element);
      return (OneTimeSecret.Builder) this;
    }

    /**
     * Adds elements to {@link OneTimeSecret#words() words} list.
     * @param elements An array of words elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final OneTimeSecret.Builder addWords(String... elements) {
      words.add(elements);
      return (OneTimeSecret.Builder) this;
    }


    /**
     * Sets or replaces all elements for {@link OneTimeSecret#words() words} list.
     * @param elements An iterable of words elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final OneTimeSecret.Builder words(Iterable<String> elements) {
      this.words = ImmutableList.builder();
      return addAllWords(elements);
    }

    /**
     * Adds elements to {@link OneTimeSecret#words() words} list.
     * @param elements An iterable of words elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final OneTimeSecret.Builder addAllWords(Iterable<String> elements) {
      this.words.addAll(elements);
      return (OneTimeSecret.Builder) this;
    }

    /**
     * Builds a new {@link ImmutableOneTimeSecret ImmutableOneTimeSecret}.
     * @return An immutable instance of OneTimeSecret
     */
    public ImmutableOneTimeSecret build() {
      return ImmutableOneTimeSecret.validate(new ImmutableOneTimeSecret(words.build()));
    }
  }
}
