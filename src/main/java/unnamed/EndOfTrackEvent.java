/*
 * Writes the fixed end-of-track meta-event bytes 0xFF 0x2F 0x00; its delta time is written first
 * by writeTimed in the base class.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

public final class EndOfTrackEvent extends MidiEvent {


    public EndOfTrackEvent(int deltaTime) {
        super(deltaTime);
    }

    public final void writeEvent(DataOutputStream dos)
            throws IOException {

        dos.write(0xFF);
        dos.write(0x2F);
        dos.write(0);
    }

    public final String toString() {
        return "META-EVENT [End Of Track]";
    }
}
