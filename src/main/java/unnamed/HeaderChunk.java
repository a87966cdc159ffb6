/*
 * Describes and writes the file header chunk: the four-byte chunk id, then the length, format,
 * track count and division as big-endian values.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

public final class HeaderChunk {

    public final static byte[] chunkId = new byte[]{77, 84, 104, 100};

    public int length;

    public short format;

    public short tracks;

    public short division;

    {
        // Defaults: length 6 covers the three 2-byte fields, format 0, one track, and a division
        // of 96 ticks per quarter note.
        length = 6;
        format = 0;
        tracks = 1;
        division = 96;
    }

    public final void write(DataOutputStream dos) throws IOException {
        dos.write(chunkId);
        dos.writeInt(length);
        dos.writeShort(format);
        dos.writeShort(tracks);
        dos.writeShort(division);
    }

    public final String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append("midi.MthdChunk ");
        sb.append("[length:").append(length).append("] ");
        sb.append("[format:").append(format).append("] ");
        sb.append("[tracks:").append(tracks).append("] ");
        sb.append("[division:").append(division).append("]");

        return sb.toString();
    }


}
