/*
 * Checks the diapason screen. The − and + buttons step the note through one octave and hold at its
 * ends, and the name follows the notation style saved in the settings. The middle button starts
 * and stops the looped tone, and a toolbar tap silences it.
 */
package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DiapasonTest {

    /** The note's name: the last string the diapason draws. */
    private static String note() throws InterruptedException {
        String[] s = Phone.screen().split("\\|");
        // The name is painted after the button labels, so it is the last string.
        return s[s.length - 1];
    }

    /** Taps a button the given times, noting the name shown after each tap. */
    private static String step(int x, int times) throws Exception {
        StringBuffer names = new StringBuffer(note());
        for (int i = 0; i < times; i++) {
            Phone.tap(x, 384);
            names.append(' ').append(note());
        }
        return names.toString();
    }

    /** Chooses a notation style in the settings, then comes back to the diapason. */
    private static void notation(int style) throws Exception {
        Phone.tap(120, 24);
        Phone.waitFor(SettingsForm.class, 1000);
        SettingsForm.notationChoice.setSelectedIndex(style, true);
        Phone.command("Save");
        Phone.waitFor(MetronomeScreen.class, 5000);
        Phone.tap(24, 24);
        Phone.waitFor(DiapasonScreen.class, 1000);
    }

    @Test
    public void stepsAnOctaveNamedInEachNotationAndPlaysAndStopsTheTone() throws Exception {
        Phone.launchToMetronome();
        Phone.tap(24, 24);
        Phone.waitFor(DiapasonScreen.class, 1000);

        // From A (note 69), + stops at B (71), so the fourth name repeats.
        assertEquals("A A# B B", step(290, 3));
        // Eleven steps reach C (60); the twelfth tap leaves it there.
        assertEquals("B A# A G# G F# F E D# D C# C C", step(70, 12));
        notation(1);
        // Style 1 names indexes 10 and 11 "B" and "H", so the top of the octave reads "B H", then
        // holds.
        assertEquals("C Cis D Dis E F Fis G Gis A B H H", step(290, 12));
        notation(2);
        // The note is still B, shown as "Si", and eleven − taps reach "Do" with no repeat.
        assertEquals("Si La# La Sol# Sol Fa# Fa Mi Re# Re Do# Do", step(70, 11));

        Phone.tap(180, 384);
        assertTrue(Phone.playMark());
        assertTrue(Phone.sounding());
        int lines = Phone.lines();
        // A note change while playing stops and restarts the tone, and each MIDI player opens two
        // output lines, so the count rises by two.
        Phone.tap(290, 384);
        assertEquals("Do#", note());
        assertEquals(lines + 2, Phone.lines());

        Phone.tap(180, 384);
        assertFalse(Phone.playMark());
        assertTrue(Phone.silent());

        // The tone is started again so that the toolbar tap itself must silence it.
        Phone.tap(180, 384);
        Phone.tap(72, 24);
        Phone.waitFor(CounterCanvas.class, 1000);
        assertTrue(Phone.silent());
        Phone.tap(72, 24);
        Phone.waitFor(DiapasonScreen.class, 1000);
        // This spot is the exit rectangle, which leads to the About canvas.
        Phone.tap(340, 24);
        Phone.waitFor(AboutCanvas.class, 1000);
    }
}
