// Stand-in for the maker's conjure-undertow annotations: marks an interface method as an HTTP endpoint and its
// parameters as header, path, query or body values. The matching *Endpoints classes are written by hand.
package com.palantir.conjure.java.undertow.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Handle {
    HttpMethod method();

    String path();

    Class<? extends SerializerFactory<?>> produces() default DefaultSerDe.class;

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.PARAMETER)
    @interface Header {
        String value();
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.PARAMETER)
    @interface PathParam {}

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.PARAMETER)
    @interface QueryParam {
        String value();
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.PARAMETER)
    @interface Body {}
}
