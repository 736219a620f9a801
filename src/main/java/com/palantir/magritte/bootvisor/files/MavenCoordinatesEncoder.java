/*
 * Parameter encoder that writes MavenCoordinates in their toString form; a null value throws
 * NullPointerException.
 */
package com.palantir.magritte.bootvisor.files;

import com.palantir.dialogue.annotations.ParamEncoder;
import com.palantir.magritte.bootvisor.MavenCoordinates;

public class MavenCoordinatesEncoder implements ParamEncoder<MavenCoordinates> {
    @Override
    public String toParamValue(MavenCoordinates value) {
        return value.toString();
    }
}
