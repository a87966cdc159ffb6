/*
 * Writes a note-on channel event: status 0x90 with the channel in the low bits, unless
 * runningStatus reuses the previous status, then note and velocity. Example: channel 9, note 36,
 * velocity 100 gives 0x99 0x24 0x64.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

public final class NoteOnEvent extends MidiEvent {

    public int channel;
    public int note;
    public int velocity;

    public NoteOnEvent(int deltaTime, int channel) {
        super(deltaTime);
        this.channel = channel;
    }

    public final void writeEvent(DataOutputStream dos) throws IOException {

        if (runningStatus == false) {
            dos.write(0x90 | channel);
        }

        dos.write(note);
        dos.write(velocity);
    }

    public final String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append("MIDI-EVENT [Note ON]");
        sb.append(" [delta-time:").append(deltaTime).append("]");
        sb.append(" [Channel:").append(channel).append("]");
        sb.append(" [Note:").append(note).append("]");
        sb.append(" [Velocity:").append(velocity).append("]");

        return sb.toString();
    }
}
