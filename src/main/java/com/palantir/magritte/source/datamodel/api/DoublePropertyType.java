/*
 * Marker value with no fields, shared as one instance: of() always returns it, and Jackson calls
 * of() to read any JSON object, ignoring its properties.
 */
package com.palantir.magritte.source.datamodel.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

@Safe
@JsonSerialize
@JsonIgnoreProperties(ignoreUnknown = true)
public final class DoublePropertyType {
   /**
    * The single shared instance; the private constructor keeps other code from creating more.
    */
   private static final DoublePropertyType INSTANCE = new DoublePropertyType();

   private DoublePropertyType() {}

   @Override
   @Safe
   public String toString() {
      return "DoublePropertyType{}";
   }

   @JsonCreator(
      mode = JsonCreator.Mode.PROPERTIES
   )
   public static DoublePropertyType of() {
      return INSTANCE;
   }
}
