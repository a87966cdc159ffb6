/*
 * Writes a key-signature meta-event: 0xFF, type 0x59, length 2, then sharpsFlats and mode. Only
 * the low byte of each is written, so -3 goes out as 0xFD.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

public final class KeySignatureEvent extends MidiEvent {

    public int sharpsFlats;

    public int mode;

    public KeySignatureEvent(int deltaTime) {
        super(deltaTime);
    }

    public final void writeEvent(DataOutputStream dos) throws IOException {
        dos.write(0xFF);
        dos.write(0x59);
        dos.write(2);
        dos.write(sharpsFlats);
        dos.write(mode);
    }

    public final String toString() {
        return ("META-EVENT [Key Signature] [" + sharpsFlats + " " + mode + "]");
    }
}
