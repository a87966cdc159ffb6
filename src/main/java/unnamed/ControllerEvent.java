/*
 * Writes a controller channel event: status 0xB0 with the channel in the low bits, unless
 * runningStatus omits it, then the controller number and value. Example: channel 2, controller 7,
 * value 100 gives 0xB2 0x07 0x64.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

public final class ControllerEvent extends MidiEvent {

    public int channel;
    public int controller;
    public int value;

    public ControllerEvent(int deltaTime, int channel) {
        super(deltaTime);
        this.channel = channel;
    }

    public final void writeEvent(DataOutputStream dos) throws IOException {

        if (runningStatus == false) {
            dos.write(0xB0 | channel);
        }

        dos.write(controller);
        dos.write(value);
    }

    public final String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append("MIDI-EVENT [Controller]");
        sb.append(" [delta-time:").append(deltaTime).append("]");
        sb.append(" [Channel:").append(channel).append("]");
        sb.append(" [Type:").append(controller).append("]");
        sb.append(" [Value:").append(value).append("]");

        return sb.toString();
    }
}
