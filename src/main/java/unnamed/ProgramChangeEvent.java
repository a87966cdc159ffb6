/*
 * Writes a program-change channel event: status 0xC0 combined with the channel unless
 * runningStatus is set, then one program byte. Example: channel 0, program 5 gives 0xC0 0x05.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

public final class ProgramChangeEvent extends MidiEvent {

    public int channel;
    public int program;

    public ProgramChangeEvent(int deltaTime, int channel) {
        super(deltaTime);
        this.channel = channel;
    }

    public final void writeEvent(DataOutputStream dos) throws IOException {

        if (runningStatus == false) {
            dos.write(0xC0 | channel);
        }

        dos.write(program);
    }

    public final String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append("MIDI-EVENT [Program-Change]");
        sb.append(" [delta-time:").append(deltaTime).append("]");
        sb.append(" [Channel:").append(channel).append("]");
        sb.append(" [Program:").append(program).append("]");

        return sb.toString();
    }
}
