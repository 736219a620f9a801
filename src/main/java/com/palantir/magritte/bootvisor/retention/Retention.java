/*
 * Marker type for cleanup tasks that are started through Runnable.run.
 */
package com.palantir.magritte.bootvisor.retention;

public interface Retention extends Runnable {}
