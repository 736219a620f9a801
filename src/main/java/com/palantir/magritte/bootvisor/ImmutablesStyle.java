/*
 * Source-only meta-annotation giving Immutables value types depluralized names and JDK-only
 * collections, and marking them for Jackson serialization.
 */
package com.palantir.magritte.bootvisor;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.immutables.value.Value;

@Retention(RetentionPolicy.SOURCE)
@JsonSerialize
@Value.Style(
        depluralize = true,
        jdkOnly = true)
public @interface ImmutablesStyle {}
