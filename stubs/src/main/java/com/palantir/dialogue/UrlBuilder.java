// Stand-in for the maker's dialogue client library: what Endpoint.renderPath writes the path into. Values
// are given unencoded; the implementation encodes them.
package com.palantir.dialogue;

public interface UrlBuilder {
    UrlBuilder pathSegment(String segment);

    UrlBuilder queryParam(String name, String value);
}
