package com.palantir.magritte.api;

/**
 * String constants naming the possible runtime platforms.
 */
public final class RuntimePlatformStringConstants {
    /**
     * Values name the runtime platforms; callers compare against these exact strings.
     */
    public static final String AGENT = "agent";
    public static final String CLOUD = "cloud";
    public static final String ON_PREM_PROXY = "onPremProxy";

    private RuntimePlatformStringConstants() {}
}
