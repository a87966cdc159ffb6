/*
 * Takes the value's low 24 bits and writes them to the given stream in one call, most significant
 * byte first.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

//writes an integer as three big-endian bytes
public final class MidiBytes {

    public static void writeMedium(int value, DataOutputStream dos) throws IOException {
        byte[] bytes = new byte[3];
        // Each byte cast keeps only the low eight bits, so anything above bit 24 is dropped; for
        // example, 0x01234567 is written as 23 45 67.
        bytes[0] = (byte) (value >>> 16);
        bytes[1] = (byte) (value >>> 8);
        bytes[2] = (byte) (value & 0xFF);
        dos.write(bytes);
    }
    
}
