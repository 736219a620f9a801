/*
 * Marker base for export adapters over a source type T; Jackson resolves subtypes by "type".
 */
package com.palantir.magritte.plugin.exports;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.palantir.magritte.api.Source;

@SuppressWarnings("checkstyle:InterfaceTypeParameterName")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
public interface ExportSourceAdapter<T extends Source> {}
