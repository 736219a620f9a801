package com.palantir.magritte.media.api;

/**
 * Implementations decide whether registering an item would duplicate one.
 */
public interface ExistingMediaItemsFilter {
    /**
     * Determines whether a Media Item already exists at the given {@link MediaItemPath}.
     */
    boolean itemExistsAtPath(MediaItemPath itemToRegister);
}
