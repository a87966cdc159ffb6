/*
 * Writes a time-signature meta-event: 0xFF, type 0x58, length 4, then four single bytes taken
 * unchanged from the public fields.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

public final class TimeSignatureEvent extends MidiEvent {

    public int numerator;      //Time signature numerator

    public int denominator;    //Time signature denominator

    public int clocksPerClick; //MIDI clocks per click

    public int thirtySecondNotes; //Number of thirty-second

    public TimeSignatureEvent(int deltaTime) {
        super(deltaTime);
    }

    public final void writeEvent(DataOutputStream dos) throws IOException {
        dos.write(0xFF);
        dos.write(0x58);
        dos.write(4);
        dos.write(numerator);
        // Only the low byte is written, with no checks. The standard file format expects this
        // value as a power-of-two exponent, for example 2 for a quarter note.
        dos.write(denominator);
        dos.write(clocksPerClick);
        dos.write(thirtySecondNotes);
    }

    public final String toString() {
        return ("META-EVENT [TimeSignature] ["
                + numerator + "/" + denominator + " "
                + clocksPerClick + " "
                + thirtySecondNotes + "]");
    }
}
