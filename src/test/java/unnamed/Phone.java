package unnamed;

import it.evdano.Metronome;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Works the MIDlet in headless MicroEmulator as a user does: taps, drags and soft key commands go
 * through the host's display, and what a screen shows is read from its paint.
 */
final class Phone {

    /** Where the stand-in sound card records each output line. */
    static final File SOUND = new File("target/sound-" + System.nanoTime());

    /** Starts the MIDlet on a 360x640 screen and waits for the screen shown after the splash. */
    static Displayable launch(Class after) throws Exception {
        SOUND.mkdirs();
        // Each output line records to SOUND/lineN.raw, numbered from 1 in the order lines open;
        // lines and tail rely on this naming.
        System.setProperty("sound.out", SOUND.getPath() + "/line");
        // Every coordinate the tests tap assumes this 360x640 screen.
        Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "360", "640",
                "it.evdano.Metronome"});
        waitFor(SplashCanvas.class, 2000);
        return waitFor(after, 9000);
    }

    /** Starts the MIDlet again in the same host, as from its launcher: the record store stays. */
    static Displayable relaunch(Class after) throws Exception {
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        return waitFor(after, 9000);
    }

    /** First run: the licence, agreed to, shows the metronome. */
    static MetronomeScreen launchToMetronome() throws Exception {
        launch(LicenseScreen.class);
        command("I Agree");
        return (MetronomeScreen) waitFor(MetronomeScreen.class, 2000);
    }

    static boolean running() {
        return MIDletBridge.getCurrentMIDlet() instanceof Metronome;
    }

    static DisplayAccess access() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Displayable waitFor(Class type, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // running is checked first because access needs a current MIDlet.
            Displayable shown = running() ? access().getCurrent() : null;
            if (type.isInstance(shown)) {
                return shown;
            }
            Thread.sleep(50);
        }
        fail("no " + type.getSimpleName() + " shown in " + millis + " ms");
        // fail throws, so this return only satisfies the compiler.
        return null;
    }

    static void tap(int x, int y) throws InterruptedException {
        access().pointerPressed(x, y);
        access().pointerReleased(x, y);
        // Settling lets the handlers and the repaint run before the caller reads the screen.
        settle();
    }

    static void drag(int x, int fromY, int toY) throws InterruptedException {
        access().pointerPressed(x, fromY);
        // The drag has one midpoint, so the canvas sees two moves.
        access().pointerDragged(x, (fromY + toY) / 2);
        access().pointerDragged(x, toY);
        access().pointerReleased(x, toY);
        settle();
    }

    /** Fires a command of the screen shown, as the host's soft keys do. */
    static void command(String label) throws InterruptedException {
        Vector commands = access().getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); i++) {
            Command c = ((CommandUI) commands.elementAt(i)).getCommand();
            if (c.getLabel().equals(label)) {
                access().commandAction(c, access().getCurrent());
                settle();
                return;
            }
        }
        fail("no command " + label);
    }

    /** Waits until the host's event thread has handled all that was sent to it. */
    static void settle() throws InterruptedException {
        onEventThread(new Runnable() {
            public void run() {
            }
        });
    }

    /** Runs a task on the host's event thread, where it also paints, and waits for it. */
    static void onEventThread(final Runnable task) throws InterruptedException {
        final RuntimeException[] thrown = new RuntimeException[1];
        final CountDownLatch done = new CountDownLatch(1);
        // The task runs in the event stream, behind the events already queued.
        Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(new Runnable() {
            public void run() {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    // A RuntimeException is passed back to the test thread. An Error is not
                    // caught, so the latch stays up and the 60 s await fails.
                    thrown[0] = e;
                }
                done.countDown();
            }
        });
        assertTrue(done.await(60, TimeUnit.SECONDS));
        if (thrown[0] != null) {
            throw thrown[0];
        }
    }

    /**
     * What the canvas shown paints: each string, and "image@x,y" for each image, joined by "|". A
     * missing image throws, as on the host.
     */
    static String screen() throws InterruptedException {
        // The leading bar puts every entry between two bars, so contains("|x|") matches only whole
        // entries; split then yields an empty first element.
        final StringBuffer shown = new StringBuffer("|");
        onEventThread(new Runnable() {
            public void run() {
                paint(shown);
            }
        });
        return shown.toString();
    }

    private static void paint(final StringBuffer shown) {
        access().paint(new Graphics() {
            public void drawString(String s, int x, int y, int anchor) {
                shown.append(s).append('|');
            }
            public void drawImage(Image img, int x, int y, int anchor) {
                // Touching img throws NullPointerException for an image left null by a failed
                // load.
                img.getWidth();
                shown.append("image@").append(x).append(',').append(y).append('|');
            }
            public void setColor(int rgb) {
            }
            public void setFont(Font font) {
            }
            public Font getFont() {
                return Font.getDefaultFont();
            }
            public void fillRect(int x, int y, int width, int height) {
            }
            public void setClip(int x, int y, int width, int height) {
            }
        });
    }

    /** Whether the metronome's or the diapason's playing mark is drawn. */
    static boolean playMark() throws InterruptedException {
        return screen().contains("|image@274,202|");
    }

    /** Whether, a second and a half on, the newest output line has sounded in its last second. */
    static boolean sounding() throws Exception {
        Thread.sleep(1500);
        // Samples are 16-bit and peak at 32767; a peak above 1000 counts as sound here, and one
        // below 100 as silence in silent.
        return loudness(1000) > 1000;
    }

    /** Whether, a second and a half on, the newest output line has been silent for 250 ms. */
    static boolean silent() throws Exception {
        Thread.sleep(1500);
        return loudness(250) < 100;
    }

    /** The loudest sample in the last milliseconds that the newest output line took. */
    private static int loudness(int millis) throws IOException {
        int peak = 0;
        short[] tail = tail(millis);
        for (int i = 0; i < tail.length; i++) {
            peak = Math.max(peak, Math.abs(tail[i]));
        }
        return peak;
    }

    /** How many clicks start in the last milliseconds that the newest output line took. */
    static int clicks(int millis) throws IOException {
        int clicks = 0;
        // Starting as loud skips a click already under way when the tail begins.
        boolean loud = true;
        short[] tail = tail(millis);
        // Windows of 441 samples are 10 ms at 44.1 kHz; a click counts when a window peaks above
        // 2000 after one that did not.
        for (int i = 0; i < tail.length; i += 441) {
            int peak = 0;
            for (int j = i; j < Math.min(i + 441, tail.length); j++) {
                peak = Math.max(peak, Math.abs(tail[j]));
            }
            if (peak > 2000 && !loud) {
                clicks++;
            }
            loud = peak > 2000;
        }
        return clicks;
    }

    /** The left channel of the last milliseconds of the newest line (44.1 kHz, 16-bit stereo). */
    private static short[] tail(int millis) throws IOException {
        if (lines() == 0) {
            return new short[0];
        }
        RandomAccessFile raw = new RandomAccessFile(new File(SOUND, "line" + lines() + ".raw"), "r");
        // A stereo 16-bit frame is 4 bytes, so 1000 ms is 176400 bytes. The product is int, so
        // millis above 12173 overflows.
        byte[] bytes = new byte[(int) Math.min(raw.length(), 44100 * 4 * millis / 1000)];
        raw.seek(raw.length() - bytes.length);
        raw.readFully(bytes);
        raw.close();
        short[] left = new short[bytes.length / 4];
        for (int i = 0; i < left.length; i++) {
            // Samples are little-endian, and the high byte keeps its sign through the shift, so
            // bytes 00 ff give -256.
            left[i] = (short) ((bytes[4 * i] & 0xff) | (bytes[4 * i + 1] << 8));
        }
        return left;
    }

    /** How many output lines were opened: each MIDI player opens two. */
    static int lines() {
        int n = 0;
        // Counting stops at the first missing number.
        while (new File(SOUND, "line" + (n + 1) + ".raw").exists()) {
            n++;
        }
        return n;
    }
}
