/*
 * Collects secret names written as double-brace placeholders, either from one string or from every
 * text value of a source config's JSON tree, by recursing through the tree and applying the same
 * pattern to each string it finds.
 */
package com.palantir.magritte.common;

import com.fasterxml.jackson.databind.JsonNode;
import com.palantir.foundry.credential.api.SecretName;
import com.palantir.magritte.store.source.api.SourceConfig;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SecretNameExtractor {
    private SecretNameExtractor() {}

    // Regular expression to filter secret using regex, whitespace is optional (ex: "{{ a.b }}").
    // It extracts group1 which is the secret name, ex: "{{secret.username }}" --> "secret.username"
    private static final Pattern SECRET_NAME_REGEX = Pattern.compile("\\{\\{\\s*([\\w.]+)\\s*}}");

    public static Set<SecretName> extractSecretNames(SourceConfig sourceConfig) {
        return extractSecretNamesHelper(sourceConfig.source());
    }

    public static Set<SecretName> extractSecretNames(String text) {
        Set<SecretName> secretNames = new HashSet<>();
        Matcher matcher = SECRET_NAME_REGEX.matcher(text);
        // find repeats until no placeholder is left, and the set drops repeats, so "{{ a.b }}
        // {{a.b}}" gives the single name a.b.
        while (matcher.find()) {
            secretNames.add(SecretName.of(matcher.group(1)));
        }
        return secretNames;
    }

    private static Set<SecretName> extractSecretNamesHelper(JsonNode tree) {
        Set<SecretName> secretNames = new HashSet<>();
        // Object field names are never scanned, only their values; numbers, booleans and nulls
        // have no elements and so add nothing.
        tree.elements().forEachRemaining(node -> {
            if (node.isTextual()) {
                String text = node.asText();
                secretNames.addAll(extractSecretNames(text));
            } else {
                secretNames.addAll(extractSecretNamesHelper(node));
            }
        });
        return secretNames;
    }
}
