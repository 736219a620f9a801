/*
 * Holds an immutable record of eleven values: plugin sets, two source-type-to-version maps, a
 * string set, optional version, key, disabled info and flag, and a required username and id.
 * Jackson reads it from JSON through the nested Builder and writes it through the annotated
 * getters. Builder setters copy into or append to mutable collections, and build() passes them to
 * the private constructor, which rejects null fields and wraps each collection in an unmodifiable
 * view. A builder may be built only once, and every builder method checks this first. Equality
 * covers all eleven fields, and the cached hash code lets unequal comparisons end early.
 */
package com.palantir.magritte.multiple.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.store.source.api.SourceType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Marked Unsafe for logsafe, so the whole value, including its toString output, is treated as
 * unsafe to log.
 */
@Unsafe
@JsonDeserialize(builder = AgentInfo.Builder.class)
public final class AgentInfo {
    /**
     * Each collection field holds an unmodifiable view over the collection the builder created.
     * Reads are allowed, and mutation attempts through the getters throw
     * UnsupportedOperationException.
     */
    private final Set<Plugin> plugins;

    private final Map<SourceType, Version> supportedSources;

    private final Set<Plugin> unmanagedPluginsWithManagedAlternatives;

    private final Set<String> outdatedManagedPlugins;

    private final Map<SourceType, Version> outdatedManagedPlugins2;

    /**
     * The Optional fields are never null once constructed, because validateFields rejects null.
     * Absence is always Optional.empty().
     */
    private final Optional<AgentVersion> agentVersion;

    /**
     * This field and rid are the only values the builder leaves null by default, so they are the
     * fields that must be set explicitly before build().
     */
    private final AgentUsername agentUsername;

    private final AgentId rid;

    private final Optional<RsaPublicKey> publicKey;

    private final Optional<AgentDisabledInfo> disabled;

    private final Optional<Boolean> isPcloudAgent;

    private AgentInfo(
            Set<Plugin> plugins,
            Map<SourceType, Version> supportedSources,
            Set<Plugin> unmanagedPluginsWithManagedAlternatives,
            Set<String> outdatedManagedPlugins,
            Map<SourceType, Version> outdatedManagedPlugins2,
            Optional<AgentVersion> agentVersion,
            AgentUsername agentUsername,
            AgentId rid,
            Optional<RsaPublicKey> publicKey,
            Optional<AgentDisabledInfo> disabled,
            Optional<Boolean> isPcloudAgent) {
        // All null checks run before any assignment, so a failing constructor never yields a
        // partially filled object.
        validateFields(
                plugins,
                supportedSources,
                unmanagedPluginsWithManagedAlternatives,
                outdatedManagedPlugins,
                outdatedManagedPlugins2,
                agentVersion,
                agentUsername,
                rid,
                publicKey,
                disabled,
                isPcloudAgent);
        // These are views, not copies. They stay fixed only because the builder refuses further
        // mutation once build() has run.
        this.plugins = Collections.unmodifiableSet(plugins);
        this.supportedSources = Collections.unmodifiableMap(supportedSources);
        this.unmanagedPluginsWithManagedAlternatives = Collections.unmodifiableSet(unmanagedPluginsWithManagedAlternatives);
        this.outdatedManagedPlugins = Collections.unmodifiableSet(outdatedManagedPlugins);
        this.outdatedManagedPlugins2 = Collections.unmodifiableMap(outdatedManagedPlugins2);
        this.agentVersion = agentVersion;
        this.agentUsername = agentUsername;
        this.rid = rid;
        this.publicKey = publicKey;
        this.disabled = disabled;
        this.isPcloudAgent = isPcloudAgent;
    }

    @JsonProperty("plugins")
    public Set<Plugin> getPlugins() {
        return plugins;
    }

    @JsonProperty("supportedSources")
    public Map<SourceType, Version> getSupportedSources() {
        return supportedSources;
    }

    @SuppressWarnings("deprecation")
    @JsonProperty("unmanagedPluginsWithManagedAlternatives")
    public Set<Plugin> getUnmanagedPluginsWithManagedAlternatives() {
        return unmanagedPluginsWithManagedAlternatives;
    }

    @Safe
    @Deprecated
    @SuppressWarnings("deprecation")
    @JsonProperty("outdatedManagedPlugins")
    public Set<String> getOutdatedManagedPlugins() {
        return outdatedManagedPlugins;
    }

    @SuppressWarnings("deprecation")
    @JsonProperty("outdatedManagedPlugins2")
    public Map<SourceType, Version> getOutdatedManagedPlugins2() {
        return outdatedManagedPlugins2;
    }

    @SuppressWarnings("deprecation")
    @JsonProperty("agentVersion")
    public Optional<AgentVersion> getAgentVersion() {
        return agentVersion;
    }

    @Deprecated
    @SuppressWarnings("deprecation")
    @JsonProperty("agentUsername")
    public AgentUsername getAgentUsername() {
        return agentUsername;
    }

    @SuppressWarnings("deprecation")
    @JsonProperty("rid")
    public AgentId getRid() {
        return rid;
    }

    @SuppressWarnings("deprecation")
    @JsonProperty("publicKey")
    public Optional<RsaPublicKey> getPublicKey() {
        return publicKey;
    }

    @SuppressWarnings("deprecation")
    @JsonProperty("disabled")
    public Optional<AgentDisabledInfo> getDisabled() {
        return disabled;
    }

    @Safe
    @JsonProperty("isPcloudAgent")
    public Optional<Boolean> getIsPcloudAgent() {
        return isPcloudAgent;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // The identity check avoids comparing all fields for the same instance. instanceof also
        // returns false for null, so no separate null check is needed.
        return this == other || (other instanceof AgentInfo && equalTo((AgentInfo) other));
    }

    @SuppressWarnings({"deprecation", "RedundantSuppression"})
    private boolean equalTo(AgentInfo other) {
        // Zero means the hash has not been computed yet, so the shortcut applies only when both
        // hashes are cached. Equal objects have equal hashes, so differing cached hashes prove the
        // objects are unequal without comparing any fields.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // The fields are compared in declaration order, and && stops at the first mismatch.
        return plugins.equals(other.plugins)
                && supportedSources.equals(other.supportedSources)
                && unmanagedPluginsWithManagedAlternatives.equals(other.unmanagedPluginsWithManagedAlternatives)
                && outdatedManagedPlugins.equals(other.outdatedManagedPlugins)
                && outdatedManagedPlugins2.equals(other.outdatedManagedPlugins2)
                && agentVersion.equals(other.agentVersion)
                && agentUsername.equals(other.agentUsername)
                && rid.equals(other.rid)
                && publicKey.equals(other.publicKey)
                && disabled.equals(other.disabled)
                && isPcloudAgent.equals(other.isPcloudAgent);
    }

    /**
     * Caches hashCode(); zero means not computed. It is transient, so Java serialization does not
     * carry it, and a deserialized copy recomputes it. If the real hash happens to be zero, it is
     * recomputed on every call.
     */
    private transient int memoizedHashCode;

    @SuppressWarnings("deprecation")
    @Override
    public int hashCode() {
        // Reads the field once into a local, so the check and the returned value come from the
        // same read.
        int result = memoizedHashCode;
        if (result == 0) {
            // Uses the usual 31-multiplier chain over fields in declaration order. For example,
            // starting at 1, after plugins the result is 31 + plugins.hashCode(), and the next
            // step multiplies that by 31 before adding supportedSources.hashCode(). Integer
            // overflow simply wraps.
            result = 1;
            result = 31 * result + plugins.hashCode();
            result = 31 * result + supportedSources.hashCode();
            result = 31 * result + unmanagedPluginsWithManagedAlternatives.hashCode();
            result = 31 * result + outdatedManagedPlugins.hashCode();
            result = 31 * result + outdatedManagedPlugins2.hashCode();
            result = 31 * result + agentVersion.hashCode();
            result = 31 * result + agentUsername.hashCode();
            result = 31 * result + rid.hashCode();
            result = 31 * result + publicKey.hashCode();
            result = 31 * result + disabled.hashCode();
            result = 31 * result + isPcloudAgent.hashCode();
            // Stores the result only after every field has been folded in, so other readers see
            // either zero or the finished hash.
            memoizedHashCode = result;
        }
        return result;
    }

    @Unsafe
    @Override
    public String toString() {
        // Prints every field, including the key and username, which is why this method carries the
        // Unsafe marker.
        return "AgentInfo{"
                + "plugins: " + plugins
                + ", supportedSources: " + supportedSources
                + ", unmanagedPluginsWithManagedAlternatives: " + unmanagedPluginsWithManagedAlternatives
                + ", outdatedManagedPlugins: " + outdatedManagedPlugins
                + ", outdatedManagedPlugins2: " + outdatedManagedPlugins2
                + ", agentVersion: " + agentVersion
                + ", agentUsername: " + agentUsername
                + ", rid: " + rid
                + ", publicKey: " + publicKey
                + ", disabled: " + disabled
                + ", isPcloudAgent: " + isPcloudAgent
                + "}";
    }

    private static void validateFields(
            Set<Plugin> plugins,
            Map<SourceType, Version> supportedSources,
            Set<Plugin> unmanagedPluginsWithManagedAlternatives,
            Set<String> outdatedManagedPlugins,
            Map<SourceType, Version> outdatedManagedPlugins2,
            Optional<AgentVersion> agentVersion,
            AgentUsername agentUsername,
            AgentId rid,
            Optional<RsaPublicKey> publicKey,
            Optional<AgentDisabledInfo> disabled,
            Optional<Boolean> isPcloudAgent) {
        // The list stays null until a missing field is found, so the common valid case allocates
        // nothing.
        List<String> missingFields = null;
        // Every field is checked before anything is thrown, so a single exception names all
        // missing fields at once. For example, builder().build() leaves only agentUsername and rid
        // null and fails with missingFields [agentUsername, rid].
        missingFields = addFieldIfMissing(missingFields, plugins, "plugins");
        missingFields = addFieldIfMissing(missingFields, supportedSources, "supportedSources");
        missingFields = addFieldIfMissing(
                missingFields, unmanagedPluginsWithManagedAlternatives, "unmanagedPluginsWithManagedAlternatives");
        missingFields = addFieldIfMissing(missingFields, outdatedManagedPlugins, "outdatedManagedPlugins");
        missingFields = addFieldIfMissing(missingFields, outdatedManagedPlugins2, "outdatedManagedPlugins2");
        missingFields = addFieldIfMissing(missingFields, agentVersion, "agentVersion");
        missingFields = addFieldIfMissing(missingFields, agentUsername, "agentUsername");
        missingFields = addFieldIfMissing(missingFields, rid, "rid");
        missingFields = addFieldIfMissing(missingFields, publicKey, "publicKey");
        missingFields = addFieldIfMissing(missingFields, disabled, "disabled");
        missingFields = addFieldIfMissing(missingFields, isPcloudAgent, "isPcloudAgent");
        if (missingFields != null) {
            // The field names go in a SafeArg, so logsafe treats the list of missing names as
            // loggable even though the object itself is unsafe.
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns the same list passed in, or a new one if this is the first missing field. Callers
     * must reassign the result, as validateFields does.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // The capacity of 11 matches the number of fields, so the list never has to grow.
                missingFields = new ArrayList<>(11);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Unknown JSON properties are ignored rather than causing deserialization to fail.
     */
    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        /**
         * The collections and Optionals start empty, so omitting them in code or in JSON gives
         * empty values rather than a missing-field error.
         */
        private Set<Plugin> plugins = ConjureCollections.newSet();

        /**
         * LinkedHashMap keeps insertion order. Putting an existing key again replaces its value
         * and keeps its original position, so supportedSources(k, v1) followed by
         * supportedSources(k, v2) leaves k mapped to v2.
         */
        private Map<SourceType, Version> supportedSources = new LinkedHashMap<>();

        private Set<Plugin> unmanagedPluginsWithManagedAlternatives = ConjureCollections.newSet();

        private Set<@Safe String> outdatedManagedPlugins = ConjureCollections.newSet();

        private Map<SourceType, Version> outdatedManagedPlugins2 = new LinkedHashMap<>();

        private Optional<AgentVersion> agentVersion = Optional.empty();

        private AgentUsername agentUsername;

        private AgentId rid;

        private Optional<RsaPublicKey> publicKey = Optional.empty();

        private Optional<AgentDisabledInfo> disabled = Optional.empty();

        private Optional<@Safe Boolean> isPcloudAgent = Optional.empty();

        private Builder() {}

        @SuppressWarnings("deprecation")
        public Builder from(AgentInfo other) {
            checkNotBuilt();
            plugins(other.getPlugins());
            supportedSources(other.getSupportedSources());
            unmanagedPluginsWithManagedAlternatives(other.getUnmanagedPluginsWithManagedAlternatives());
            outdatedManagedPlugins(other.getOutdatedManagedPlugins());
            outdatedManagedPlugins2(other.getOutdatedManagedPlugins2());
            agentVersion(other.getAgentVersion());
            agentUsername(other.getAgentUsername());
            rid(other.getRid());
            publicKey(other.getPublicKey());
            disabled(other.getDisabled());
            isPcloudAgent(other.getIsPcloudAgent());
            return this;
        }

        /**
         * With Nulls.SKIP, a JSON null for this property is not passed to the setter, and the
         * empty default is kept.
         */
        @JsonSetter(
                value = "plugins",
                nulls = Nulls.SKIP)
        public Builder plugins(@Nonnull Iterable<Plugin> plugins) {
            checkNotBuilt();
            this.plugins = ConjureCollections.newSet(Preconditions.checkNotNull(plugins, "plugins cannot be null"));
            return this;
        }

        /**
         * Appends to the current set instead of replacing it, so it can be combined with the
         * single-element overload.
         */
        public Builder addAllPlugins(@Nonnull Iterable<Plugin> plugins) {
            checkNotBuilt();
            ConjureCollections.addAll(this.plugins, Preconditions.checkNotNull(plugins, "plugins cannot be null"));
            return this;
        }

        /**
         * Adds one element with no null check of its own, unlike the collection overloads, which
         * check the argument itself.
         */
        public Builder plugins(Plugin plugins) {
            checkNotBuilt();
            this.plugins.add(plugins);
            return this;
        }

        @JsonSetter(
                value = "supportedSources",
                nulls = Nulls.SKIP)
        public Builder supportedSources(@Nonnull Map<SourceType, Version> supportedSources) {
            checkNotBuilt();
            // Copies the argument, so later changes to the caller's map do not reach this builder.
            this.supportedSources = new LinkedHashMap<>(
                    Preconditions.checkNotNull(supportedSources, "supportedSources cannot be null"));
            return this;
        }

        /**
         * Merges into the existing map. For keys already present, the argument's values win.
         */
        public Builder putAllSupportedSources(@Nonnull Map<SourceType, Version> supportedSources) {
            checkNotBuilt();
            this.supportedSources.putAll(
                    Preconditions.checkNotNull(supportedSources, "supportedSources cannot be null"));
            return this;
        }

        public Builder supportedSources(SourceType key, Version value) {
            checkNotBuilt();
            this.supportedSources.put(key, value);
            return this;
        }

        @JsonSetter(
                value = "unmanagedPluginsWithManagedAlternatives",
                nulls = Nulls.SKIP)
        @SuppressWarnings("deprecation")
        public Builder unmanagedPluginsWithManagedAlternatives(
                @Nonnull Iterable<Plugin> unmanagedPluginsWithManagedAlternatives) {
            checkNotBuilt();
            // Same replace-with-copy rule as plugins(Iterable). The addAll and single-element
            // methods below append in the same way as their plugins counterparts.
            this.unmanagedPluginsWithManagedAlternatives = ConjureCollections.newSet(Preconditions.checkNotNull(
                    unmanagedPluginsWithManagedAlternatives,
                    "unmanagedPluginsWithManagedAlternatives cannot be null"));
            return this;
        }

        @SuppressWarnings("deprecation")
        public Builder addAllUnmanagedPluginsWithManagedAlternatives(
                @Nonnull Iterable<Plugin> unmanagedPluginsWithManagedAlternatives) {
            checkNotBuilt();
            ConjureCollections.addAll(
                    this.unmanagedPluginsWithManagedAlternatives,
                    Preconditions.checkNotNull(
                            unmanagedPluginsWithManagedAlternatives,
                            "unmanagedPluginsWithManagedAlternatives cannot be null"));
            return this;
        }

        @SuppressWarnings("deprecation")
        public Builder unmanagedPluginsWithManagedAlternatives(Plugin unmanagedPluginsWithManagedAlternatives) {
            checkNotBuilt();
            this.unmanagedPluginsWithManagedAlternatives.add(unmanagedPluginsWithManagedAlternatives);
            return this;
        }

        @Deprecated
        @SuppressWarnings("deprecation")
        @JsonSetter(
                value = "outdatedManagedPlugins",
                nulls = Nulls.SKIP)
        public Builder outdatedManagedPlugins(@Nonnull Iterable<@Safe String> outdatedManagedPlugins) {
            checkNotBuilt();
            // Replaces the string set with a copy. The addAll and single-element variants below
            // append instead.
            this.outdatedManagedPlugins = ConjureCollections.newSet(Preconditions.checkNotNull(
                    outdatedManagedPlugins, "outdatedManagedPlugins cannot be null"));
            return this;
        }

        @SuppressWarnings("deprecation")
        @Deprecated
        public Builder addAllOutdatedManagedPlugins(@Nonnull Iterable<@Safe String> outdatedManagedPlugins) {
            checkNotBuilt();
            ConjureCollections.addAll(
                    this.outdatedManagedPlugins,
                    Preconditions.checkNotNull(outdatedManagedPlugins, "outdatedManagedPlugins cannot be null"));
            return this;
        }

        @SuppressWarnings("deprecation")
        @Deprecated
        public Builder outdatedManagedPlugins(@Safe String outdatedManagedPlugins) {
            checkNotBuilt();
            this.outdatedManagedPlugins.add(outdatedManagedPlugins);
            return this;
        }

        @SuppressWarnings("deprecation")
        @JsonSetter(
                value = "outdatedManagedPlugins2",
                nulls = Nulls.SKIP)
        public Builder outdatedManagedPlugins2(@Nonnull Map<SourceType, Version> outdatedManagedPlugins2) {
            checkNotBuilt();
            // Replaces the map with an insertion-ordered copy. The put variants below merge keys
            // and let the last value win.
            this.outdatedManagedPlugins2 = new LinkedHashMap<>(
                    Preconditions.checkNotNull(outdatedManagedPlugins2, "outdatedManagedPlugins2 cannot be null"));
            return this;
        }

        @SuppressWarnings("deprecation")
        public Builder putAllOutdatedManagedPlugins2(@Nonnull Map<SourceType, Version> outdatedManagedPlugins2) {
            checkNotBuilt();
            this.outdatedManagedPlugins2.putAll(
                    Preconditions.checkNotNull(outdatedManagedPlugins2, "outdatedManagedPlugins2 cannot be null"));
            return this;
        }

        @SuppressWarnings("deprecation")
        public Builder outdatedManagedPlugins2(SourceType key, Version value) {
            checkNotBuilt();
            this.outdatedManagedPlugins2.put(key, value);
            return this;
        }

        @SuppressWarnings("deprecation")
        @JsonSetter(
                value = "agentVersion",
                nulls = Nulls.SKIP)
        public Builder agentVersion(@Nonnull Optional<AgentVersion> agentVersion) {
            checkNotBuilt();
            // An Optional argument can clear a previously set value by passing Optional.empty().
            // The plain-value overload below can only set one.
            this.agentVersion = Preconditions.checkNotNull(agentVersion, "agentVersion cannot be null");
            return this;
        }

        @SuppressWarnings("deprecation")
        public Builder agentVersion(@Nonnull AgentVersion agentVersion) {
            checkNotBuilt();
            this.agentVersion = Optional.of(Preconditions.checkNotNull(agentVersion, "agentVersion cannot be null"));
            return this;
        }

        @Deprecated
        @SuppressWarnings("deprecation")
        @JsonSetter("agentUsername")
        public Builder agentUsername(@Nonnull AgentUsername agentUsername) {
            checkNotBuilt();
            this.agentUsername =
                    Preconditions.checkNotNull(agentUsername, "agentUsername cannot be null");
            return this;
        }

        @SuppressWarnings("deprecation")
        @JsonSetter("rid")
        public Builder rid(@Nonnull AgentId rid) {
            checkNotBuilt();
            this.rid = Preconditions.checkNotNull(rid, "rid cannot be null");
            return this;
        }

        @SuppressWarnings("deprecation")
        @JsonSetter(
                value = "publicKey",
                nulls = Nulls.SKIP)
        public Builder publicKey(@Nonnull Optional<? extends RsaPublicKey> publicKey) {
            checkNotBuilt();
            // Mapping through Function.identity() turns an Optional of a subtype into an Optional
            // of RsaPublicKey without an unchecked cast. The contained object is the same one.
            this.publicKey = Preconditions.checkNotNull(publicKey, "publicKey cannot be null")
                    .map(Function.identity());
            return this;
        }

        @SuppressWarnings("deprecation")
        public Builder publicKey(@Nonnull RsaPublicKey publicKey) {
            checkNotBuilt();
            this.publicKey = Optional.of(Preconditions.checkNotNull(publicKey, "publicKey cannot be null"));
            return this;
        }

        @SuppressWarnings("deprecation")
        @JsonSetter(
                value = "disabled",
                nulls = Nulls.SKIP)
        public Builder disabled(@Nonnull Optional<AgentDisabledInfo> disabled) {
            checkNotBuilt();
            // The Optional is stored as given, so Optional.empty() clears any disabled info set
            // earlier.
            this.disabled = Preconditions.checkNotNull(disabled, "disabled cannot be null");
            return this;
        }

        @SuppressWarnings("deprecation")
        public Builder disabled(@Nonnull AgentDisabledInfo disabled) {
            checkNotBuilt();
            this.disabled = Optional.of(Preconditions.checkNotNull(disabled, "disabled cannot be null"));
            return this;
        }

        @JsonSetter(
                value = "isPcloudAgent",
                nulls = Nulls.SKIP)
        public Builder isPcloudAgent(@Nonnull Optional<@Safe Boolean> isPcloudAgent) {
            checkNotBuilt();
            this.isPcloudAgent =
                    Preconditions.checkNotNull(isPcloudAgent, "isPcloudAgent cannot be null");
            return this;
        }

        /**
         * The primitive argument is autoboxed, so this overload can never store an empty or null
         * value.
         */
        public Builder isPcloudAgent(@Safe boolean isPcloudAgent) {
            checkNotBuilt();
            this.isPcloudAgent = Optional.of(isPcloudAgent);
            return this;
        }

        /**
         * Errorprone reports callers that discard the result. The builder cannot produce a second
         * instance, so a discarded result cannot be rebuilt.
         */
        @CheckReturnValue
        public AgentInfo build() {
            checkNotBuilt();
            // The flag is set before the constructor runs. If validation then throws for missing
            // fields, this builder stays marked as built, and any further call fails in
            // checkNotBuilt.
            _buildInvoked = true;
            return new AgentInfo(
                    plugins,
                    supportedSources,
                    unmanagedPluginsWithManagedAlternatives,
                    outdatedManagedPlugins,
                    outdatedManagedPlugins2,
                    agentVersion,
                    agentUsername,
                    rid,
                    publicKey,
                    disabled,
                    isPcloudAgent);
        }

        /**
         * Once true it is never reset by the builder's own methods, which makes every builder
         * single-use.
         */
        boolean _buildInvoked;

        private void checkNotBuilt() {
            // Throws an illegal-state exception with a safe message if build() has already run.
            // All mutators call this first, so the collections handed to the instance are not
            // changed through the builder afterwards.
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
