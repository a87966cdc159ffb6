/*
 * Checks the licence screen. Dragging up scrolls the first line out and brings in an image at the
 * top. A longer drag back restores the first paint exactly, and Exit ends the MIDlet.
 */
package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LicenceTest {

    @Test
    public void dragScrollsTheTextWithinItAndExitEndsTheMidlet() throws Exception {
        Phone.launch(LicenseScreen.class);
        String top = Phone.screen();
        assertTrue(top.contains("|This software is FREE|"));

        Phone.drag(180, 500, 200);
        String scrolled = Phone.screen();
        assertFalse(scrolled.contains("|This software is FREE|"));
        assertTrue(scrolled.contains("|image@180,0|"));

        // The drag down is longer than the one up, so the scroll is expected to stop at the top
        // rather than go past it.
        Phone.drag(180, 100, 600);
        assertEquals(top, Phone.screen());

        Phone.command("Exit");
        assertFalse(Phone.running());
    }
}
