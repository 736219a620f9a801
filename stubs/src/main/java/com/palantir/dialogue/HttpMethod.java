// Stand-in for the maker's dialogue client library: the HTTP methods an endpoint can use.
package com.palantir.dialogue;

public enum HttpMethod {
    GET,
    POST,
    PUT,
    DELETE
}
