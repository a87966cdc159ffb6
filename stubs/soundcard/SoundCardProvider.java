/*
 * Stand-in sound card, for machines that have none (stubs/: not part of the MIDlet). Without a sound
 * card Java Sound has no output line, so the JDK's synthesizer, which MicroEmulator's MIDI player plays
 * through, can't open. This provider gives Java Sound one mixer whose SourceDataLines take what is
 * written at the pace of a real device: the line's buffer drains in real time at its frame rate and
 * write blocks while the buffer is full. When the system property sound.out names a path prefix, each
 * line writes its PCM to a file of its own, prefix + a running number + ".raw": raw PCM in the format
 * the line was opened with (the JDK's synthesizer opens 44100 Hz, 16-bit signed little-endian, 2
 * channels). Only the members Java Sound calls do work.
 */
package soundcard;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.spi.MixerProvider;

public final class SoundCardProvider extends MixerProvider {

    private static final Mixer.Info INFO = new Mixer.Info("Stand-in sound card", "stubs",
            "An output for machines with no sound card", "1") {
    };

    private static final Mixer MIXER = new Card();

    private static int lineCount;

    public Mixer.Info[] getMixerInfo() {
        return new Mixer.Info[] {INFO};
    }

    public Mixer getMixer(Mixer.Info info) {
        return MIXER;
    }

    /** The mixer: any number of source data lines, nothing else. */
    private static final class Card implements Mixer {
        public Mixer.Info getMixerInfo() { return INFO; }
        public boolean isLineSupported(Line.Info info) { return info.getLineClass() == SourceDataLine.class; }
        public int getMaxLines(Line.Info info) { return isLineSupported(info) ? -1 : 0; }
        public Line getLine(Line.Info info) throws LineUnavailableException {
            if (!isLineSupported(info)) {
                throw new IllegalArgumentException("Not supported: " + info);
            }
            return new Output();
        }
        public Line.Info[] getSourceLineInfo() { return new Line.Info[] {new Line.Info(SourceDataLine.class)}; }
        public Line.Info[] getTargetLineInfo() { return new Line.Info[0]; }
        public Line.Info[] getSourceLineInfo(Line.Info info) { return isLineSupported(info) ? getSourceLineInfo() : getTargetLineInfo(); }
        public Line.Info[] getTargetLineInfo(Line.Info info) { return getTargetLineInfo(); }
        /**
         * This is always empty, even with lines open, whereas a Java Sound mixer lists the source
         * lines open on it.
         */
        public Line[] getSourceLines() { return new Line[0]; }
        public Line[] getTargetLines() { return new Line[0]; }
        public void synchronize(Line[] lines, boolean maintainSync) { throw new IllegalArgumentException(); }
        public void unsynchronize(Line[] lines) { throw new IllegalArgumentException(); }
        public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) { return false; }
        public Line.Info getLineInfo() { return new Line.Info(Mixer.class); }
        public void open() { }
        public void close() { }
        public boolean isOpen() { return true; }
        public Control[] getControls() { return new Control[0]; }
        public boolean isControlSupported(Control.Type control) { return false; }
        public Control getControl(Control.Type control) { throw new IllegalArgumentException(); }
        public void addLineListener(LineListener listener) { }
        public void removeLineListener(LineListener listener) { }
    }

    /** One output line: a buffer that drains in real time, and the file it records to. */
    private static final class Output implements SourceDataLine {
        private AudioFormat format;
        private int bufferSize;
        private boolean open, running;
        private long written;
        private long due;  // System.nanoTime() at which all that was written has been played
        private OutputStream file;

        public void open(AudioFormat format, int bufferSize) throws LineUnavailableException {
            this.format = format;
            this.bufferSize = bufferSize > 0 ? bufferSize : (int) (format.getFrameRate() / 2) * format.getFrameSize();
            String prefix = System.getProperty("sound.out");
            if (prefix != null) {
                int number;
                synchronized (SoundCardProvider.class) {
                    number = ++lineCount;
                }
                try {
                    file = new FileOutputStream(prefix + number + ".raw");
                } catch (IOException e) {
                    throw new LineUnavailableException(e.toString());
                }
            }
            open = true;
        }

        public void open(AudioFormat format) throws LineUnavailableException { open(format, -1); }

        /**
         * The buffer drains whether or not start was called, whereas a stopped Java Sound line
         * plays nothing, so its write blocks once the buffer fills.
         */
        public int write(byte[] b, int off, int len) {
            if (file != null) {
                try {
                    file.write(b, off, len);
                } catch (IOException e) {
                    throw new IllegalStateException(e.toString());
                }
            }
            long now = System.nanoTime();
            due = Math.max(due, now) + nanos(len);
            written += len;
            long wait = due - now - nanos(bufferSize);
            if (wait > 0) {
                try {
                    Thread.sleep(wait / 1000000, (int) (wait % 1000000));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            return len;
        }

        private long nanos(long bytes) {
            return (long) (bytes * 1e9 / (format.getFrameRate() * format.getFrameSize()));
        }

        private int buffered() {
            long left = due - System.nanoTime();
            return left <= 0 ? 0 : (int) Math.min(bufferSize, left * (format.getFrameRate() * format.getFrameSize()) / 1e9);
        }

        public void close() {
            open = false;
            running = false;
            if (file != null) {
                try {
                    file.close();
                } catch (IOException e) {
                }
                file = null;
            }
        }

        public void drain() {
            while (buffered() > 0) {
                Thread.yield();
            }
        }
        public void flush() { due = 0; }
        public void start() { running = true; }
        public void stop() { running = false; }
        public boolean isRunning() { return running; }
        public boolean isActive() { return running; }
        public AudioFormat getFormat() { return format; }
        public int getBufferSize() { return bufferSize; }
        public int available() { return bufferSize - buffered(); }
        public int getFramePosition() { return (int) getLongFramePosition(); }
        public long getLongFramePosition() { return (written - buffered()) / format.getFrameSize(); }
        public long getMicrosecondPosition() { return (long) (getLongFramePosition() * 1e6 / format.getFrameRate()); }
        public float getLevel() { return -1; }
        public Line.Info getLineInfo() { return new DataLine.Info(SourceDataLine.class, format); }
        public void open() throws LineUnavailableException { open(format); }
        public boolean isOpen() { return open; }
        public Control[] getControls() { return new Control[0]; }
        public boolean isControlSupported(Control.Type control) { return false; }
        public Control getControl(Control.Type control) { throw new IllegalArgumentException(); }
        /**
         * Listeners are dropped and get no events, whereas Java Sound lines report open, close,
         * start and stop to them.
         */
        public void addLineListener(LineListener listener) { }
        public void removeLineListener(LineListener listener) { }
    }
}
