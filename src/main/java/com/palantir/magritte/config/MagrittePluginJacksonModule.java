/*
 * Jackson module that, when a mapper registers it, logs the given named types and then registers
 * each of them as a polymorphic subtype.
 */
package com.palantir.magritte.config;

import com.fasterxml.jackson.databind.jsontype.NamedType;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.palantir.logsafe.UnsafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;

import java.util.Collection;

public class MagrittePluginJacksonModule extends SimpleModule {
    private static final SafeLogger log = SafeLoggerFactory.get(MagrittePluginJacksonModule.class);

    private final Collection<NamedType> namedTypes;

    public MagrittePluginJacksonModule(Collection<NamedType> namedTypes) {
        this.namedTypes = namedTypes;
    }

    @Override
    public void setupModule(SetupContext context) {
        log.info("Registering subtypes with Jackson", UnsafeArg.of("subtypes", namedTypes));
        // Each NamedType pairs a class with its JSON type name, so a matching type id in input
        // resolves to that class.
        context.registerSubtypes(namedTypes.toArray(NamedType[]::new));
    }
}
