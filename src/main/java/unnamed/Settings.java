package unnamed;

//stores the default settings for the application.
//these values are replaced by the ones loaded by SettingsStore
public final class Settings {
	
	public static int notationStyle = 0;
	/**
	 * Passed to VolumeControl.setLevel, which takes values from 0 to 100.
	 */
	public static int volume = 100;
	
}
