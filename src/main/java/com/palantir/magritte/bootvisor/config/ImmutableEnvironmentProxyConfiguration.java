package com.palantir.magritte.bootvisor.config;

import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.conjure.java.api.config.service.BasicCredentials;
import com.palantir.conjure.java.api.config.service.ProxyConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(from = "EnvironmentProxyConfiguration", generator = "Immutables")
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableEnvironmentProxyConfiguration implements EnvironmentProxyConfiguration {
	private final String hostAndPort;
	private final Optional<BasicCredentials> credentials;
	private final transient Map<String, String> toEnvironment;
	private final transient ProxyConfiguration toProxyConfiguration;

	private ImmutableEnvironmentProxyConfiguration(ImmutableEnvironmentProxyConfiguration.Builder builder) {
		if (builder.hostAndPort != null) {
			initShim.hostAndPort(builder.hostAndPort);
		}
		if (builder.credentials != null) {
			initShim.credentials(builder.credentials);
		}
		this.hostAndPort = initShim.hostAndPort();
		this.credentials = initShim.credentials();
		this.toEnvironment = initShim.toEnvironment();
		this.toProxyConfiguration = initShim.toProxyConfiguration();
		this.initShim = null;
	}

	private ImmutableEnvironmentProxyConfiguration(String hostAndPort, Optional<BasicCredentials> credentials) {
		this.initShim.hostAndPort(hostAndPort);
		this.initShim.credentials(credentials);
		this.hostAndPort = initShim.hostAndPort();
		this.credentials = initShim.credentials();
		this.toEnvironment = initShim.toEnvironment();
		this.toProxyConfiguration = initShim.toProxyConfiguration();
		this.initShim = null;
	}

	private static final byte STAGE_INITIALIZING = -1;
	private static final byte STAGE_UNINITIALIZED = 0;
	private static final byte STAGE_INITIALIZED = 1;
	@SuppressWarnings("Immutable")
	private transient volatile ImmutableEnvironmentProxyConfiguration.InitShim initShim =
			new ImmutableEnvironmentProxyConfiguration.InitShim();

	@Generated(from = "EnvironmentProxyConfiguration", generator = "Immutables")
	private final class InitShim {
		private byte hostAndPortBuildStage = STAGE_UNINITIALIZED;
		private String hostAndPort;

		String hostAndPort() {
			if (hostAndPortBuildStage == STAGE_INITIALIZING)
				throw new IllegalStateException(formatInitCycleMessage());
			if (hostAndPortBuildStage == STAGE_UNINITIALIZED) {
				hostAndPortBuildStage = STAGE_INITIALIZING;
				this.hostAndPort =
						Objects.requireNonNull(ImmutableEnvironmentProxyConfiguration.this.hostAndPortInitialize(), "hostAndPort");
				hostAndPortBuildStage = STAGE_INITIALIZED;
			}
			return this.hostAndPort;
		}

		void hostAndPort(String hostAndPort) {
			this.hostAndPort = hostAndPort;
			hostAndPortBuildStage = STAGE_INITIALIZED;
		}

		private byte credentialsBuildStage = STAGE_UNINITIALIZED;
		private Optional<BasicCredentials> credentials;

		Optional<BasicCredentials> credentials() {
			if (credentialsBuildStage == STAGE_INITIALIZING)
				throw new IllegalStateException(formatInitCycleMessage());
			if (credentialsBuildStage == STAGE_UNINITIALIZED) {
				credentialsBuildStage = STAGE_INITIALIZING;
				this.credentials =
						Objects.requireNonNull(ImmutableEnvironmentProxyConfiguration.this.credentialsInitialize(), "credentials");
				credentialsBuildStage = STAGE_INITIALIZED;
			}
			return this.credentials;
		}

		void credentials(Optional<BasicCredentials> credentials) {
			this.credentials = credentials;
			credentialsBuildStage = STAGE_INITIALIZED;
		}

		private byte toEnvironmentBuildStage = STAGE_UNINITIALIZED;
		private Map<String, String> toEnvironment;

		Map<String, String> toEnvironment() {
			if (toEnvironmentBuildStage == STAGE_INITIALIZING)
				throw new IllegalStateException(formatInitCycleMessage());
			if (toEnvironmentBuildStage == STAGE_UNINITIALIZED) {
				toEnvironmentBuildStage = STAGE_INITIALIZING;
				this.toEnvironment =
						Objects.requireNonNull(ImmutableEnvironmentProxyConfiguration.this.toEnvironmentInitialize(), "toEnvironment");
				toEnvironmentBuildStage = STAGE_INITIALIZED;
			}
			return this.toEnvironment;
		}

		private byte toProxyConfigurationBuildStage = STAGE_UNINITIALIZED;
		private ProxyConfiguration toProxyConfiguration;

		ProxyConfiguration toProxyConfiguration() {
			if (toProxyConfigurationBuildStage == STAGE_INITIALIZING)
				throw new IllegalStateException(formatInitCycleMessage());
			if (toProxyConfigurationBuildStage == STAGE_UNINITIALIZED) {
				toProxyConfigurationBuildStage = STAGE_INITIALIZING;
				this.toProxyConfiguration = Objects.requireNonNull(
						ImmutableEnvironmentProxyConfiguration.this.toProxyConfigurationInitialize(), "toProxyConfiguration");
				toProxyConfigurationBuildStage = STAGE_INITIALIZED;
			}
			return this.toProxyConfiguration;
		}

		private String formatInitCycleMessage() {
			List<String> attributes = new ArrayList<>();
			if (hostAndPortBuildStage == STAGE_INITIALIZING) {
				attributes.add("hostAndPort");
			}
			if (credentialsBuildStage == STAGE_INITIALIZING) {
				attributes.add("credentials");
			}
			if (toEnvironmentBuildStage == STAGE_INITIALIZING) {
				attributes.add("toEnvironment");
			}
			if (toProxyConfigurationBuildStage == STAGE_INITIALIZING) {
				attributes.add("toProxyConfiguration");
			}
			return "Cannot build EnvironmentProxyConfiguration, attribute initializers form cycle " + attributes;
		}
	}

	/**
	 * @return The value of the {@code hostAndPort} attribute
	 */
	@Override
	public String hostAndPort() {
		ImmutableEnvironmentProxyConfiguration.InitShim shim = this.initShim;
		return shim != null ? shim.hostAndPort() : this.hostAndPort;
	}

	/**
	 * @return The value of the {@code credentials} attribute
	 */
	@Override
	public Optional<BasicCredentials> credentials() {
		ImmutableEnvironmentProxyConfiguration.InitShim shim = this.initShim;
		return shim != null ? shim.credentials() : this.credentials;
	}

	/**
	 * @return The value of the {@code toEnvironment} attribute
	 */
	@Override
	public Map<String, String> toEnvironment() {
		ImmutableEnvironmentProxyConfiguration.InitShim shim = this.initShim;
		return shim != null ? shim.toEnvironment() : this.toEnvironment;
	}

	/**
	 * @return The value of the {@code toProxyConfiguration} attribute
	 */
	@Override
	public ProxyConfiguration toProxyConfiguration() {
		ImmutableEnvironmentProxyConfiguration.InitShim shim = this.initShim;
		return shim != null ? shim.toProxyConfiguration() : this.toProxyConfiguration;
	}

	private String hostAndPortInitialize() {
		return EnvironmentProxyConfiguration.super.hostAndPort();
	}

	private Optional<BasicCredentials> credentialsInitialize() {
		return EnvironmentProxyConfiguration.super.credentials();
	}

	private Map<String, String> toEnvironmentInitialize() {
		return EnvironmentProxyConfiguration.super.toEnvironment();
	}

	private ProxyConfiguration toProxyConfigurationInitialize() {
		return EnvironmentProxyConfiguration.super.toProxyConfiguration();
	}

	/**
	 * Copy the current immutable object by setting a value for the {@link EnvironmentProxyConfiguration#hostAndPort() hostAndPort} attribute.
	 * An equality check is used to prevent copying of the same value by returning {@code this}.
	 *
	 * @param value A new value for hostAndPort
	 * @return A modified copy of the {@code this} object
	 */
	public final ImmutableEnvironmentProxyConfiguration withHostAndPort(String value) {
		String newValue = Objects.requireNonNull(value, "hostAndPort");
		if (this.hostAndPort.equals(newValue))
			return this;
		return new ImmutableEnvironmentProxyConfiguration(newValue, this.credentials);
	}

	/**
	 * Copy the current immutable object by setting a value for the {@link EnvironmentProxyConfiguration#credentials() credentials} attribute.
	 * An equality check is used to prevent copying of the same value by returning {@code this}.
	 *
	 * @param value A new value for credentials
	 * @return A modified copy of the {@code this} object
	 */
	public final ImmutableEnvironmentProxyConfiguration withCredentials(Optional<BasicCredentials> value) {
		Optional<BasicCredentials> newValue = Objects.requireNonNull(value, "credentials");
		if (this.credentials.equals(newValue))
			return this;
		return new ImmutableEnvironmentProxyConfiguration(this.hostAndPort, newValue);
	}

	/**
	 * This instance is equal to all instances of {@code ImmutableEnvironmentProxyConfiguration} that have equal attribute values.
	 *
	 * @return {@code true} if {@code this} is equal to {@code another} instance
	 */
	@Override
	public boolean equals(@Nullable Object another) {
		if (this == another)
			return true;
		return another instanceof ImmutableEnvironmentProxyConfiguration
				&& equalTo(0, (ImmutableEnvironmentProxyConfiguration) another);
	}

	private boolean equalTo(int synthetic, ImmutableEnvironmentProxyConfiguration another) {
		return hostAndPort.equals(another.hostAndPort)
				&& credentials.equals(another.credentials)
				&& toEnvironment.equals(another.toEnvironment)
				&& toProxyConfiguration.equals(another.toProxyConfiguration);
	}

	/**
	 * Computes a hash code from attributes: {@code hostAndPort}, {@code credentials}, {@code toEnvironment}, {@code toProxyConfiguration}.
	 *
	 * @return hashCode value
	 */
	@Override
	public int hashCode() {
		int h = 5381;
		h += (h << 5) + hostAndPort.hashCode();
		h += (h << 5) + credentials.hashCode();
		h += (h << 5) + toEnvironment.hashCode();
		h += (h << 5) + toProxyConfiguration.hashCode();
		return h;
	}

	/**
	 * Prints the immutable value {@code EnvironmentProxyConfiguration} with attribute values.
	 *
	 * @return A string representation of the value
	 */
	@Override
	public String toString() {
		return MoreObjects.toStringHelper("EnvironmentProxyConfiguration")
				.omitNullValues()
				.add("hostAndPort", hostAndPort)
				.add("credentials", credentials)
				.add("toEnvironment", toEnvironment)
				.add("toProxyConfiguration", toProxyConfiguration)
				.toString();
	}

	/**
	 * Creates an immutable copy of a {@link EnvironmentProxyConfiguration} value.
	 * Uses accessors to get values to initialize the new immutable instance.
	 * If an instance is already immutable, it is returned as is.
	 *
	 * @param instance The instance to copy
	 * @return A copied immutable EnvironmentProxyConfiguration instance
	 */
	public static ImmutableEnvironmentProxyConfiguration copyOf(EnvironmentProxyConfiguration instance) {
		if (instance instanceof ImmutableEnvironmentProxyConfiguration) {
			return (ImmutableEnvironmentProxyConfiguration) instance;
		}
		return ImmutableEnvironmentProxyConfiguration.builder()
				.from(instance)
				.build();
	}

	/**
	 * Creates a builder for {@link ImmutableEnvironmentProxyConfiguration ImmutableEnvironmentProxyConfiguration}.
	 *
	 * @return A new ImmutableEnvironmentProxyConfiguration builder
	 */
	public static ImmutableEnvironmentProxyConfiguration.Builder builder() {
		return new ImmutableEnvironmentProxyConfiguration.Builder();
	}

	/**
	 * Builds instances of type {@link ImmutableEnvironmentProxyConfiguration ImmutableEnvironmentProxyConfiguration}.
	 * Initialize attributes and then invoke the {@link #build()} method to create an
	 * immutable instance.
	 * <p>
	 * <em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
	 * but instead used immediately to create instances.</em>
	 */
	@Generated(from = "EnvironmentProxyConfiguration", generator = "Immutables")
	@NotThreadSafe
	public static final class Builder {
		@Nullable
		private String hostAndPort;
		@Nullable
		private Optional<BasicCredentials> credentials;

		private Builder() {
		}

		/**
		 * Fill a builder with attribute values from the provided {@code EnvironmentProxyConfiguration} instance.
		 * Attribute values will be replaced with those from the given instance.
		 *
		 * @param instance The instance from which to copy values
		 */
		@CanIgnoreReturnValue
		public final Builder from(EnvironmentProxyConfiguration instance) {
			Objects.requireNonNull(instance, "instance");
			hostAndPort(instance.hostAndPort());
			credentials(instance.credentials());
			return this;
		}

		/**
		 * Initializes the value for the {@link EnvironmentProxyConfiguration#hostAndPort() hostAndPort} attribute.
		 *
		 * @param hostAndPort The value for hostAndPort
		 * @return {@code this} builder for use in a chained invocation
		 */
		@CanIgnoreReturnValue
		public final Builder hostAndPort(String hostAndPort) {
			this.hostAndPort = Objects.requireNonNull(hostAndPort, "hostAndPort");
			return this;
		}

		/**
		 * Initializes the value for the {@link EnvironmentProxyConfiguration#credentials() credentials} attribute.
		 *
		 * @param credentials The value for credentials
		 * @return {@code this} builder for use in a chained invocation
		 */
		@CanIgnoreReturnValue
		public final Builder credentials(Optional<BasicCredentials> credentials) {
			this.credentials = Objects.requireNonNull(credentials, "credentials");
			return this;
		}

		/**
		 * Builds a new {@link ImmutableEnvironmentProxyConfiguration ImmutableEnvironmentProxyConfiguration}.
		 *
		 * @return An immutable instance of EnvironmentProxyConfiguration
		 */
		public ImmutableEnvironmentProxyConfiguration build() {
			return new ImmutableEnvironmentProxyConfiguration(this);
		}
	}

}
