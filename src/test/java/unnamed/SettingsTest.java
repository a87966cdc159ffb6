/*
 * Checks the settings form against the record store "MSK". Save writes the notation style and
 * volume as two ints in record 1 and confirms with an alert. Reopening the form shows the stored
 * values and Back drops a gauge change. A store that fails to open shows its message in an error
 * alert.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.util.MemoryRecordStoreManager;

import static org.junit.Assert.assertEquals;

public class SettingsTest {

    @Test
    public void saveStoresNotationAndVolumeAndBackLeavesThem() throws Exception {
        Phone.launchToMetronome();
        Phone.tap(120, 24);
        Phone.waitFor(SettingsForm.class, 1000);
        SettingsForm.notationChoice.setSelectedIndex(2, true);
        SettingsForm.volumeGauge.setValue(40);
        Phone.command("Save");
        assertEquals("Data Saved.", ((Alert) Phone.access().getCurrent()).getString());
        Phone.waitFor(MetronomeScreen.class, 5000);

        RecordStore store = RecordStore.openRecordStore("MSK", false);
        DataInputStream record = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
        store.closeRecordStore();
        // The record holds the notation style first, then the volume.
        assertEquals(2, record.readInt());
        assertEquals(40, record.readInt());

        // With these statics overwritten, the values the form shows next can't come from them.
        Settings.notationStyle = 0;
        Settings.volume = 100;
        Phone.tap(120, 24);
        Phone.waitFor(SettingsForm.class, 1000);
        assertEquals(2, SettingsForm.notationChoice.getSelectedIndex());
        assertEquals(40, SettingsForm.volumeGauge.getValue());
        SettingsForm.volumeGauge.setValue(70);
        Phone.command("Back");
        Phone.waitFor(MetronomeScreen.class, 1000);
        // Volume was set to 100 above yet reads 40, so the stored value is restored and the 70 set
        // on the gauge is dropped by Back.
        assertEquals(40, Settings.volume);
    }

    @Test
    public void aFailedSaveShowsTheErrorNotDataSaved() throws Exception {
        Phone.launchToMetronome();
        ((Common) MIDletBridge.getMicroEmulator()).setRecordStoreManager(new MemoryRecordStoreManager() {
            public RecordStore openRecordStore(String name, boolean create) throws RecordStoreNotFoundException {
                throw new RecordStoreNotFoundException("storage unavailable");
            }
        });
        Phone.tap(120, 24);
        Phone.waitFor(SettingsForm.class, 1000);
        Phone.command("Save");
        Thread.sleep(3500);
        // After the wait the screen shown is expected to be the error alert carrying the
        // exception's message, not "Data Saved.".
        Alert shown = (Alert) Phone.access().getCurrent();
        assertEquals(AlertType.ERROR, shown.getType());
        assertEquals("storage unavailable", shown.getString());
    }
}
