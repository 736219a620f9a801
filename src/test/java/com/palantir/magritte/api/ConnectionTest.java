/*
 * Checks that a source configuration holding named connections, extra secrets and resource files
 * survives a JSON round trip through the client object mapper. It also checks that a connection
 * parsed on its own equals the one nested under the key crm. The typed accessors must return the
 * parsed secret and file values.
 */
package com.palantir.magritte.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.palantir.conjure.java.serialization.ObjectMappers;
import com.palantir.magritte.store.source.api.FileContents;
import com.palantir.magritte.store.source.api.Filename;
import com.palantir.magritte.store.source.api.SecretApiName;
import com.palantir.magritte.store.source.api.SourceConfig;
import com.palantir.magritte.store.source.v2.api.ConnectionId;

import org.junit.jupiter.api.Test;

class ConnectionTest {
    private static final ObjectMapper MAPPER = ObjectMappers.newClientObjectMapper();

    /**
     * One HTTP connection with API-key auth whose value is the {{crm_key}} placeholder. The same
     * text is parsed alone and embedded in the larger document, so the two configs compared below
     * come from identical JSON.
     */
    private static final String CONNECTION = "{\"id\":\"crm\",\"config\":{\"type\":\"http\",\"http\":{"
            + "\"url\":\"https://crm.example.com/api\",\"auth\":{\"type\":\"apiKey\",\"apiKey\":"
            + "{\"key\":\"X-Api-Key\",\"value\":\"{{crm_key}}\",\"addTo\":\"HEADER\"}}}}}";

    @Test
    void sourceConfigWithConnectionsSecretsAndResourcesRoundTrips() throws Exception {
        String json = "{\"source\":{\"type\":\"rest\"},\"connections\":{\"crm\":" + CONNECTION + "},"
                + "\"additionalSecrets\":{\"crm_key\":\"{{crm_key}}\"},"
                + "\"resources\":{\"ca.pem\":\"-----BEGIN CERTIFICATE-----\"}}";

        SourceConfig config = MAPPER.readValue(json, SourceConfig.class);
        Connection connection = MAPPER.readValue(CONNECTION, Connection.class);

        // Comparing JSON trees rather than strings ignores key order and whitespace, but still
        // fails if serialization drops, renames or adds any field.
        assertEquals(MAPPER.readTree(json), MAPPER.valueToTree(config));
        assertEquals(MAPPER.readTree(CONNECTION), MAPPER.<JsonNode>valueToTree(connection));
        // The nested connection is looked up through its typed id, so the map key must deserialize
        // to the same ConnectionId.
        assertEquals(connection.getConfig(), config.connections().get(ConnectionId.of("crm")).getConfig());
        // The placeholder is kept verbatim as the secret value; nothing resolves it during
        // parsing.
        assertEquals("{{crm_key}}", config.additionalSecrets().get(SecretApiName.of("crm_key")).value());
        assertEquals(
                FileContents.of("-----BEGIN CERTIFICATE-----"), config.resources().get(Filename.of("ca.pem")));
        // Secret names are checked when built: crm_key is accepted while crm-key, with a hyphen,
        // throws.
        assertThrows(IllegalArgumentException.class, () -> SecretApiName.of("crm-key"));
    }
}
