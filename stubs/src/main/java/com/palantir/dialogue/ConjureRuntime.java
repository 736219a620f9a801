// Stand-in for the maker's dialogue client library: what generated clients need to encode requests and
// decode answers. JSON goes through ObjectMappers.newClientObjectMapper().
package com.palantir.dialogue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.palantir.conjure.java.serialization.ObjectMappers;

public final class ConjureRuntime {
    private final BodySerDe bodySerDe;
    private final Clients clients = new Clients();
    private final PlainSerDe plainSerDe = new PlainSerDe();

    private ConjureRuntime(ObjectMapper mapper) {
        this.bodySerDe = new BodySerDe(mapper);
    }

    public static ConjureRuntime create() {
        return new ConjureRuntime(ObjectMappers.newClientObjectMapper());
    }

    public BodySerDe bodySerDe() {
        return bodySerDe;
    }

    public Clients clients() {
        return clients;
    }

    public PlainSerDe plainSerDe() {
        return plainSerDe;
    }
}
