/*
 * Replaces {{name}} placeholders anywhere in an object by serializing it to JSON, swapping each
 * placeholder for its mapped string, and parsing the text back to the requested type. The
 * constructor builds the string-to-string table once. Before replacing, apply scans for every
 * placeholder and fails if any lacks a mapping. Mapped names that never appear are allowed.
 */
package com.palantir.magritte.substitution;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;
import com.palantir.common.streams.KeyedStream;
import com.palantir.logsafe.UnsafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.config.MapperProvider;
import com.palantir.magritte.store.source.api.MagritteSourceStoreErrors;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.text.StringSubstitutor;

public class MappedValueSubstitutor<K, V> implements ValueSubstitutor {

    private static final SafeLogger log = SafeLoggerFactory.get(MappedValueSubstitutor.class);

    /**
     * Matches one or more word characters between braces: "{{db_pass}}" yields "db_pass", while
     * "{{db-pass}}" is not seen.
     */
    private static final Pattern VARIABLE_PATTERN = Pattern.compile("\\{\\{(\\w+)}}");

    private static final ObjectMapper OBJECT_MAPPER = MapperProvider.getJsonMapper();

    private final Map<String, String> substitutionMapping;
    private final StringSubstitutor substitutor;

    public MappedValueSubstitutor(Map<K, V> substitutionMap,
            Function<K, String> keyToStringToken,
            Function<V, String> valueToStringToken) {
        // Both conversion functions run once here; ImmutableMap.copyOf rejects null keys or
        // values.
        this.substitutionMapping = ImmutableMap.copyOf(KeyedStream.stream(substitutionMap)
                        .mapKeys(keyToStringToken)
                        .map(valueToStringToken)
                        .collectToMap());
        // Using {{ and }} instead of the default ${ and } leaves ${enc:...} markers inside mapped
        // values untouched.
        this.substitutor = new StringSubstitutor(substitutionMapping)
                .setVariablePrefix("{{")
                .setVariableSuffix("}}");
    }

    /**
     * Applies the substituted entries in a raw string to the targeted object. This functionality relies on the
     * shared JSON object mapper to perform the transformations.
     * @param value the targeted object to perform substitutions on.
     * @param type the type reference to perform parsing of the substituted string.
     * @return a new copy of the value object with the substituted entries.
     * @param <T> the type of the value parameter.
     */
    @Override
    public <T> T apply(T value, TypeReference<T> type) {
        try {
            String rawContents = OBJECT_MAPPER.writeValueAsString(value);
            // Validation runs on the raw JSON first, so a missing mapping fails with a specific
            // error rather than a literal {{name}} surviving.
            checkSubstitutionKeysPresent(rawContents);
            // Replacement is textual, so a mapped value containing a quote alters the JSON; a
            // resulting parse failure goes to the catch below.
            return OBJECT_MAPPER.readValue(substitutor.replace(rawContents), type);
        } catch (IOException e) {
            log.error("Could not perform substitution on source");
            throw MagritteSourceStoreErrors.failedSourceDecryption();
        }
    }

    private void checkSubstitutionKeysPresent(String string) {
        Set<String> placeholderNames = getPlaceholderNames(string);
        // Example: JSON holding {{a}} and {{b}} with mapping keys a and c gives missing {b} and
        // extra {c}; only missing throws.
        Set<String> missingPlaceholders = Sets.difference(placeholderNames, substitutionMapping.keySet());
        Set<String> extraPlaceholders = Sets.difference(substitutionMapping.keySet(), placeholderNames);

        if (!missingPlaceholders.isEmpty()) {
            log.warn("Missing encrypted values during substitution",
                    UnsafeArg.of("missingPlaceholders", missingPlaceholders),
                    UnsafeArg.of("extraPlaceholders", extraPlaceholders));
            throw MagritteSourceStoreErrors.missingEncryptedValuesDuringSubstitution(
                    missingPlaceholders, extraPlaceholders);
        }
    }

    /**
     * Collects distinct names in order of first appearance.
     */
    static Set<String> getPlaceholderNames(String string) {
        ImmutableSet.Builder<String> variables = ImmutableSet.builder();
        Matcher matcher = VARIABLE_PATTERN.matcher(string);
            while(matcher.find()) {
                variables.add(matcher.group(1));
            }

        return variables.build();
    }
}
