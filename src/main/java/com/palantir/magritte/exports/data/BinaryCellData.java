/*
 * Wraps a byte array cell and offers its length and a UTF-8 string view of those bytes.
 */
package com.palantir.magritte.exports.data;

import com.palantir.logsafe.Unsafe;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.immutables.value.Value;

@Unsafe
@Value.Immutable
public interface BinaryCellData extends CellData {
    byte[] bytes();

    default int length() {
        return bytes().length;
    }

    /**
     * Malformed UTF-8 sequences become replacement characters instead of raising an error, because
     * Charset.decode substitutes them; each bytes() call on the generated type also clones the
     * array.
     */
    default String getAsUtf8String() {
        return StandardCharsets.UTF_8.decode(ByteBuffer.wrap(bytes())).toString();
    }

    /**
     * The builder clones the passed array, so mutating it afterwards leaves the cell unchanged.
     */
    static BinaryCellData of(byte[] bytes) {
        return ImmutableBinaryCellData.builder().bytes(bytes).build();
    }

    @Override
    default <T> T accept(Visitor<T> visitor) {
        return visitor.visitBinaryCellData(this);
    }
}
