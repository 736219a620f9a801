/*
 * Checks a file against a detached SHA256withRSA signature using one fixed public key. verify
 * builds the mismatch error first, streams the file through a Signature object, and returns the
 * same TemporaryFile only when the signature matches. Every other outcome, including read or key
 * errors, yields that same mismatch error.
 */
package com.palantir.magritte.bootvisor.signing;

import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.bootvisor.errors.ImmutableSignatureMismatchError;
import com.palantir.magritte.bootvisor.errors.PackagesError;
import com.palantir.magritte.bootvisor.packages.PackageSignature;
import com.palantir.magritte.bootvisor.temp.TemporaryFile;
import com.palantir.result.Result;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;

/**
 * Verifies a file against an RSA signature.
 */
public class FileSignatureVerifier {

    public static final SafeLogger log = SafeLoggerFactory.get(FileSignatureVerifier.class);
    private static final int END_OF_STREAM = -1;

    private final PublicKey packagesPublicKey;

    public FileSignatureVerifier(PublicKey packagesPublicKey) {
        this.packagesPublicKey = packagesPublicKey;
    }

    /**
     * Verifies the provided temporaryFile against a signature.
     *
     * @param temporaryFileToVerify the File to verify.
     * @param messageSignature the signature to verify the file against.
     * @return the Result of temporaryFileToVerify (wrapped in Result.ok) if the file can be verified,
     *         a PackagesError otherwise (wrapped in Result.err).
     */
    public Result<TemporaryFile, PackagesError> verify(
            TemporaryFile temporaryFileToVerify, PackageSignature messageSignature) {
        // Built before the check so that both the false-result path and the exception path return
        // the same error, carrying the requested signature.
        ImmutableSignatureMismatchError signatureMismatchError = ImmutableSignatureMismatchError.builder().requestSignature(messageSignature).build();

        try {
            Signature signature = initialiseSignature(temporaryFileToVerify);
            if (signature.verify(messageSignature.toBytes())) {
                return Result.ok(temporaryFileToVerify);
            }
        } catch (Exception exception) {
            // Exceptions are logged rather than passed on, so callers cannot tell an unreadable
            // file from a wrong signature.
            log.error("Error processing signature", exception);
        }

        return Result.err(signatureMismatchError);
    }

    private Signature initialiseSignature(TemporaryFile temporaryFile)
            throws NoSuchAlgorithmException, InvalidKeyException, IOException, SignatureException {

        // A new Signature is created on each call, so no hashing state is shared between calls.
        Signature signature = Signature.getInstance("SHA256WithRSA");
        signature.initVerify(packagesPublicKey);

        byte[] buffer = new byte[4096];
        try (BufferedInputStream fileInputStream = new BufferedInputStream(temporaryFile.openStream())) {
            int numBytesRead;
            // Feeds the file in chunks of up to 4096 bytes. Only numBytesRead bytes of the buffer
            // are valid on each pass, so a short final read of 100 bytes updates the signature
            // with just those 100.
            while ((numBytesRead = fileInputStream.read(buffer)) != END_OF_STREAM) {
                signature.update(buffer, 0, numBytesRead);
            }
        }

        return signature;
    }
}
