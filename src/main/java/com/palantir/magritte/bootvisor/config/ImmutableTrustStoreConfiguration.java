package com.palantir.magritte.bootvisor.config;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(from = "TrustStoreConfiguration", generator = "Immutables")
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableTrustStoreConfiguration implements TrustStoreConfiguration {
	private final Path trustStorePath;
	private final String trustStorePassword;

	private ImmutableTrustStoreConfiguration(ImmutableTrustStoreConfiguration.Builder builder) {
		if (builder.trustStorePath != null) {
			initShim.trustStorePath(builder.trustStorePath);
		}
		if (builder.trustStorePassword != null) {
			initShim.trustStorePassword(builder.trustStorePassword);
		}
		this.trustStorePath = initShim.trustStorePath();
		this.trustStorePassword = initShim.trustStorePassword();
		this.initShim = null;
	}

	private ImmutableTrustStoreConfiguration(
			Path trustStorePath,
			String trustStorePassword) {
		this.trustStorePath = trustStorePath;
		this.trustStorePassword = trustStorePassword;
		this.initShim = null;
	}

	private static final byte STAGE_INITIALIZING = -1;
	private static final byte STAGE_UNINITIALIZED = 0;
	private static final byte STAGE_INITIALIZED = 1;
	@SuppressWarnings("Immutable")
	private transient volatile ImmutableTrustStoreConfiguration.InitShim initShim =
			new ImmutableTrustStoreConfiguration.InitShim();

	@Generated(from = "TrustStoreConfiguration", generator = "Immutables")
	private final class InitShim {
		private byte trustStorePathBuildStage = STAGE_UNINITIALIZED;
		private Path trustStorePath;

		Path trustStorePath() {
			if (trustStorePathBuildStage == STAGE_INITIALIZING)
				throw new IllegalStateException(formatInitCycleMessage());
			if (trustStorePathBuildStage == STAGE_UNINITIALIZED) {
				trustStorePathBuildStage = STAGE_INITIALIZING;
				this.trustStorePath =
						Objects.requireNonNull(ImmutableTrustStoreConfiguration.this.trustStorePathInitialize(), "trustStorePath");
				trustStorePathBuildStage = STAGE_INITIALIZED;
			}
			return this.trustStorePath;
		}

		void trustStorePath(Path trustStorePath) {
			this.trustStorePath = trustStorePath;
			trustStorePathBuildStage = STAGE_INITIALIZED;
		}

		private byte trustStorePasswordBuildStage = STAGE_UNINITIALIZED;
		private String trustStorePassword;

		String trustStorePassword() {
			if (trustStorePasswordBuildStage == STAGE_INITIALIZING)
				throw new IllegalStateException(formatInitCycleMessage());
			if (trustStorePasswordBuildStage == STAGE_UNINITIALIZED) {
				trustStorePasswordBuildStage = STAGE_INITIALIZING;
				this.trustStorePassword = Objects.requireNonNull(
						ImmutableTrustStoreConfiguration.this.trustStorePasswordInitialize(), "trustStorePassword");
				trustStorePasswordBuildStage = STAGE_INITIALIZED;
			}
			return this.trustStorePassword;
		}

		void trustStorePassword(String trustStorePassword) {
			this.trustStorePassword = trustStorePassword;
			trustStorePasswordBuildStage = STAGE_INITIALIZED;
		}

		private String formatInitCycleMessage() {
			List<String> attributes = new ArrayList<>();
			if (trustStorePathBuildStage == STAGE_INITIALIZING) {
				attributes.add("trustStorePath");
			}
			if (trustStorePasswordBuildStage == STAGE_INITIALIZING) {
				attributes.add("trustStorePassword");
			}
			return "Cannot build TrustStoreConfiguration, attribute initializers form cycle " + attributes;
		}
	}

	/**
	 * @return The value of the {@code trustStorePath} attribute
	 */
	@JsonProperty("truststore-path")
	@Override
	public Path trustStorePath() {
		ImmutableTrustStoreConfiguration.InitShim shim = this.initShim;
		return shim != null ? shim.trustStorePath() : this.trustStorePath;
	}

	/**
	 * @return The value of the {@code trustStorePassword} attribute
	 */
	@JsonProperty("truststore-password")
	@Override
	public String trustStorePassword() {
		ImmutableTrustStoreConfiguration.InitShim shim = this.initShim;
		return shim != null ? shim.trustStorePassword() : this.trustStorePassword;
	}

	private Path trustStorePathInitialize() {
		return TrustStoreConfiguration.super.trustStorePath();
	}

	private String trustStorePasswordInitialize() {
		return TrustStoreConfiguration.super.trustStorePassword();
	}

	/**
	 * Copy the current immutable object by setting a value for the {@link TrustStoreConfiguration#trustStorePath() trustStorePath} attribute.
	 * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
	 *
	 * @param value The value for trustStorePath
	 * @return A modified copy of {@code this} object
	 */
	public final ImmutableTrustStoreConfiguration withTrustStorePath(Path value) {
		if (this.trustStorePath == value)
			return this;
		Path newValue = Objects.requireNonNull(value, "trustStorePath");
		return new ImmutableTrustStoreConfiguration(newValue, this.trustStorePassword);
	}

	/**
	 * Copy the current immutable object by setting a value for the {@link TrustStoreConfiguration#trustStorePassword() trustStorePassword} attribute.
	 * An equality check is used to prevent copying of the same value by returning {@code this}.
	 *
	 * @param value A new value for trustStorePassword
	 * @return A modified copy of the {@code this} object
	 */
	public final ImmutableTrustStoreConfiguration withTrustStorePassword(String value) {
		String newValue = Objects.requireNonNull(value, "trustStorePassword");
		if (this.trustStorePassword.equals(newValue))
			return this;
		return new ImmutableTrustStoreConfiguration(this.trustStorePath, newValue);
	}

	/**
	 * This instance is equal to all instances of {@code ImmutableTrustStoreConfiguration} that have equal attribute values.
	 *
	 * @return {@code true} if {@code this} is equal to {@code another} instance
	 */
	@Override
	public boolean equals(@Nullable Object another) {
		if (this == another)
			return true;
		return another instanceof ImmutableTrustStoreConfiguration
				&& equalTo(0, (ImmutableTrustStoreConfiguration) another);
	}

	private boolean equalTo(int synthetic, ImmutableTrustStoreConfiguration another) {
		return trustStorePath.equals(another.trustStorePath)
				&& trustStorePassword.equals(another.trustStorePassword);
	}

	/**
	 * Computes a hash code from attributes: {@code trustStorePath}, {@code trustStorePassword}.
	 *
	 * @return hashCode value
	 */
	@Override
	public int hashCode() {
		int h = 5381;
		h += (h << 5) + trustStorePath.hashCode();
		h += (h << 5) + trustStorePassword.hashCode();
		return h;
	}

	/**
	 * Prints the immutable value {@code TrustStoreConfiguration} with attribute values.
	 *
	 * @return A string representation of the value
	 */
	@Override
	public String toString() {
		return MoreObjects.toStringHelper("TrustStoreConfiguration")
				.omitNullValues()
				.add("trustStorePath", trustStorePath)
				.add("trustStorePassword", trustStorePassword)
				.toString();
	}

	/**
	 * Creates an immutable copy of a {@link TrustStoreConfiguration} value.
	 * Uses accessors to get values to initialize the new immutable instance.
	 * If an instance is already immutable, it is returned as is.
	 *
	 * @param instance The instance to copy
	 * @return A copied immutable TrustStoreConfiguration instance
	 */
	public static ImmutableTrustStoreConfiguration copyOf(TrustStoreConfiguration instance) {
		if (instance instanceof ImmutableTrustStoreConfiguration) {
			return (ImmutableTrustStoreConfiguration) instance;
		}
		return ImmutableTrustStoreConfiguration.builder()
				.from(instance)
				.build();
	}

	/**
	 * Creates a builder for {@link ImmutableTrustStoreConfiguration ImmutableTrustStoreConfiguration}.
	 *
	 * @return A new ImmutableTrustStoreConfiguration builder
	 */
	public static ImmutableTrustStoreConfiguration.Builder builder() {
		return new ImmutableTrustStoreConfiguration.Builder();
	}

	/**
	 * Builds instances of type {@link ImmutableTrustStoreConfiguration ImmutableTrustStoreConfiguration}.
	 * Initialize attributes and then invoke the {@link #build()} method to create an
	 * immutable instance.
	 * <p>
	 * <em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
	 * but instead used immediately to create instances.</em>
	 */
	@Generated(from = "TrustStoreConfiguration", generator = "Immutables")
	@NotThreadSafe
	public static final class Builder {
		@Nullable
		private Path trustStorePath;
		@Nullable
		private String trustStorePassword;

		private Builder() {
		}

		/**
		 * Fill a builder with attribute values from the provided {@code TrustStoreConfiguration} instance.
		 * Attribute values will be replaced with those from the given instance.
		 *
		 * @param instance The instance from which to copy values
		 */
		@CanIgnoreReturnValue
		public final Builder from(TrustStoreConfiguration instance) {
			Objects.requireNonNull(instance, "instance");
			trustStorePath(instance.trustStorePath());
			trustStorePassword(instance.trustStorePassword());
			return this;
		}

		/**
		 * Initializes the value for the {@link TrustStoreConfiguration#trustStorePath() trustStorePath} attribute.
		 *
		 * @param trustStorePath The value for trustStorePath
		 * @return {@code this} builder for use in a chained invocation
		 */
		@JsonProperty("truststore-path")
		@CanIgnoreReturnValue
		public final Builder trustStorePath(Path trustStorePath) {
			this.trustStorePath = Objects.requireNonNull(trustStorePath, "trustStorePath");
			return this;
		}

		/**
		 * Initializes the value for the {@link TrustStoreConfiguration#trustStorePassword() trustStorePassword} attribute.
		 *
		 * @param trustStorePassword The value for trustStorePassword
		 * @return {@code this} builder for use in a chained invocation
		 */
		@JsonProperty("truststore-password")
		@CanIgnoreReturnValue
		public final Builder trustStorePassword(String trustStorePassword) {
			this.trustStorePassword = Objects.requireNonNull(trustStorePassword, "trustStorePassword");
			return this;
		}

		/**
		 * Builds a new {@link ImmutableTrustStoreConfiguration ImmutableTrustStoreConfiguration}.
		 *
		 * @return An immutable instance of TrustStoreConfiguration
		 */
		public ImmutableTrustStoreConfiguration build() {
			return new ImmutableTrustStoreConfiguration(this);
		}
	}

	@Deprecated
	@JsonDeserialize
	@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
	@Generated(from = "TrustStoreConfiguration", generator = "Immutables")
	static final class Json implements TrustStoreConfiguration {
		@Nullable
		Path trustStorePath;
		@Nullable
		String trustStorePassword;

		@JsonProperty("truststore-path")
		public void setTrustStorePath(Path trustStorePath) {
			this.trustStorePath = trustStorePath;
		}

		@JsonProperty("truststore-password")
		public void setTrustStorePassword(String trustStorePassword) {
			this.trustStorePassword = trustStorePassword;
		}

		@Override
		public Path trustStorePath() {
			throw new UnsupportedOperationException();
		}

		@Override
		public String trustStorePassword() {
			throw new UnsupportedOperationException();
		}
	}

	@Deprecated
	@JsonCreator(mode = JsonCreator.Mode.DELEGATING)
	static ImmutableTrustStoreConfiguration fromJson(ImmutableTrustStoreConfiguration.Json json) {
		ImmutableTrustStoreConfiguration.Builder builder = ImmutableTrustStoreConfiguration.builder();
		if (json.trustStorePath != null) {
			builder.trustStorePath(json.trustStorePath);
		}
		if (json.trustStorePassword != null) {
			builder.trustStorePassword(json.trustStorePassword);
		}
		return builder.build();
	}
}
