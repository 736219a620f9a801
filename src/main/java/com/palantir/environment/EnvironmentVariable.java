package com.palantir.environment;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Maps a method to an environment variable. */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface EnvironmentVariable {
    /**
     * Name of the environment variable read for the annotated method; a null environment value is
     * treated as unset.
     */
    String value();
}
