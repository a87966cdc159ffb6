/*
 * Serializes one track. Events are kept in insertion order, and write renders each with its delta
 * time into a memory buffer, so the byte count is known before the chunk id and length are
 * written.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public final class TrackChunk {

    public final static byte[] chunkId = new byte[]{77, 84, 114, 107};

    public int length;

    public Vector events = new Vector();

    /**
     * Sets length as a side effect, so toString shows 0 until write has run. Example: one
     * end-of-track event with delta 0 gives 1 + 3 = 4 bytes, so 4 id bytes, a 4-byte length and 4
     * data bytes go out.
     */
    public final void write(DataOutputStream dos) throws IOException {

        // Write all events to temp bufer
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final DataOutputStream dos2 = new DataOutputStream(baos);

        for (int i = 0; i < events.size(); i++) {
            MidiEvent e = (MidiEvent) events.elementAt(i);
            e.writeTimed(dos2);
        }

        dos2.flush();
        final byte[] bytes = baos.toByteArray();
        baos.close();
        dos2.close();

        // Calculate length
        length = bytes.length;

        // Write chunk header and data
        dos.write(chunkId);
        dos.writeInt(length);
        dos.write(bytes);
    }

    public final void addEvent(MidiEvent e) {
        events.addElement(e);
    }

    public final String toString() {
        final StringBuffer sb = new StringBuffer();
        sb.append("MTRK-CHUNK [size:" + length + "]\n");
        for (int i = 0; i < events.size(); i++) {
            MidiEvent e = (MidiEvent) events.elementAt(i);
            sb.append(e);
            sb.append("\n");
        }
        return sb.toString();
    }
}
