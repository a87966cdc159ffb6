/*
 * Edits the notation style and volume. The constructor loads stored settings, then seeds a choice
 * group and an interactive 0 to 100 gauge from the Settings fields. commandAction either returns
 * to the main screen with Settings unchanged, or copies the controls back into Settings and
 * persists them through SettingsStore.
 */
package unnamed;

import it.evdano.Metronome;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.rms.RecordStoreException;

public final class SettingsForm extends Form implements CommandListener {

    private Metronome midlet;
    private Command saveCommand;
    private Command backCommand;
    /**
     * Static: each new SettingsForm replaces both controls.
     */
    public static ChoiceGroup notationChoice;
    public static Gauge volumeGauge;

    public SettingsForm(Metronome midlet) {
        super("The Musicians' Swiss Knife");

        this.midlet = midlet;

        append("Settings");

        // Load record store
        try {
            // Load failures are ignored, so the form shows whatever values Settings already holds.
            SettingsStore.loadSettings();
        } catch (RecordStoreException e) {
        } catch (IOException e) {

        }

        // Define
        notationChoice = new ChoiceGroup("Notation Style:", ChoiceGroup.POPUP);
        notationChoice.append("Natural (English)", null);
        notationChoice.append("Natural (Northern European)", null);
        notationChoice.append("Southern European", null);
        // An interactive gauge with a maximum of 100 and an initial value of Settings.volume.
        volumeGauge = new Gauge("Volume:", true, 100, Settings.volume);

        // The notation choice is stored in Settings.notationStyle; its value must be 0 to 2 to
        // match the three entries.
        notationChoice.setSelectedIndex(Settings.notationStyle, true);

        // Append
        append(notationChoice);
        append(volumeGauge);

        // Commands
        saveCommand = new Command("Save", Command.OK, 1);
        backCommand = new Command("Back", Command.BACK, 2);
        setCommandListener(this);

        // Add commands
        addCommand(saveCommand);
        addCommand(backCommand);
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == backCommand) {
            // Back discards edits and leaves Settings as it was.
            midlet.showMainScreen();
        } else if (c == saveCommand) {
            // Settings is updated before saving, so after a failed save the in-memory values
            // already differ from storage. A failure shows an error alert that returns to this
            // form and skips the saved notice.
            try {
                // Save state
                Settings.notationStyle = notationChoice.getSelectedIndex();
                Settings.volume = volumeGauge.getValue();

                // Save settings
                SettingsStore.saveSettings();
            } catch (Exception e) {
                midlet.showError(e.getMessage(), this);
                return;
            }

            // Show an alert and then go back to the main screen
            Alert dataSaved = new Alert("Warning!", "Data Saved.", null, AlertType.INFO);
            // After 3000 ms the info alert gives way to the metronome screen returned by
            // getMainScreen.
            dataSaved.setTimeout(3000);

            //display the alert, and then return to the main screen
            midlet.getDisplay().setCurrent(dataSaved,
                    midlet.getMainScreen());
        }
    }

}
