package com.palantir.magritte.download;

/** Empty exception signalling that a request was rate limited. */
public class RatelimitException extends Exception {}
