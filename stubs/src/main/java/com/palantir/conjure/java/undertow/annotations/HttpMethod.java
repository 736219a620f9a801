// Stand-in for the maker's conjure-undertow annotations: the HTTP method of a @Handle endpoint.
package com.palantir.conjure.java.undertow.annotations;

/**
 * Only GET and PUT here; the real enum also has POST and DELETE, among others.
 */
public enum HttpMethod {
    GET,
    PUT
}
