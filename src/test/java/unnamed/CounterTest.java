/*
 * Drives the tap-tempo counter through the Phone helper. Pad taps half a second apart are read
 * back as last-interval and average BPM, and a pause of over three seconds brings both to zero.
 * The toolbar then moves from the counter to the metronome and on to the diapason.
 */
package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CounterTest {

    /** The BPM of the last interval and the average, drawn before the tap pad. */
    private static int[] shown() throws InterruptedException {
        String[] s = Phone.screen().split("\\|");
        // Both numbers are counted from the end of the "|"-joined paint: they are the fourth- and
        // third-from-last strings.
        return new int[] {Integer.parseInt(s[s.length - 4]), Integer.parseInt(s[s.length - 3])};
    }

    @Test
    public void tapsHalfASecondApartGive120AndAPauseStartsANewSeries() throws Exception {
        Phone.launchToMetronome();
        Phone.tap(72, 24);
        Phone.waitFor(CounterCanvas.class, 1000);

        // Pressing without releasing lets the screen be read after a first tap that has no earlier
        // tap to measure from.
        Phone.access().pointerPressed(180, 400);
        Phone.settle();
        assertEquals(0, shown()[0]);
        Phone.access().pointerReleased(180, 400);
        for (int i = 0; i < 4; i++) {
            Thread.sleep(500);
            Phone.tap(180, 400);
        }
        int[] bpm = shown();
        // Sleeps and event handling stretch each gap past 500 ms, which pulls the BPM below 60000
        // / 500 = 120, so ranges are checked.
        assertTrue("last " + bpm[0], bpm[0] > 90 && bpm[0] <= 120);
        assertTrue("average " + bpm[1], bpm[1] > 100 && bpm[1] <= 120);

        Thread.sleep(3100);
        Phone.tap(180, 400);
        assertEquals(0, shown()[0]);
        assertEquals(0, shown()[1]);

        Phone.tap(24, 24);
        Phone.waitFor(MetronomeScreen.class, 1000);
        // On the metronome this spot opens the counter; the same spot on the counter opens the
        // diapason.
        Phone.tap(72, 24);
        Phone.tap(72, 24);
        Phone.waitFor(DiapasonScreen.class, 1000);
    }
}
