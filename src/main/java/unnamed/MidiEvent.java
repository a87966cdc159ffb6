/*
 * Serves as the base for track events. writeTimed puts the delta time in variable-length form
 * ahead of the subclass body, and runningStatus lets channel events skip their status byte.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

public abstract class MidiEvent {

    public int deltaTime;

    public boolean runningStatus;

    public MidiEvent(int deltaTime) {
        this.deltaTime = deltaTime;
    }

    public final void writeTimed(DataOutputStream dos)
            throws IOException {
        writeVarLength(deltaTime, dos);
        writeEvent(dos);
    }

    public abstract void writeEvent(DataOutputStream dos)
            throws IOException;

    /**
     * Packs 7-bit groups into r, with the lowest group in the low byte and a 0x80 flag on every
     * group but the last, then emits them low byte first. Example: 200 gives r = 0x4881 and output
     * 0x81 0x48, while 0 gives a single 0x00. Because r holds four bytes, values must fit in 28
     * bits.
     */
    public static void writeVarLength(int value, DataOutputStream out)
            throws IOException {

        int r = value & 0x7f;

        while ((value >>>= 7) != 0) {
            r = (r << 8) | ((value & 0x7f) | 0x80);
        }

        // Emit bytes until one without the continuation bit has been written
        while (true) {
            out.write(r);
            if ((r & 0x80) == 0) {
                return;
            }
            r >>>= 8;
        }
    }
}
