// Stand-in for the maker's server framework (witchcraft): the settings a service reads from
// var/conf/runtime.yml, re-read while it runs. Services extend it with their own keys.
package com.palantir.witchcraft.config;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.palantir.conjure.java.api.config.service.ServicesConfigBlock;
import java.util.Optional;

public interface RuntimeConfiguration {

    /** Where the services this one calls are found (conjureClients() reads the URIs here). */
    @JsonProperty("service-discovery")
    Optional<ServicesConfigBlock> servicesBlock();
}
