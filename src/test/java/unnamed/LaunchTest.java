package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LaunchTest {

    @Test
    public void firstRunShowsTheLicenceAndALaterRunTheMetronome() throws Exception {
        Phone.launch(LicenseScreen.class);
        Phone.command("I Agree");
        Phone.waitFor(MetronomeScreen.class, 2000);

        Phone.tap(340, 24);
        Phone.waitFor(AboutCanvas.class, 1000);
        Thread.sleep(5000);
        assertFalse(Phone.running());

        Phone.relaunch(MetronomeScreen.class);
        assertTrue(Phone.running());
    }
}
