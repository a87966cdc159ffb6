/*
 * Writes a tempo meta-event: 0xFF, type 0x51, length byte 3, then microseconds through
 * MidiBytes.writeMedium, which must emit exactly three bytes to match.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

public final class TempoEvent extends MidiEvent {

    public int microseconds;

    public TempoEvent(int deltaTime) {
        super(deltaTime);
    }

    public final void writeEvent(DataOutputStream dos) throws IOException {
        dos.write(0xFF);
        dos.write(0x51);
        dos.write(3);
        MidiBytes.writeMedium(microseconds, dos);
    }

    public final String toString() {
        return "META-EVENT [Tempo] [Microsenconds:" + microseconds + "]";
    }
}
