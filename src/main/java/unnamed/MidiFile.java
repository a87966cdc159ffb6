/*
 * Holds a header and its track chunks and writes them in order, header first.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public final class MidiFile {

    public HeaderChunk header;

    public Vector tracks = new Vector();

    /**
     * header must be set before this is called.
     */
    public final void write(DataOutputStream dos) throws IOException {

        header.write(dos);

        for (int i = 0; i < tracks.size(); i++) {
            TrackChunk track = (TrackChunk) tracks.elementAt(i);
            track.write(dos);
        }
    }

    public final String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append(header);
        sb.append("\n");
        // Reads header.tracks entries from the vector, so it expects at least that many tracks.
        for (int i = 0; i < header.tracks; i++) {
            sb.append(tracks.elementAt(i));
            sb.append("\n");
        }

        return sb.toString();
    }
}
