/*
 * Transformer that by default leaves file contents untouched and only renames files. transformPath
 * passes the absolute path through transformFilename and rebuilds the relative path under the same
 * root.
 */
package com.palantir.magritte.api;

import com.palantir.magritte.path.RelativePath;

import java.io.InputStream;

public interface FileStreamTransformer extends FileToUploadTransformer {
    default String transformFilename(String absoluteFilePath) {
        return absoluteFilePath;
    }

    @Override
    default InputStream transform(InputStream inputStream) throws Exception {
        return inputStream;
    }

    @Override
    default RelativePath transformPath(RelativePath path) {
        String absoluteChild = transformFilename(path.getAbsoluteFilePath());
        return RelativePath.fromStrings(path.getRoot(), absoluteChild);
    }
}
