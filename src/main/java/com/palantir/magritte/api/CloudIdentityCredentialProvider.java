/*
 * Supplies cloud identity credentials for a given credentials target through its single method,
 * which every implementer must define.
 */
package com.palantir.magritte.api;

import com.palantir.magritte.cloudidentities.api.CloudIdentityCredentials;
import com.palantir.magritte.cloudidentities.api.CredentialsTarget;

public interface CloudIdentityCredentialProvider {
    CloudIdentityCredentials getCloudIdentityCredentials(CredentialsTarget credentialsTarget);
}
