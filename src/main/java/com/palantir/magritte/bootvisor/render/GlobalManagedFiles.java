/*
 * Builds the fixed set of managed files that every rendered process receives: the encryption
 * public key and private key, each read from its configured source path and turned into an inline
 * managed file placed at its configured render path. getManagedFiles reads the public key first
 * and then the private key. It returns an error naming the render path of the first key that fails
 * to read, so a set comes back only when both reads succeed.
 */
package com.palantir.magritte.bootvisor.render;

import com.palantir.magritte.bootvisor.config.EncryptionConfiguration;
import com.palantir.magritte.bootvisor.errors.ImmutableReadGlobalManagedFilesError;
import com.palantir.magritte.bootvisor.errors.RenderFileError;
import com.palantir.magritte.bootvisor.files.Base64String;
import com.palantir.magritte.bootvisor.files.InlineManagedFile;
import com.palantir.magritte.bootvisor.files.ManagedFileV2;
import com.palantir.magritte.bootvisor.files.RelativePath;
import com.palantir.result.Result;

import java.io.IOException;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

public class GlobalManagedFiles {

    private final EncryptionConfiguration encryptionConfiguration;

    public GlobalManagedFiles(EncryptionConfiguration encryptionConfiguration) {
        this.encryptionConfiguration = encryptionConfiguration;
    }

    public Result<Set<ManagedFileV2>, RenderFileError> getManagedFiles() {
        Set<ManagedFileV2> managedFiles = new HashSet<>();

        try {
            ManagedFileV2 publicKey = managedFile(
                    encryptionConfiguration.publicKeyPath(),
                    encryptionConfiguration.publicKeyProcessRenderPath());
            managedFiles.add(publicKey);
        } catch (IOException e) {
            return Result.err(ImmutableReadGlobalManagedFilesError.of(
                    encryptionConfiguration.publicKeyProcessRenderPath(), e));
        }

        try {
            ManagedFileV2 privateKey = managedFile(
                    encryptionConfiguration.privateKeyPath(),
                    encryptionConfiguration.privateKeyProcessRenderPath());
            managedFiles.add(privateKey);
        } catch (IOException e) {
            return Result.err(ImmutableReadGlobalManagedFilesError.of(
                    encryptionConfiguration.privateKeyProcessRenderPath(), e));
        }

        return Result.ok(managedFiles);
    }

    /**
     * Contents come from reading the file at sourcePath into a Base64String, so an IOException
     * from that read propagates to getManagedFiles; relativePath is the location the file is given
     * when rendered.
     */
    private ManagedFileV2 managedFile(Path sourcePath, RelativePath renderPath) throws IOException {
        return ManagedFileV2.inlineManagedFile(InlineManagedFile.builder()
                .relativePath(renderPath)
                .contents(Base64String.fromFile(sourcePath))
                .build());
    }
}
