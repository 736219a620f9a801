// Stand-in for the maker's dialogue client library: an endpoint path as fixed and variable segments, filled
// from a request's path params.
package com.palantir.dialogue;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ListMultimap;
import java.util.List;

public final class PathTemplate {
    // A segment is fixed text, or (variable) the name of the path param that supplies it.
    private record Segment(String text, boolean variable) {}

    private final List<Segment> segments;

    private PathTemplate(List<Segment> segments) {
        this.segments = segments;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Writes every segment to {@code url}; a variable takes the single value of its path param. */
    public void fill(ListMultimap<String, String> params, UrlBuilder url) {
        for (Segment segment : segments) {
            if (!segment.variable()) {
                url.pathSegment(segment.text());
                continue;
            }
            List<String> values = params.get(segment.text());
            if (values.size() != 1) {
                throw new IllegalArgumentException("Path parameter '" + segment.text() + "' needs exactly one value, got "
                        + values.size());
            }
            url.pathSegment(values.get(0));
        }
    }

    @Override
    public String toString() {
        StringBuilder path = new StringBuilder();
        segments.forEach(s -> path.append('/').append(s.variable() ? "{" + s.text() + "}" : s.text()));
        return path.toString();
    }

    public static final class Builder {
        private final ImmutableList.Builder<Segment> segments = ImmutableList.builder();

        private Builder() {}

        public Builder fixed(String segment) {
            segments.add(new Segment(segment, false));
            return this;
        }

        public Builder variable(String name) {
            segments.add(new Segment(name, true));
            return this;
        }

        public PathTemplate build() {
            return new PathTemplate(segments.build());
        }
    }
}
