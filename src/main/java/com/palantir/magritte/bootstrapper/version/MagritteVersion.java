/*
 * Parses a version string into numeric major and minor parts and a free-form patch, with
 * ImmutableMagritteVersion as the concrete and JSON type; loadFromClasspath is how callers obtain
 * the running version.
 */
package com.palantir.magritte.bootstrapper.version;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalStateException;

import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.immutables.value.Value;

/**
 * A "major.minor.patch" version; the patch part keeps any suffix, so "1.2.3-rc4" has patch "3-rc4".
 */
@Value.Immutable
@JsonSerialize(as = ImmutableMagritteVersion.class)
@JsonDeserialize(as = ImmutableMagritteVersion.class)
public abstract class MagritteVersion {
    private static final Pattern VERSION_PATTERN = Pattern.compile("(\\d+)\\.(\\d+)\\.(\\S+)");

    public abstract int major();

    public abstract int minor();

    public abstract String patch();

    /**
     * Reads the implementation version from the jar manifest; without one, such as when run from
     * unpacked classes, "0.0.0" is used.
     */
    public static MagritteVersion loadFromClasspath() {
        String version = Optional.ofNullable(MagritteVersion.class.getPackage().getImplementationVersion())
                .orElse("0.0.0");
        return parse(version);
    }

    private static MagritteVersion parse(String version) {
        Matcher matcher = VERSION_PATTERN.matcher(version);
        if (!matcher.matches()) {
            throw new SafeIllegalStateException(
                    "The version cannot be parsed as major.minor.patch", SafeArg.of("version", version));
        }
        return ImmutableMagritteVersion.builder()
                .major(Integer.parseInt(matcher.group(1)))
                .minor(Integer.parseInt(matcher.group(2)))
                .patch(matcher.group(3))
                .build();
    }

    @Override
    public String toString() {
        // Rebuilds the text from the parts, so a parsed 1.2.3-rc4 prints back unchanged.
        return major() + "." + minor() + "." + patch();
    }
}
