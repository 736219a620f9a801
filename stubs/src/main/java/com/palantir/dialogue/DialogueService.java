// Stand-in for the maker's dialogue client library: names the factory that builds a client interface
// (read by DialogueChannels.client).
package com.palantir.dialogue;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DialogueService {
    Class<? extends DialogueServiceFactory<?>> value();
}
