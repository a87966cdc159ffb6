/*
 * Checks the bytes MidiFile writes: a header chunk, one track chunk with its length, each event
 * kind with its delta time, status and data, and the variable-length delta encoding at the points
 * where it grows by a byte.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MidiFileTest {

    private static String hex(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // OR with 0x100 forces three hex digits so that substring(1) keeps two with a leading
            // zero: 0x07 gives "107", then "07".
            sb.append(Integer.toHexString(0x100 | (bytes[i] & 0xff)).substring(1)).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void writesHeaderTrackLengthAndEachEventKind() throws IOException {
        MidiFile mf = new MidiFile();
        mf.header = new HeaderChunk();
        TrackChunk track = new TrackChunk();
        KeySignatureEvent keys = new KeySignatureEvent(0);
        keys.sharpsFlats = -2;
        keys.mode = 1;
        track.addEvent(keys);
        TimeSignatureEvent time = new TimeSignatureEvent(0);
        time.numerator = 3;
        time.denominator = 2;
        time.clocksPerClick = 24;
        time.thirtySecondNotes = 8;
        track.addEvent(time);
        TempoEvent tempo = new TempoEvent(0);
        tempo.microseconds = 500000;
        track.addEvent(tempo);
        ProgramChangeEvent program = new ProgramChangeEvent(0, 1);
        program.program = 19;
        track.addEvent(program);
        ControllerEvent volume = new ControllerEvent(5, 1);
        volume.controller = 7;
        volume.value = 100;
        track.addEvent(volume);
        NoteOnEvent note = new NoteOnEvent(200, 9);
        note.note = 76;
        note.velocity = 127;
        track.addEvent(note);
        track.addEvent(new EndOfTrackEvent(16384));
        mf.tracks.addElement(track);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        mf.write(new DataOutputStream(out));
        // Header: "MThd", length 6, format 0, one track, 0x60 = 96 ticks per quarter. The track
        // length 0x27 = 39 is 6+8+7+3+4+5+6 event bytes. −2 is written as fe, and 500000 as 07 a1
        // 20. The channel goes in the low nibble (c1, b1, 99). A delta of 200 is 81 48, and 16384
        // is 81 80 00.
        assertEquals("4d 54 68 64 00 00 00 06 00 00 00 01 00 60 "
                + "4d 54 72 6b 00 00 00 27 "
                + "00 ff 59 02 fe 01 "
                + "00 ff 58 04 03 02 18 08 "
                + "00 ff 51 03 07 a1 20 "
                + "00 c1 13 "
                + "05 b1 07 64 "
                + "81 48 99 4c 7f "
                + "81 80 00 ff 2f 00", hex(out.toByteArray()));
    }

    @Test
    public void deltaTimesTakeOneTwoOrThreeBytesAtTheirBounds() throws IOException {
        int[] values = {127, 128, 16383, 16384, 2097151};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < values.length; i++) {
            MidiEvent.writeVarLength(values[i], new DataOutputStream(out));
        }
        // Seven bits per byte, with the high bit set on all but the last: 127 is 7f, 128 is 81 00,
        // 16383 is ff 7f, 16384 is 81 80 00, and 2097151 is ff ff 7f, the largest in three bytes.
        assertEquals("7f 81 00 ff 7f 81 80 00 ff ff 7f", hex(out.toByteArray()));
    }
}
