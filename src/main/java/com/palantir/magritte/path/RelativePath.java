/*
 * Holds a root and a child path as strings, with the child kept relative to the root; in JSON they
 * appear as "parent" and "child". Each factory ends in fromPaths, which checks the pair with
 * RelativePathValidator and then relativizes the child. The accessors rebuild Path objects from
 * the strings on each call.
 */
package com.palantir.magritte.path;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.common.annotations.VisibleForTesting;
import com.palantir.magritte.util.URIUtil;

import java.net.URI;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.immutables.value.Value;

@JsonDeserialize(as = ImmutableRelativePath.class)
@JsonSerialize(as = ImmutableRelativePath.class)
@Value.Immutable
public abstract class RelativePath {
    @JsonIgnore
    @VisibleForTesting
    Path parent() {
        return Paths.get(parentString());
    }

    @JsonProperty("parent")
    abstract String parentString();

    @JsonIgnore
    @VisibleForTesting
    Path child() {
        return Paths.get(childString());
    }

    @JsonProperty("child")
    abstract String childString();

    /**
     * Each string is encoded so that URI.create accepts it, and fromUris then takes back the
     * decoded path component.
     */
    @Deprecated
    public static RelativePath fromStrings(String absoluteRoot, String absoluteChild) {
        URI absoluteParentUri = URI.create(encodeString(absoluteRoot));
        URI absoluteChildUri = URI.create(encodeString(absoluteChild));
        return RelativePath.fromUris(absoluteParentUri, absoluteChildUri);
    }

    /**
     * Similar to {@link #fromStrings(String, String)} but encodes both strings with
     * {@link URIUtil#uriEncodedPathString(String)}.
     */
    public static RelativePath fromStringsV2(String absoluteRoot, String absoluteChild) {
        URI absoluteParentUri = URI.create(URIUtil.uriEncodedPathString(absoluteRoot));
        URI absoluteChildUri = URI.create(URIUtil.uriEncodedPathString(absoluteChild));
        return RelativePath.fromUris(absoluteParentUri, absoluteChildUri);
    }

    /**
     * The URI strings must not be empty. A root URI that has no path component, such as one with
     * only a scheme and host, is treated as "/".
     */
    public static RelativePath fromUris(URI absoluteRootUri, URI absoluteChildUri) {
        Validate.notEmpty(absoluteRootUri.toString(), "Root must not be empty");
        Validate.notEmpty(absoluteChildUri.toString(), "Child must not be empty");
        return RelativePath.fromPaths(
                Paths.get(StringUtils.defaultIfEmpty(absoluteRootUri.getPath(), "/")),
                Paths.get(absoluteChildUri.getPath()));
    }

    /**
     * Validation runs before relativize, so the child is always absolute, lies under the root and
     * has at least one extra element. For example, root "/_/" and child "/_/_logs/a.log" store
     * "/_" and "_logs/a.log". Interning lets equal root strings share one instance.
     */
    public static RelativePath fromPaths(Path rootPath, Path childPath) {
        RelativePathValidator pathValidator = new RelativePathValidator(rootPath, childPath);
        pathValidator.validate();

        return ImmutableRelativePath.builder()
                .parentString(rootPath.toString().intern())
                .childString(rootPath.relativize(childPath).toString())
                .build();
    }

    @JsonIgnore
    public String getRoot() {
        return parent().toString();
    }

    @JsonIgnore
    public String getRelativeFilePath() {
        return child().toString();
    }

    @JsonIgnore
    public String getFileName() {
        // The child always has at least one element, so getFileName() does not return null here.
        return child().getFileName().toString();
    }

    @JsonIgnore
    public String getAbsoluteFilePath() {
        return toPath().toString();
    }

    @JsonIgnore
    public Path toPath() {
        return parent().resolve(child());
    }

    @JsonIgnore
    public String getAbsoluteFolderPath() {
        // A child that is a single name has no parent, so its folder is the root itself. For
        // example, root "/root" with child "a/b.txt" gives "/root/a", and with child "b.txt" gives
        // "/root".
        return Optional.ofNullable(child().getParent())
                .map(parent()::resolve)
                .orElseGet(this::parent)
                .toString();
    }

    private static String encodeString(String unescaped) {
        return URIUtil.uriEncodedPath(unescaped).toASCIIString();
    }
}
