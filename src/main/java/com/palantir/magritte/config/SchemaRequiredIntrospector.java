/*
 * Jackson introspector that reports a member as required unless its type is java.util.Optional or
 * a subtype, or it carries javax @Nullable; addTo installs it ahead of the mapper's serialization
 * introspector.
 */
package com.palantir.magritte.config;

import com.fasterxml.jackson.databind.AnnotationIntrospector;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.introspect.AnnotatedMember;
import com.fasterxml.jackson.databind.introspect.AnnotationIntrospectorPair;
import com.fasterxml.jackson.databind.introspect.NopAnnotationIntrospector;

import java.util.Optional;

import javax.annotation.Nullable;

public class SchemaRequiredIntrospector extends NopAnnotationIntrospector {
    private static Boolean isJavaOptional(AnnotatedMember member) {
        // OptionalInt, OptionalLong and OptionalDouble are not Optional subtypes, so members of
        // those types count as required.
        return Optional.class.isAssignableFrom(member.getRawType());
    }

    private static boolean isAnnotatedNullable(AnnotatedMember member) {
        return member.hasAnnotation(Nullable.class);
    }

    @Override
    public Boolean hasRequiredMarker(AnnotatedMember member) {
        boolean optionalField = isJavaOptional(member) || isAnnotatedNullable(member);
        return !optionalField;
    }

    public static void addTo(ObjectMapper mapper) {
        AnnotationIntrospector introspector = new SchemaRequiredIntrospector();
        // As primary in the pair, it decides every required-marker query because hasRequiredMarker
        // never returns null; other queries fall through to the previous introspector.
        // Deserialization is unchanged.
        mapper.setAnnotationIntrospectors(
                new AnnotationIntrospectorPair(
                        introspector, mapper.getSerializationConfig().getAnnotationIntrospector()),
                mapper.getDeserializationConfig().getAnnotationIntrospector());
    }
}
