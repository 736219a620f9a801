/*
 * Immutable description of an operating system, with name, version and architecture as required
 * strings and prettyName as optional. A single-use Builder, also used by Jackson, gathers the
 * fields. build() passes them to the private constructor, where validateFields reports all missing
 * required values together in one exception. The class is marked @Unsafe because version is, and
 * the @Unsafe toString includes that value, while the other accessors are marked @Safe. equals and
 * hashCode cover all four fields, and the hash is cached after first use.
 */
package com.palantir.magritte.host;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = OperatingSystem.Builder.class)
public final class OperatingSystem {
    private final String name;

    private final String version;

    private final String architecture;

    /**
     * Never null after construction; empty when no pretty name was supplied.
     */
    private final Optional<String> prettyName;

    /**
     * Lazily computed hash; 0 stands for not yet computed.
     */
    private int memoizedHashCode;

    private OperatingSystem(
            String name,
            String version,
            String architecture,
            Optional<String> prettyName) {
        validateFields(name, version, architecture, prettyName);
        this.name = name;
        this.version = version;
        this.architecture = architecture;
        this.prettyName = prettyName;
    }

    @Safe
    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @Unsafe
    @JsonProperty("version")
    public String getVersion() {
        return version;
    }

    @Safe
    @JsonProperty("architecture")
    public String getArchitecture() {
        return architecture;
    }

    @Safe
    @JsonProperty("prettyName")
    public Optional<String> getPrettyName() {
        return prettyName;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof OperatingSystem && equalTo((OperatingSystem) other));
    }

    private boolean equalTo(OperatingSystem other) {
        // Two cached hashes that differ settle inequality at once. If either side is uncached,
        // every field is compared.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return name.equals(other.name)
                && version.equals(other.version)
                && architecture.equals(other.architecture)
                && prettyName.equals(other.prettyName);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Fields are folded in declaration order with multiplier 31. Reordering these lines
            // changes hash results but not equality.
            int hash = 1;
            hash = 31 * hash + name.hashCode();
            hash = 31 * hash + version.hashCode();
            hash = 31 * hash + architecture.hashCode();
            hash = 31 * hash + prettyName.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Unsafe
    @Override
    public String toString() {
        return "OperatingSystem{"
                + "name: " + name
                + ", version: " + version
                + ", architecture: " + architecture
                + ", prettyName: " + prettyName
                + "}";
    }

    private static void validateFields(
            String name,
            String version,
            String architecture,
            Optional<String> prettyName) {
        // Every check runs before the throw. A builder with name and architecture unset therefore
        // fails once, with missingFields [name, architecture] in call order.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, name, "name");
        missingFields = addFieldIfMissing(missingFields, version, "version");
        missingFields = addFieldIfMissing(missingFields, architecture, "architecture");
        missingFields = addFieldIfMissing(missingFields, prettyName, "prettyName");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Sized for the four checked fields.
                missingFields = new ArrayList<>(4);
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
        @Safe
        private String name;

        @Unsafe
        private String version;

        @Safe
        private String architecture;

        /**
         * Defaults to empty, which makes prettyName the only field build() does not require.
         */
        private Optional<@Safe String> prettyName = Optional.empty();

        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies all four fields through the checked setters, overwriting anything set earlier.
         */
        public Builder from(OperatingSystem other) {
            checkNotBuilt();
            name(other.getName());
            version(other.getVersion());
            architecture(other.getArchitecture());
            prettyName(other.getPrettyName());
            return this;
        }

        @JsonSetter("name")
        public Builder name(@Nonnull @Safe String name) {
            checkNotBuilt();
            this.name = Preconditions.checkNotNull(name, "name cannot be null");
            return this;
        }

        @JsonSetter("version")
        public Builder version(@Nonnull @Unsafe String version) {
            checkNotBuilt();
            this.version = Preconditions.checkNotNull(version, "version cannot be null");
            return this;
        }

        @JsonSetter("architecture")
        public Builder architecture(@Nonnull @Safe String architecture) {
            checkNotBuilt();
            this.architecture = Preconditions.checkNotNull(architecture, "architecture cannot be null");
            return this;
        }

        /**
         * With Nulls.SKIP, a JSON null for prettyName keeps the empty default.
         */
        @JsonSetter(value = "prettyName", nulls = Nulls.SKIP)
        public Builder prettyName(@Nonnull Optional<@Safe String> prettyName) {
            checkNotBuilt();
            this.prettyName = Preconditions.checkNotNull(prettyName, "prettyName cannot be null");
            return this;
        }

        /**
         * Convenience overload that wraps a non-null string in Optional.of.
         */
        public Builder prettyName(@Nonnull @Safe String prettyName) {
            checkNotBuilt();
            this.prettyName = Optional.of(Preconditions.checkNotNull(prettyName, "prettyName cannot be null"));
            return this;
        }

        @CheckReturnValue
        public OperatingSystem build() {
            checkNotBuilt();
            // The flag is set before construction, so a build() that throws still uses up the
            // builder.
            _buildInvoked = true;
            return new OperatingSystem(name, version, architecture, prettyName);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
