/*
 * Acts as the MIDlet entry point and screen router. startApp builds the metronome screen and shows
 * a splash canvas, whose thread later calls splashScreenDone to choose the license or main screen.
 * The screens call back into its show methods to switch the current Displayable, and quit or bye
 * end the application.
 */
package it.evdano;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.AboutCanvas;
import unnamed.CounterCanvas;
import unnamed.DiapasonScreen;
import unnamed.LicenseScreen;
import unnamed.MetronomeScreen;
import unnamed.SettingsForm;
import unnamed.SettingsStore;
import unnamed.SplashCanvas;

public class Metronome extends MIDlet {
    /**
     * Stays non-null after the first startApp, so a later startApp after a pause does not show the
     * splash again.
     */
    private SplashCanvas splashScreen;
    /**
     * Created once in startApp and reused; quit and getMainScreen both rely on it being set.
     */
    private MetronomeScreen metronomeScreen;
    /**
     * The diapason and counter screens are built on their first visit and kept, so their state
     * survives leaving and returning.
     */
    private DiapasonScreen diapasonScreen;
    private CounterCanvas bpmCounter;

    public Metronome() {
    }

    public void startApp() {
        // Instatiate metronome screen
        if (metronomeScreen == null) {
            metronomeScreen = new MetronomeScreen(this);
        }

        if (splashScreen == null) {
            splashScreen = new SplashCanvas(this);
            Display.getDisplay(this).setCurrent(splashScreen);
        }
    }

    /**
     * Runs once the splash delay ends. On a first run, as reported by SettingsStore, the license
     * screen comes first; otherwise the metronome screen does. Any exception becomes an error
     * alert with no return screen.
     */
    private void showStartScreen() {
        try {
            // If first run, show license
            if (SettingsStore.isFirstRun()) {
                Display.getDisplay(this).setCurrent(new LicenseScreen(this));
            } else {
                showMainScreen();
            }
        } catch (Exception e) {
            showError(e.getMessage(), null);
        }
    }

    public void destroyApp(boolean unconditional) {
    }

    public void pauseApp() {
    }

    /**
     * Stops playback on the metronome screen before destroying; this assumes startApp has created
     * that screen.
     */
    public void quit() {
        metronomeScreen.stopPlayback();

        destroyApp(true);
        notifyDestroyed();
    }

    /**
     * Shows the about canvas, whose own thread calls quit after about four seconds, so this is the
     * delayed exit path.
     */
    public void bye() {
        Display.getDisplay(this)
                .setCurrent(new AboutCanvas(this));
    }

    public void splashScreenPainted() {
    }

    public void splashScreenDone() {
        showStartScreen();
    }

    public void showMainScreen() {
        showMetronome();
    }

    public void showLicense() {
        Display.getDisplay(this)
                .setCurrent(new LicenseScreen(this));
    }

    public void showSettings() {
        getDisplay().setCurrent(new SettingsForm(this));
    }

    public void showMetronome() {
        Display.getDisplay(this).setCurrent(metronomeScreen);
    }

    public void showDiapason() {
        if (diapasonScreen == null) {
            diapasonScreen = new DiapasonScreen(this);
        }
        Display.getDisplay(this).setCurrent(diapasonScreen);
    }

    public void showCounter() {
        if (bpmCounter == null) {
            bpmCounter = new CounterCanvas(this);
        }
        Display.getDisplay(this).setCurrent(bpmCounter);
    }

    /**
     * The alert stays until dismissed. With a caller, the display returns to that screen
     * afterwards; otherwise MIDP returns to the screen that was current before the alert.
     */
    public void showError(String message, Displayable caller) {
        Alert errorAlert = new Alert("Error!", message, null, AlertType.ERROR);
        errorAlert.setTimeout(Alert.FOREVER);
        if (caller != null) {
            getDisplay().setCurrent(errorAlert,
                    caller);
        } else {
            getDisplay().setCurrent(errorAlert);
        }
    }

    /**
     * Same flow as showError, but with a warning alert.
     */
    public void showWarning(String message, Displayable caller) {
        Alert warningAlert = new Alert("Warning!", message, null, AlertType.WARNING);
        warningAlert.setTimeout(Alert.FOREVER);
        if (caller != null) {
            getDisplay().setCurrent(warningAlert,
                    caller);
        } else {
            getDisplay().setCurrent(warningAlert);
        }
    }

    public MIDlet getApplicationMidlet() {
        return this;
    }

    public Display getDisplay() {
        return Display.getDisplay(this);
    }

    /**
     * Returns the shared metronome screen; SettingsForm uses it as the screen to show after its
     * save notice.
     */
    public Displayable getMainScreen() {
        return metronomeScreen;
    }
}
