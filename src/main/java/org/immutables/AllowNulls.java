package org.immutables;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a collection or map attribute whose elements or values may be null. The Immutables processor
 * matches this annotation by its simple name; the generated code then copies into a plain
 * unmodifiable collection instead of a null-rejecting one.
 */
@Documented
@Target({ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER})
@Retention(RetentionPolicy.SOURCE)
public @interface AllowNulls {}
