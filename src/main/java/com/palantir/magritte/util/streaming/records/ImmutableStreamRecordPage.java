package com.palantir.magritte.util.streaming.records;

import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.conjure.java.lib.SafeLong;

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
 * Immutable implementation of {@link StreamRecordPage}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code new StreamRecordPage.Builder()}.
 */
@Generated(from = "StreamRecordPage", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableStreamRecordPage implements StreamRecordPage {
  private final ImmutableList<StreamRecord> values;
  private final SafeLong nextOffset;

  private ImmutableStreamRecordPage(ImmutableList<StreamRecord> values, SafeLong nextOffset) {
    this.values = values;
    this.nextOffset = nextOffset;
  }

  /**
   * @return The value of the {@code values} attribute
   */
  @Override
  public ImmutableList<StreamRecord> values() {
    return values;
  }

  /**
   * @return The value of the {@code nextOffset} attribute
   */
  @Override
  public SafeLong nextOffset() {
    return nextOffset;
  }

  public final ImmutableStreamRecordPage withValues(Iterable<? extends StreamRecord> elements) {
    if (this.values == elements) return this;
    ImmutableList<StreamRecord> newValue = ImmutableList.copyOf(elements);
    return new ImmutableStreamRecordPage(newValue, this.nextOffset);
  }

  public final ImmutableStreamRecordPage withNextOffset(SafeLong value) {
    if (this.nextOffset == value) return this;
    SafeLong newValue = Objects.requireNonNull(value, "nextOffset");
    return new ImmutableStreamRecordPage(this.values, newValue);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableStreamRecordPage
        && equalTo(0, (ImmutableStreamRecordPage) another);
  }

  private boolean equalTo(int synthetic, ImmutableStreamRecordPage another) {
    return values.equals(another.values)
        && nextOffset.equals(another.nextOffset);
  }

  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + values.hashCode();
    h += (h << 5) + nextOffset.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper("StreamRecordPage")
        .omitNullValues()
        .add("values", values)
        .add("nextOffset", nextOffset)
        .toString();
  }

  public static ImmutableStreamRecordPage copyOf(StreamRecordPage instance) {
    if (instance instanceof ImmutableStreamRecordPage) {
      return (ImmutableStreamRecordPage) instance;
    }
    return new StreamRecordPage.Builder()
        .from(instance)
        .build();
  }

  /**
   * Builds instances of type {@link ImmutableStreamRecordPage ImmutableStreamRecordPage}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "StreamRecordPage", generator = "Immutables")
  @NotThreadSafe
  public static class Builder {
    private static final long INIT_BIT_NEXT_OFFSET = 0x1L;
    private long initBits = 0x1L;

    private ImmutableList.Builder<StreamRecord> values = ImmutableList.builder();
    private @Nullable SafeLong nextOffset;

    public Builder() {
      if (!(this instanceof StreamRecordPage.Builder)) throw new UnsupportedOperationException("Use: new StreamRecordPage.Builder()");
    }

    @CanIgnoreReturnValue 
    public final StreamRecordPage.Builder from(StreamRecordPage instance) {
      Objects.requireNonNull(instance, "instance");
      addAllValues(instance.values());
      nextOffset(instance.nextOffset());
      return (StreamRecordPage.Builder) this;
    }

    @CanIgnoreReturnValue 
    public final StreamRecordPage.Builder addValues(StreamRecord element) {
      this.values.add(element);
      return (StreamRecordPage.Builder) this;
    }

    @CanIgnoreReturnValue 
    public final StreamRecordPage.Builder addValues(StreamRecord... elements) {
      this.values.add(elements);
      return (StreamRecordPage.Builder) this;
    }

    @CanIgnoreReturnValue 
    public final StreamRecordPage.Builder values(Iterable<? extends StreamRecord> elements) {
      this.values = ImmutableList.builder();
      return addAllValues(elements);
    }

    @CanIgnoreReturnValue 
    public final StreamRecordPage.Builder addAllValues(Iterable<? extends StreamRecord> elements) {
      this.values.addAll(elements);
      return (StreamRecordPage.Builder) this;
    }

    @CanIgnoreReturnValue 
    public final StreamRecordPage.Builder nextOffset(SafeLong nextOffset) {
      this.nextOffset = Objects.requireNonNull(nextOffset, "nextOffset");
      initBits &= ~INIT_BIT_NEXT_OFFSET;
      return (StreamRecordPage.Builder) this;
    }

    public ImmutableStreamRecordPage build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableStreamRecordPage(values.build(), nextOffset);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_NEXT_OFFSET) != 0) attributes.add("nextOffset");
      return "Cannot build StreamRecordPage, some of required attributes are not set " + attributes;
    }
  }
}
