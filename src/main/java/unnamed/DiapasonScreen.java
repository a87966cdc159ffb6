package unnamed;

import it.evdano.Metronome;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

//this class draws the diapason on the screen and plays its tuning tone
public final class DiapasonScreen extends Canvas implements ButtonListener {
	
	private Metronome midlet;
	
	private Image background, playImage, metronomeImage, bpmCounterImage;
	
	private Player player;
	
	private boolean playing;
	
	private int note = 69;												//MIDI note of the tone, 60 (C4) to 71 (B4); 69 is the tuning A
	
	private Vector buttons;
	
	//note names from C to B in the notation styles of the settings (Settings.notationStyle)
	private static final String[][] noteNames = {
		{"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"},			//natural (English)
		{"C", "Cis", "D", "Dis", "E", "F", "Fis", "G", "Gis", "A", "B", "H"},		//natural (Northern European)
		{"Do", "Do#", "Re", "Re#", "Mi", "Fa", "Fa#", "Sol", "Sol#", "La", "La#", "Si"}};	//Southern European
	
	public DiapasonScreen(Metronome midlet) {
		
		this.setFullScreenMode(true);							//fullscreen on
		this.midlet = midlet;									//get reference to main midlet
		
		try {
			background = Image.createImage("/diapason.png");	//diapason background image
			playImage = Image.createImage("/play.png");			//image of playing icon
			metronomeImage = Image.createImage("/icon.png");	//metronome image
			bpmCounterImage = Image.createImage("/bpm_counter.png");		//bpm counter image
		} catch(Exception e) {}
		
		buttons = new Vector();
		//add the note decrement/increment buttons and a play/stop button
		buttons.addElement(new Button(this, 70, 384, "/button_up.png", "/button_down.png", "-", 1, true));
		buttons.addElement(new Button(this, 290, 384, "/button_up.png", "/button_down.png", "+", 2, true));
		buttons.addElement(new Button(this, 180, 384, "/button_up.png", "/button_down.png", "", 3));
		
	}
	
	//called when the user touches the screen; the tone stops before any toolbar button
	public final void pointerPressed(int x, int y) {
		// The player loops without end, so every way off this screen has to stop it first.
		if(MetronomeScreen.isInsideRect(x, y, 0, 0, 48, 48)) {		//metronome button
			stopTone();
			midlet.showMetronome();
		} else if(MetronomeScreen.isInsideRect(x, y, 48, 0, 96, 48)) {		//counter button
			stopTone();
			midlet.showCounter();
		} else if(MetronomeScreen.isInsideRect(x, y, 96, 0, 144, 48)) {		//settings button
			stopTone();
			midlet.showSettings();
		} else if(MetronomeScreen.isInsideRect(x, y, 322, 0, 360, 48)) {		//exit button
			stopTone();
			midlet.bye();
		} else {
			// The first button that takes the touch ends the search, so overlapping buttons never
			// both fire.
			for(int c = 0; c < buttons.size(); c++) {
				if(((Button) buttons.elementAt(c)).handlePointer(x, y)) {
					break;
				}
			}
		}
		this.repaint();
	}
	
	/**
	 * A release anywhere lifts every button, even when the finger slid off the one it pressed.
	 */
	public final void pointerReleased(int x, int y) {
		for(int c = 0; c < buttons.size(); c++) {
			((Button) buttons.elementAt(c)).setPressed(false);
		}
		this.repaint();
	}
	
	public final void paint(Graphics g) {
		g.drawImage(background, 0, 0, Graphics.LEFT | Graphics.TOP);
		g.drawImage(metronomeImage, 24, 24, Graphics.HCENTER | Graphics.VCENTER);
		g.drawImage(bpmCounterImage, 72, 24, Graphics.HCENTER | Graphics.VCENTER);
		
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
		for(int c = 0; c < buttons.size(); c++) {
			((Button) buttons.elementAt(c)).paint(g);
		}
		
		if(playing) {
			// Phone.playMark looks for an image at exactly 274,202.
			g.drawImage(playImage, 274, 202, Graphics.LEFT | Graphics.TOP);
		}
		
		//draw the note's name in the chosen notation
		g.setColor(0, 0, 0);
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
		// note - 60 stays within 0 to 11 only through the bounds in onButtonAction. DiapasonTest
		// reads this name as the last string painted, so nothing may be drawn after it.
		g.drawString(noteNames[Settings.notationStyle][note - 60], 180, 278, Graphics.HCENTER | Graphics.BOTTOM);
	}
	
	private void playTone() {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(out);
			buildTone().write(dos);
			dos.close();
			player = Manager.createPlayer(new ByteArrayInputStream(out.toByteArray()), "audio/midi");
			player.realize();
			player.prefetch();
			VolumeControl vc = (VolumeControl) player.getControl("VolumeControl");
			vc.setLevel(Settings.volume);
			// -1 loops without end, so the tone lasts until stopTone closes the player.
			player.setLoopCount(-1);
			player.start();
			// This is set only once start has returned, so a failure leaves the play mark off.
			playing = true;
		} catch(Exception ex) {
			midlet.showError(ex.getMessage(), this);
		}
	}
	
	private void stopTone() {
		playing = false;
		if(player != null) {
			try {
				player.stop();
				player.close();
			} catch(Exception ex) {}
			// The player is dropped even when stop or close throws, so a second stopTone does
			// nothing.
			player = null;
		}
	}
	
	//the note held on a church organ for ten seconds (1920 ticks of 96 per quarter at 120 BPM), then looped
	private MidiFile buildTone() {
		MidiFile mf = new MidiFile();
		mf.header = new HeaderChunk();
		TrackChunk track = new TrackChunk();
		
		ProgramChangeEvent pevent = new ProgramChangeEvent(0, 0);
		pevent.program = 19;	//church organ
		track.addEvent(pevent);
		
		// No note-off follows, so the note holds until the end of the track, and the loop then
		// starts it again.
		NoteOnEvent nevent = new NoteOnEvent(0, 0);
		nevent.note = note;
		nevent.velocity = 127;
		track.addEvent(nevent);
		
		// 1920 is written as the two-byte delta 8f 00 (15 × 128 + 0).
		track.addEvent(new EndOfTrackEvent(1920));
		mf.tracks.addElement(track);
		return mf;
	}
	
	//event handler for buttons: a note change while the tone sounds restarts it on the new note
	public final void onButtonAction(int action) {
		if(action == 3) {
			if(playing) {
				stopTone();
			} else {
				playTone();
			}
		} else {
			// A press past 60 or 71 leaves the note as it is, so the same name shows again.
			if(action == 1 && note > 60) note--;
			if(action == 2 && note < 71) note++;
			// A new player takes the new pitch; DiapasonTest counts the two output lines it opens.
			if(playing) {
				stopTone();
				playTone();
			}
		}
		this.repaint();
	}
	
}
