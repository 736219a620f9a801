/*
 * Maps each transport mode to its URL scheme: TLS to https, NONE to http.
 */
package com.palantir.magritte.config;

import com.palantir.logsafe.Safe;

@Safe
public enum TransportEncryption {
    TLS("https"),
    NONE("http");

    private final String httpProtocol;

    TransportEncryption(String httpProtocol) {
        this.httpProtocol = httpProtocol;
    }

    public String getHttpProtocol() {
        return httpProtocol;
    }
}
