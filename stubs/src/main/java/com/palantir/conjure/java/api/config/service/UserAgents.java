// Stand-in for the maker's service-config library: parses and checks a "name/version" User-Agent string.
package com.palantir.conjure.java.api.config.service;

import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class UserAgents {
    private static final Pattern AGENT = Pattern.compile("([a-zA-Z][a-zA-Z0-9\\-]*)/([a-zA-Z0-9][a-zA-Z0-9.\\-+_]*)");

    private UserAgents() {}

    /** Parses the leading {@code name/version} token; later tokens and comments are ignored. */
    public static UserAgent parse(String userAgent) {
        String primary = userAgent == null ? "" : userAgent.trim().split("\\s+", 2)[0];
        Matcher matcher = AGENT.matcher(primary);
        if (!matcher.matches()) {
            throw new SafeIllegalArgumentException(
                    "User agent must be of the form name/version", SafeArg.of("userAgent", userAgent));
        }
        return new UserAgent(matcher.group(1), matcher.group(2));
    }
}
