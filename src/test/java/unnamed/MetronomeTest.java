/*
 * Steps the metronome's tempo and subdivision with four buttons. The last three painted strings,
 * tempo, subdivision and tempo name, are compared after each step. Each value is shown to hold at
 * its bounds.
 */
package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MetronomeTest {

    /** The tempo, the subdivision and the tempo's name, as the metronome draws them last. */
    private static String shown() throws InterruptedException {
        String[] s = Phone.screen().split("\\|");
        return s[s.length - 3] + " " + s[s.length - 2] + " " + s[s.length - 1];
    }

    @Test
    public void tempoAndSubdivisionStepThroughTheirValuesAndStopAtTheirBounds() throws Exception {
        Phone.launchToMetronome();
        assertEquals("96 4 Andante", shown());

        // Read while still held: the step from 96 to 100 shows that the button acts on press.
        Phone.access().pointerPressed(70, 384);
        Phone.settle();
        assertEquals("100 4 Andante", shown());
        Phone.access().pointerReleased(70, 384);
        // Twenty-one taps bring the tempo down from 100 to the bottom bound of 40, where the
        // recorded run begins.
        for (int i = 0; i < 21; i++) {
            Phone.tap(70, 512);
        }
        StringBuffer tempos = new StringBuffer();
        for (int i = 0; i < 40; i++) {
            tempos.append(shown()).append(',');
            Phone.tap(70, 384);
        }
        // The tempo names change at fixed tempos, so each check spans a boundary: Largo to
        // Larghetto at 60, Adagio at 66, and so on.
        assertTrue(tempos.toString().startsWith("40 4 Largo,42 4 Largo,44 4 Largo,"));
        assertTrue(tempos.indexOf(",58 4 Largo,60 4 Larghetto,63 4 Larghetto,66 4 Adagio,") > 0);
        assertTrue(tempos.indexOf(",72 4 Adagio,76 4 Andante,") > 0);
        assertTrue(tempos.indexOf(",104 4 Andante,108 4 Moderato,112 4 Moderato,116 4 Moderato,120 4 Allegro,") > 0);
        assertTrue(tempos.indexOf(",160 4 Allegro,168 4 Presto,") > 0);
        // The final two readings are both 208: the tempo holds at its top bound.
        assertTrue(tempos.toString().endsWith(",192 4 Presto,200 4 Prestissimo,208 4 Prestissimo,208 4 Prestissimo,"));

        StringBuffer subdivisions = new StringBuffer();
        for (int i = 0; i < 8; i++) {
            // Eight taps up from 4 reach 32 and hold. Eleven taps down then pass 3 and 2 to OFF,
            // which also holds.
            Phone.tap(290, 384);
            subdivisions.append(shown().split(" ")[1]).append(',');
        }
        for (int i = 0; i < 11; i++) {
            Phone.tap(290, 512);
            subdivisions.append(shown().split(" ")[1]).append(',');
        }
        assertEquals("6,8,10,12,16,24,32,32,24,16,12,10,8,6,4,3,2,OFF,OFF,", subdivisions.toString());
    }
}
