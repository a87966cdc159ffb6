/*
 * Follows the MIDlet's life. A first run shows the licence, and agreeing shows the metronome. A
 * pause and restart keep the same metronome object. Exit passes through the About canvas and ends
 * the MIDlet, and a relaunch in the same host goes straight to the metronome.
 */
package unnamed;

import javax.microedition.lcdui.Displayable;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class LaunchTest {

    @Test
    public void firstRunShowsTheLicenceAndALaterRunTheMetronome() throws Exception {
        Phone.launch(LicenseScreen.class);
        Phone.command("I Agree");
        Displayable metronome = Phone.waitFor(MetronomeScreen.class, 2000);

        // paused and resumed, as when the window is iconified and restored: the same screen stays
        MIDletAccess app = MIDletBridge.getMIDletAccess();
        app.pauseApp();
        app.startApp();
        Phone.tap(72, 24);
        Phone.waitFor(CounterCanvas.class, 1000);
        Phone.tap(24, 24);
        assertSame(metronome, Phone.waitFor(MetronomeScreen.class, 1000));

        Phone.tap(340, 24);
        Phone.waitFor(AboutCanvas.class, 1000);
        // Waits out the About canvas before checking that the MIDlet has ended.
        Thread.sleep(5000);
        assertFalse(Phone.running());

        Phone.relaunch(MetronomeScreen.class);
        assertTrue(Phone.running());
    }
}
