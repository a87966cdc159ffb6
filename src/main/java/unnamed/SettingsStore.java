package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

//this class handles writing to and reading from RecordStore (i.e. the phone's storage)
public final class SettingsStore {
	
	/**
	 * Any RecordStoreException, including one from loadSettings, is treated as a first run. The
	 * record is then written again from the current Settings values.
	 */
	public static boolean isFirstRun() throws IOException, RecordStoreException {
		//try to open the settings file... if the settings file does not exist,
		//RecordStoreException will be thrown.
		try {
			// false means the store is not created, so this throws if it does not exist yet.
			RecordStore settings = RecordStore.openRecordStore("MSK", false);
        	settings.closeRecordStore();
        	loadSettings();
        	return false;
		} catch(RecordStoreException ex) {
			createSettingsRecord();
			return true;
		}
	}
	
	//loads settings from phone storage file into Settings class variables
	public static void loadSettings() throws RecordStoreException, IOException {
		// Reads record 1, the ID given to the first record added to a new store. Both ints are
		// read in the order they were written: notationStyle, then volume.
		RecordStore settings = RecordStore.openRecordStore("MSK", true);
        //get the setting file as a stream of bytes
        byte[] data = settings.getRecord(1);
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        DataInputStream din = new DataInputStream(in);
        //read two integers which represent the notation style
        //and the midlet's volume
        Settings.notationStyle = din.readInt();
        // A record shorter than 8 bytes makes these reads throw.
        Settings.volume = din.readInt();
        din.close();
        in.close();
        settings.closeRecordStore();
	}
	
	//adds a settings record with the current Settings class variables
	private static void createSettingsRecord() throws RecordStoreException, IOException {
		RecordStore settings = RecordStore.openRecordStore("MSK", true);
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
	    DataOutputStream dout = new DataOutputStream(bout);
	    dout.writeInt(Settings.notationStyle);
	    dout.writeInt(Settings.volume);
	    byte[] data = bout.toByteArray();
	    dout.close();
	    bout.close();
	    // In a newly created store this becomes record 1, which loadSettings and saveSettings rely
	    // on.
	    settings.addRecord(data, 0, data.length);
	    settings.closeRecordStore();
	}
	
	//updates the settings record with data from setting class variables
	public static void saveSettings() throws RecordStoreException, IOException {
		RecordStore settings = RecordStore.openRecordStore("MSK", true);
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
	    DataOutputStream dout = new DataOutputStream(bout);
	    dout.writeInt(Settings.notationStyle);
	    dout.writeInt(Settings.volume);
	    byte[] data = bout.toByteArray();
	    dout.close();
	    bout.close();
	    try {
	    	// If record 1 is missing, a new record is added instead.
	    	settings.setRecord(1, data, 0, data.length);
	    } catch(InvalidRecordIDException ex) {
	    	settings.addRecord(data, 0, data.length);
	    }
	    settings.closeRecordStore();
	}
	
}
