/*
 * Describes a driver as an immutable value with nine reference fields and two booleans, all
 * required, read by Jackson through the nested Builder. The Builder collects values through fluent
 * setters and then build() checks them in two stages. It first checks that both booleans were set
 * explicitly, then calls the constructor, which rejects null reference fields. The constructor
 * stores the two lists as unmodifiable lists. The hash code is computed lazily and cached, and
 * equals uses the cached values to reject some mismatches early. Each Builder allows one build();
 * any later call on it throws IllegalStateException.
 */
package com.palantir.magritte.coordinator.api.drivers;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.artifacts.api.maven.MavenCoordinate;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.ri.ResourceIdentifier;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = MagritteProvidedDriverManifest.Builder.class)
public final class MagritteProvidedDriverManifest {
    private final String driverName;
    private final String driverVersion;
    private final MavenCoordinate mavenCoordinate;
    private final ResourceIdentifier repositoryRid;
    private final String icon;
    private final boolean isCdata;
    private final boolean supportsOAuth;
    private final String docsLink;
    private final List<String> driverUrls;
    private final String driverClassName;
    private final List<PropertyRecommendation> recommendedProperties;
    /**
     * Zero means "not yet computed". A hash that really is 0 is recomputed on every call, which
     * still gives the same answer. Because the field is not volatile, two threads may each compute
     * and store the value, but they store the same number.
     */
    private int memoizedHashCode;

    private MagritteProvidedDriverManifest(
            String driverName,
            String driverVersion,
            MavenCoordinate mavenCoordinate,
            ResourceIdentifier repositoryRid,
            String icon,
            boolean isCdata,
            boolean supportsOAuth,
            String docsLink,
            List<String> driverUrls,
            String driverClassName,
            List<PropertyRecommendation> recommendedProperties) {
        // The two booleans are not checked here because a primitive cannot be null; the Builder
        // tracks them with separate flags instead.
        validateFields(
                driverName,
                driverVersion,
                mavenCoordinate,
                repositoryRid,
                icon,
                docsLink,
                driverUrls,
                driverClassName,
                recommendedProperties);
        this.driverName = driverName;
        this.driverVersion = driverVersion;
        this.mavenCoordinate = mavenCoordinate;
        this.repositoryRid = repositoryRid;
        this.icon = icon;
        this.isCdata = isCdata;
        this.supportsOAuth = supportsOAuth;
        this.docsLink = docsLink;
        // Stored through ConjureCollections.unmodifiableList so the list returned by getDriverUrls
        // cannot be changed through this object.
        this.driverUrls = ConjureCollections.unmodifiableList(driverUrls);
        this.driverClassName = driverClassName;
        this.recommendedProperties = ConjureCollections.unmodifiableList(recommendedProperties);
    }

    @JsonProperty("driverName")
    @Safe
    public String getDriverName() {
        return driverName;
    }

    @JsonProperty("driverVersion")
    @Safe
    public String getDriverVersion() {
        return driverVersion;
    }

    @JsonProperty("mavenCoordinate")
    public MavenCoordinate getMavenCoordinate() {
        return mavenCoordinate;
    }

    @JsonProperty("repositoryRid")
    @Safe
    public ResourceIdentifier getRepositoryRid() {
        return repositoryRid;
    }

    @JsonProperty("icon")
    @Safe
    public String getIcon() {
        return icon;
    }

    @JsonProperty("isCdata")
    @Safe
    public boolean getIsCdata() {
        return isCdata;
    }

    @JsonProperty("supportsOAuth")
    @Safe
    public boolean getSupportsOAuth() {
        return supportsOAuth;
    }

    @JsonProperty("docsLink")
    @Safe
    public String getDocsLink() {
        return docsLink;
    }

    @JsonProperty("driverUrls")
    @Safe
    public List<String> getDriverUrls() {
        return driverUrls;
    }

    @JsonProperty("driverClassName")
    @Safe
    public String getDriverClassName() {
        return driverClassName;
    }

    @JsonProperty("recommendedProperties")
    public List<PropertyRecommendation> getRecommendedProperties() {
        return recommendedProperties;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof MagritteProvidedDriverManifest
                        && equalTo((MagritteProvidedDriverManifest) other));
    }

    private boolean equalTo(MagritteProvidedDriverManifest other) {
        // Two objects whose cached hashes are both computed and differ cannot be equal, so this
        // skips the field-by-field comparison. If either hash is still 0, the full comparison
        // runs.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // The comparison covers the same fields as hashCode, which keeps equal objects hashing
        // alike. Any field added to one method must be added to the other.
        return driverName.equals(other.driverName)
                && driverVersion.equals(other.driverVersion)
                && mavenCoordinate.equals(other.mavenCoordinate)
                && repositoryRid.equals(other.repositoryRid)
                && icon.equals(other.icon)
                && isCdata == other.isCdata
                && supportsOAuth == other.supportsOAuth
                && docsLink.equals(other.docsLink)
                && driverUrls.equals(other.driverUrls)
                && driverClassName.equals(other.driverClassName)
                && recommendedProperties.equals(other.recommendedProperties);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // Each step multiplies the running value by 31 before adding the next field's hash, so
            // the result depends on field order. With all field hashes 0 except a final
            // recommendedProperties hash of 5, the result is 31^11 with int overflow, plus 5.
            hash = 31 * hash + driverName.hashCode();
            hash = 31 * hash + driverVersion.hashCode();
            hash = 31 * hash + mavenCoordinate.hashCode();
            hash = 31 * hash + repositoryRid.hashCode();
            hash = 31 * hash + icon.hashCode();
            hash = 31 * hash + Boolean.hashCode(isCdata);
            hash = 31 * hash + Boolean.hashCode(supportsOAuth);
            hash = 31 * hash + docsLink.hashCode();
            hash = 31 * hash + driverUrls.hashCode();
            hash = 31 * hash + driverClassName.hashCode();
            hash = 31 * hash + recommendedProperties.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "MagritteProvidedDriverManifest{"
                + "driverName: "
                + driverName
                + ", driverVersion: "
                + driverVersion
                + ", mavenCoordinate: "
                + mavenCoordinate
                + ", repositoryRid: "
                + repositoryRid
                + ", icon: "
                + icon
                + ", isCdata: "
                + isCdata
                + ", supportsOAuth: "
                + supportsOAuth
                + ", docsLink: "
                + docsLink
                + ", driverUrls: "
                + driverUrls
                + ", driverClassName: "
                + driverClassName
                + ", recommendedProperties: "
                + recommendedProperties
                + "}";
    }

    /**
     * Reached with values from the Builder. Example: a Builder given only driverName and both
     * booleans throws here with missingFields = [driverVersion, mavenCoordinate, repositoryRid,
     * icon, docsLink, driverClassName]. The two lists are never listed on that path because the
     * Builder starts them as empty lists.
     */
    private static void validateFields(
            String driverName,
            String driverVersion,
            MavenCoordinate mavenCoordinate,
            ResourceIdentifier repositoryRid,
            String icon,
            String docsLink,
            List<String> driverUrls,
            String driverClassName,
            List<PropertyRecommendation> recommendedProperties) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, driverName, "driverName");
        missingFields = addFieldIfMissing(missingFields, driverVersion, "driverVersion");
        missingFields = addFieldIfMissing(missingFields, mavenCoordinate, "mavenCoordinate");
        missingFields = addFieldIfMissing(missingFields, repositoryRid, "repositoryRid");
        missingFields = addFieldIfMissing(missingFields, icon, "icon");
        missingFields = addFieldIfMissing(missingFields, docsLink, "docsLink");
        missingFields = addFieldIfMissing(missingFields, driverUrls, "driverUrls");
        missingFields = addFieldIfMissing(missingFields, driverClassName, "driverClassName");
        missingFields = addFieldIfMissing(missingFields, recommendedProperties, "recommendedProperties");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // The capacity of 9 matches the number of fields validateFields can report, so the
                // list never has to grow.
                missingFields = new ArrayList<>(9);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        private @Safe String driverName;
        private @Safe String driverVersion;
        private MavenCoordinate mavenCoordinate;
        private @Safe ResourceIdentifier repositoryRid;
        private @Safe String icon;
        private @Safe boolean isCdata;
        private @Safe boolean supportsOAuth;
        private @Safe String docsLink;
        /**
         * Both list fields start out empty, so a manifest may be built without ever setting them;
         * the other reference fields start as null and must be set.
         */
        private List<@Safe String> driverUrls = ConjureCollections.newList();
        private @Safe String driverClassName;
        private List<PropertyRecommendation> recommendedProperties = ConjureCollections.newList();

        private Builder() {}

        /**
         * Copies every field through the public setters. This also sets both boolean flags, so a
         * Builder seeded this way passes the primitive check even if nothing else is set. It must
         * be called before build(), like every setter.
         */
        public Builder from(MagritteProvidedDriverManifest other) {
            checkNotBuilt();
            driverName(other.getDriverName());
            driverVersion(other.getDriverVersion());
            mavenCoordinate(other.getMavenCoordinate());
            repositoryRid(other.getRepositoryRid());
            icon(other.getIcon());
            isCdata(other.getIsCdata());
            supportsOAuth(other.getSupportsOAuth());
            docsLink(other.getDocsLink());
            driverUrls(other.getDriverUrls());
            driverClassName(other.getDriverClassName());
            recommendedProperties(other.getRecommendedProperties());
            return this;
        }

        @JsonSetter("driverName")
        public Builder driverName(@Nonnull @Safe String driverName) {
            checkNotBuilt();
            // A JSON null for a reference field without Nulls.SKIP also reaches this check and
            // fails deserialization with this message.
            this.driverName = Preconditions.checkNotNull(driverName, "driverName cannot be null");
            return this;
        }

        @JsonSetter("driverVersion")
        public Builder driverVersion(@Nonnull @Safe String driverVersion) {
            checkNotBuilt();
            this.driverVersion = Preconditions.checkNotNull(driverVersion, "driverVersion cannot be null");
            return this;
        }

        @JsonSetter("mavenCoordinate")
        public Builder mavenCoordinate(@Nonnull MavenCoordinate mavenCoordinate) {
            checkNotBuilt();
            this.mavenCoordinate = Preconditions.checkNotNull(mavenCoordinate, "mavenCoordinate cannot be null");
            return this;
        }

        @JsonSetter("repositoryRid")
        public Builder repositoryRid(@Nonnull @Safe ResourceIdentifier repositoryRid) {
            checkNotBuilt();
            this.repositoryRid = Preconditions.checkNotNull(repositoryRid, "repositoryRid cannot be null");
            return this;
        }

        @JsonSetter("icon")
        public Builder icon(@Nonnull @Safe String icon) {
            checkNotBuilt();
            this.icon = Preconditions.checkNotNull(icon, "icon cannot be null");
            return this;
        }

        @JsonSetter("isCdata")
        public Builder isCdata(@Safe boolean isCdata) {
            checkNotBuilt();
            this.isCdata = isCdata;
            // Records that the boolean was set on purpose, because the field's default of false
            // looks the same as an explicit false.
            _isCdataInitialized = true;
            return this;
        }

        @JsonSetter("supportsOAuth")
        public Builder supportsOAuth(@Safe boolean supportsOAuth) {
            checkNotBuilt();
            this.supportsOAuth = supportsOAuth;
            _supportsOAuthInitialized = true;
            return this;
        }

        @JsonSetter("docsLink")
        public Builder docsLink(@Nonnull @Safe String docsLink) {
            checkNotBuilt();
            this.docsLink = Preconditions.checkNotNull(docsLink, "docsLink cannot be null");
            return this;
        }

        /**
         * Nulls.SKIP makes Jackson ignore a JSON null here, so the list keeps its previous value
         * (at first an empty list) instead of the setter throwing.
         */
        @JsonSetter(
                value = "driverUrls",
                nulls = Nulls.SKIP)
        public Builder driverUrls(@Nonnull Iterable<@Safe String> driverUrls) {
            checkNotBuilt();
            // Replaces any URLs gathered so far with a new list built from the argument, unlike
            // addAllDriverUrls, which appends.
            this.driverUrls = ConjureCollections.newList(Preconditions.checkNotNull(driverUrls, "driverUrls cannot be null"));
            return this;
        }

        public Builder addAllDriverUrls(@Nonnull Iterable<@Safe String> driverUrls) {
            checkNotBuilt();
            // Appends to the current list, so it can be combined with earlier driverUrls calls or
            // a from() copy.
            ConjureCollections.addAll(this.driverUrls, Preconditions.checkNotNull(driverUrls, "driverUrls cannot be null"));
            return this;
        }

        public Builder driverUrls(@Safe String driverUrls) {
            checkNotBuilt();
            // Adds one element, and unlike the Iterable overloads does no null check on it.
            this.driverUrls.add(driverUrls);
            return this;
        }

        @JsonSetter("driverClassName")
        public Builder driverClassName(@Nonnull @Safe String driverClassName) {
            checkNotBuilt();
            this.driverClassName = Preconditions.checkNotNull(driverClassName, "driverClassName cannot be null");
            return this;
        }

        @JsonSetter(
                value = "recommendedProperties",
                nulls = Nulls.SKIP)
        public Builder recommendedProperties(@Nonnull Iterable<PropertyRecommendation> recommendedProperties) {
            checkNotBuilt();
            // Replaces, just as the driverUrls Iterable setter does; use
            // addAllRecommendedProperties to append instead.
            this.recommendedProperties = ConjureCollections.newList(Preconditions.checkNotNull(recommendedProperties, "recommendedProperties cannot be null"));
            return this;
        }

        public Builder addAllRecommendedProperties(@Nonnull Iterable<PropertyRecommendation> recommendedProperties) {
            checkNotBuilt();
            ConjureCollections.addAll(this.recommendedProperties, Preconditions.checkNotNull(recommendedProperties, "recommendedProperties cannot be null"));
            return this;
        }

        public Builder recommendedProperties(PropertyRecommendation recommendedProperties) {
            checkNotBuilt();
            this.recommendedProperties.add(recommendedProperties);
            return this;
        }

        /**
         * Runs before the constructor, so a Builder missing both a boolean and a reference field
         * reports only the boolean first. Example: a Builder where only driverName was set throws
         * with missingFields = [isCdata, supportsOAuth].
         */
        private void validatePrimitiveFieldsHaveBeenInitialized() {
            List<String> missingFields = null;
            missingFields = addFieldIfMissing(missingFields, _isCdataInitialized, "isCdata");
            missingFields = addFieldIfMissing(missingFields, _supportsOAuthInitialized, "supportsOAuth");
            if (missingFields != null) {
                throw new SafeIllegalArgumentException(
                        "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
            }
        }

        private static List<String> addFieldIfMissing(List<String> prev, boolean initialized, String fieldName) {
            List<String> missingFields = prev;
            if (!initialized) {
                if (missingFields == null) {
                    // The capacity of 2 covers the two boolean fields this overload checks.
                    missingFields = new ArrayList<>(2);
                }
                missingFields.add(fieldName);
            }
            return missingFields;
        }

        @CheckReturnValue
        public MagritteProvidedDriverManifest build() {
            checkNotBuilt();
            // The flag is set before both checks run, so a build() that fails validation still
            // makes this Builder unusable.
            _buildInvoked = true;
            validatePrimitiveFieldsHaveBeenInitialized();
            // The constructor gets the Builder's current list objects and stores them wrapped as
            // unmodifiable lists.
            return new MagritteProvidedDriverManifest(
                    driverName,
                    driverVersion,
                    mavenCoordinate,
                    repositoryRid,
                    icon,
                    isCdata,
                    supportsOAuth,
                    docsLink,
                    driverUrls,
                    driverClassName,
                    recommendedProperties);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        boolean _buildInvoked;

        /**
         * Both flags start false and only their setters (or from()) set them to true; nothing
         * resets them.
         */
        private boolean _isCdataInitialized = false;

        private boolean _supportsOAuthInitialized = false;
    }
}
