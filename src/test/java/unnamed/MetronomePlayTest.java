/*
 * Plays the metronome and listens to the recorded output: clicks at the default 96 BPM, a tempo
 * step that restarts the player, and stop or a toolbar tap that silences it.
 */
package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MetronomePlayTest {

    @Test
    public void playLoopsTheClicksAStepRestartsThemAndStopOrTheToolbarSilencesThem() throws Exception {
        Phone.launchToMetronome();
        Phone.tap(180, 384);
        assertTrue(Phone.playMark());
        // Waiting first makes the whole three-second window fall within playing.
        Thread.sleep(3500);
        int clicks = Phone.clicks(3000);
        // 96 BPM is 1.6 clicks a second, about 4.8 in 3 s; the range allows for where the window
        // cuts the beats.
        assertTrue("96 BPM gave " + clicks + " clicks in 3 s", clicks >= 4 && clicks <= 6);

        int lines = Phone.lines();
        Phone.tap(70, 384);
        // Two new output lines mean a new MIDI player was created for the new tempo.
        assertEquals(lines + 2, Phone.lines());
        assertTrue(Phone.playMark());
        assertTrue(Phone.sounding());

        Phone.tap(180, 384);
        assertFalse(Phone.playMark());
        assertTrue(Phone.silent());

        Phone.tap(180, 384);
        Phone.tap(72, 24);
        Phone.waitFor(CounterCanvas.class, 1000);
        assertTrue(Phone.silent());
    }
}
