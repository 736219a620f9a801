// Stand-in for the maker's SLS versions library: parses, checks and orders versions such as 1.2.3, 1.2.3-rc4,
// 1.2.3-5-gabc123 and 1.2.3-rc4-5-gabc123 (each optionally ending in .dirty).
package com.palantir.sls.versions;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SlsVersion implements Comparable<SlsVersion> {
    /**
     * Only orderable forms parse here; the SLS versions library also accepts non-orderable
     * versions with other suffixes.
     */
    private static final Pattern PATTERN =
            Pattern.compile("(\\d+)\\.(\\d+)\\.(\\d+)(?:-rc(\\d+))?(?:-(\\d+)-g([0-9a-f]+))?(\\.dirty)?");

    /** Release candidates sort before their release; snapshots sort after the version they build on. */
    private static final Comparator<SlsVersion> ORDER = Comparator.<SlsVersion>comparingInt(v -> v.major)
            .thenComparingInt(v -> v.minor)
            .thenComparingInt(v -> v.patch)
            .thenComparingInt(v -> v.rc < 0 ? Integer.MAX_VALUE : v.rc)
            .thenComparingInt(v -> v.commits)
            .thenComparing(v -> v.value);

    private final String value;
    private final int major;
    private final int minor;
    private final int patch;
    private final int rc;
    private final int commits;

    private SlsVersion(String value, Matcher matcher) {
        this.value = value;
        this.major = Integer.parseInt(matcher.group(1));
        this.minor = Integer.parseInt(matcher.group(2));
        this.patch = Integer.parseInt(matcher.group(3));
        this.rc = matcher.group(4) == null ? -1 : Integer.parseInt(matcher.group(4));
        this.commits = matcher.group(5) == null ? 0 : Integer.parseInt(matcher.group(5));
    }

    @JsonCreator
    public static SlsVersion valueOf(String value) {
        Matcher matcher = value == null ? null : PATTERN.matcher(value);
        if (matcher == null || !matcher.matches()) {
            throw new SafeIllegalArgumentException("Not an SLS version", SafeArg.of("version", value));
        }
        return new SlsVersion(value, matcher);
    }

    public static boolean check(String value) {
        if (value == null) {
            return false;
        }
        return PATTERN.matcher(value).matches();
    }

    @JsonValue
    public String getValue() {
        return value;
    }

    @Override
    public int compareTo(SlsVersion other) {
        return ORDER.compare(this, other);
    }

    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof SlsVersion && value.equals(((SlsVersion) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value;
    }
}
