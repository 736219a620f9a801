/*
 * Holds a metric name with exactly one tag, and ImmutableTaggedMetricName is generated from it.
 * taggedName renders the three parts as name?tag=value and is computed once per instance. tags
 * exposes the pair as a one-entry map, and parse turns such a string back into a value through the
 * builder.
 */
package com.palantir.magritte.metrics;

import com.google.common.collect.ImmutableMap;
import com.palantir.logsafe.Safe;

import java.util.Map;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.immutables.value.Value;

@Value.Immutable
public abstract class TaggedMetricName {
    /**
     * The greedy groups split at the last '?' and then at the last '=': "reqs?host=a" gives reqs,
     * host and a, while "a?b=c=d" gives tag name "b=c" and value "d". Any group may be empty.
     */
    private static final Pattern REGEX = Pattern.compile("(.*)\\?(.*)=(.*)");

    @Safe
    public abstract String originalMetricName();

    @Safe
    public abstract String tagName();

    @Safe
    public abstract String tagValue();

    @Safe
    @Value.Lazy
    public String taggedName() {
        return String.format("%s?%s=%s", originalMetricName(), tagName(), tagValue());
    }

    @Safe
    public Map<String, String> tags() {
        return ImmutableMap.of(tagName(), tagValue());
    }

    public static Optional<TaggedMetricName> parse(String taggedName) {
        Matcher matcher = REGEX.matcher(taggedName);

        // A string with no '?' followed later by '=' yields an empty Optional rather than an
        // exception.
        if (!matcher.find()) {
            return Optional.empty();
        }

        TaggedMetricName parsed = TaggedMetricName.builder()
                .originalMetricName(matcher.group(1))
                .tagName(matcher.group(2))
                .tagValue(matcher.group(3))
                .build();

        return Optional.of(parsed);
    }

    public static class Builder extends ImmutableTaggedMetricName.Builder {}

    public static TaggedMetricName.Builder builder() {
        return new TaggedMetricName.Builder();
    }
}
