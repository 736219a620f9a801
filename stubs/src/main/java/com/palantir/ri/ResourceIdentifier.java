// Stand-in for the maker's resource-identifier library: a checked ri.<service>.<instance>.<type>.<locator> string.
package com.palantir.ri;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.UnsafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This stub keeps only the joined string and has no getters for the service, instance, type or
 * locator parts, unlike the public resource-identifier library, which offers getService,
 * getInstance, getType and getLocator.
 */
public final class ResourceIdentifier implements Comparable<ResourceIdentifier> {
    private static final Pattern SERVICE = Pattern.compile("[a-z][a-z0-9\\-]*");
    private static final Pattern INSTANCE = Pattern.compile("([a-z0-9][a-z0-9\\-]*)?");
    private static final Pattern TYPE = Pattern.compile("[a-z][a-z0-9\\-]*");
    private static final Pattern LOCATOR = Pattern.compile("[a-zA-Z0-9\\-._]+");
    private static final Pattern RID = Pattern.compile("ri\\.([^.]*)\\.([^.]*)\\.([^.]*)\\.(.*)", Pattern.DOTALL);

    private final String value;

    private ResourceIdentifier(String service, String instance, String type, String locator) {
        check("service", SERVICE, service);
        check("instance", INSTANCE, instance);
        check("type", TYPE, type);
        check("locator", LOCATOR, locator);
        this.value = "ri." + service + "." + instance + "." + type + "." + locator;
    }

    @JsonCreator
    public static ResourceIdentifier of(String rid) {
        if (rid == null) {
            throw new SafeIllegalArgumentException("Resource identifier must not be null");
        }
        Matcher matcher = RID.matcher(rid);
        if (!matcher.matches()) {
            throw new SafeIllegalArgumentException(
                    "Illegal resource identifier format", UnsafeArg.of("rid", rid));
        }
        return new ResourceIdentifier(matcher.group(1), matcher.group(2), matcher.group(3), matcher.group(4));
    }

    public static ResourceIdentifier valueOf(String rid) {
        return of(rid);
    }

    private static void check(String component, Pattern pattern, String value) {
        if (!pattern.matcher(value).matches()) {
            throw new SafeIllegalArgumentException(
                    "Illegal resource identifier component",
                    SafeArg.of("component", component),
                    UnsafeArg.of("value", value));
        }
    }

    @Override
    public int compareTo(ResourceIdentifier other) {
        return value.compareTo(other.value);
    }

    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof ResourceIdentifier && value.equals(((ResourceIdentifier) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @JsonValue
    @Override
    public String toString() {
        return value;
    }
}
