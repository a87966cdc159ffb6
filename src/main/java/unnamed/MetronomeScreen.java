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
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

//this class draws the metronome on the screen
public final class MetronomeScreen extends Canvas implements ButtonListener {
	
	private Metronome midlet;
	
	private Image background, playImage, bpmCounterImage, toneImage;
	
	private Player player;
	
	/**
	 * These fields are static, so the play state and settings outlive any one screen instance.
	 */
	private static boolean playing;
	
	/**
	 * Index into tempos; 20 selects 96 BPM.
	 */
	private static int tempoIndex = 20;									//this is the tempo setting
	
	/**
	 * Index into subdivisions; 3 selects 4.
	 */
	private static int subdivisionIndex = 3;							//this is the subdivision setting

	private Vector buttons;
	
	/**
	 * 0 means off; any other N makes every Nth click use the low wood note.
	 */
	public static final int[] subdivisions = {0, 2, 3, 4, 6, 8, 10, 12, 16, 24, 32};
	
	/**
	 * Beats per minute, in ascending order; the tempo name thresholds in paint depend on this
	 * order.
	 */
	private static final int[] tempos = {40, 42, 44, 46, 48, 50, 52, 54, 56, 58, 60, 63, 66, 69, 72, 76, 80, 84, 88, 92, 96, 100, 104, 108, 112, 116, 120, 126, 132, 138, 144, 152, 160, 168, 176, 184, 192, 200, 208};
	
	public MetronomeScreen(Metronome midlet) {
		
		this.setFullScreenMode(true);							//fullscreen on
		this.midlet = midlet;									//get reference to main midlet
		
		try {
			background = Image.createImage("/metronome.png");	//metronome background image
			playImage = Image.createImage("/play.png");			//image of playing icon
			bpmCounterImage = Image.createImage("/bpm_counter.png");		//bpm counter image
			toneImage = Image.createImage("/tone.png");			//tone image
		} catch(Exception e) {}
		
		buttons = new Vector();
		//add four increment/decrement buttons for beats per minute and subdivision adjustments
		buttons.addElement(new Button(this, 70, 384, "/button_up.png", "/button_down.png", "+", 1, true));
		buttons.addElement(new Button(this, 70, 512, "/button_up.png", "/button_down.png", "-", 2, true));
		buttons.addElement(new Button(this, 290, 384, "/button_up.png", "/button_down.png", "+", 3, true));
		buttons.addElement(new Button(this, 290, 512, "/button_up.png", "/button_down.png", "-", 4, true));
		//add a play/stop button
		buttons.addElement(new Button(this, 180, 384, "/button_up.png", "/button_down.png", "", 5));
		
	}
	
	//called when the user touches the screen
	public final void pointerPressed(int x, int y) {
		//check toolbar buttons first:
		//((x > 0) && (y > 0) && (x < 48) && (y < 48)) --> bounds of diapason button
		if(isInsideRect(x, y, 0, 0, 48, 48)) {		//diapason button
			// Playback is stopped before the screen changes, because the player loops without end.
			stopPlayback();
			midlet.showDiapason();
		} else if(isInsideRect(x, y, 48, 0, 96, 48)) {		//counter button
			stopPlayback();
			midlet.showCounter();
		} else if(isInsideRect(x, y, 96, 0, 144, 48)) {		//settings button
			stopPlayback();
			midlet.showSettings();
		} else if(isInsideRect(x, y, 322, 0, 360, 48)) {		//exit button
			stopPlayback();
			midlet.bye();
		} else {
			//loop through all buttons to see if user tapped one of them
			for(int c = 0; c < buttons.size(); c++) {
				Button button = (Button) buttons.elementAt(c);
				// Only the first button that accepts the touch acts.
				if(button.handlePointer(x, y)) {	//if user clicked on a button, execute it
					break;
				}
			}
		}
		this.repaint(); //refresh the screen
	}
	
	/**
	 * Releasing anywhere clears every button's pressed state.
	 */
	public final void pointerReleased(int x, int y) {
		//loop through all buttons and set them to unpressed
		for(int c = 0; c < buttons.size(); c++) {
			Button button = (Button) buttons.elementAt(c);
			button.setPressed(false);
		}
		this.repaint(); //refresh the screen
		
	}
	
	public final void paint(Graphics g) {
				
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));	//font settings
		
		//draw the background image
		g.drawImage(background, 0, 0, Graphics.LEFT | Graphics.TOP);
		
		//draw the tone and bpm counter images
		g.drawImage(toneImage, 24, 24, Graphics.HCENTER | Graphics.VCENTER);
		g.drawImage(bpmCounterImage, 72, 24, Graphics.HCENTER | Graphics.VCENTER);
		
		//draw the buttons
		for(int c = 0; c < buttons.size(); c++) {
			Button button = (Button) buttons.elementAt(c);
			button.paint(g);
		}
		
		//draw the playing icon
		if(playing) {
			g.drawImage(playImage, 274, 202, Graphics.LEFT | Graphics.TOP);
		}
		
		//draw the counter and subdivision number
		g.setColor(0, 0, 0);
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		g.drawString(String.valueOf(tempos[tempoIndex]), 52, 278, Graphics.LEFT | Graphics.BOTTOM);	//counter
		//gets subdivisionIndex, searches subdivisions array. if subdivisions[subdivisionIndex] is 0, subdivision is set to Off
		g.drawString(subdivisions[subdivisionIndex] == 0 ? "OFF" : String.valueOf(subdivisions[subdivisionIndex]), 192, 278, Graphics.LEFT | Graphics.BOTTOM);	//subdivision
		//display the tempo (largo, moderato, etc.)
		String tempo;
		// The name is chosen by the first upper bound the tempo falls under, so the checks must
		// stay in ascending order.
		if(tempos[tempoIndex] < 60) {
			tempo = "Largo";
		} else if(tempos[tempoIndex] < 66) {
			tempo = "Larghetto";
		} else if(tempos[tempoIndex] < 76) {
			tempo = "Adagio";
		} else if(tempos[tempoIndex] < 108) {
			tempo = "Andante";
		} else if(tempos[tempoIndex] < 120) {
			tempo = "Moderato";
		} else if(tempos[tempoIndex] < 168) {
			tempo = "Allegro";
		} else if(tempos[tempoIndex] < 200) {
			tempo = "Presto";
		} else {
			tempo = "Prestissimo";
		}
		
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		g.drawString(tempo, 52, 232, Graphics.LEFT | Graphics.BOTTOM);
		
	}
	
	/**
	 * playing is set before the player is built and reset if building or starting fails.
	 */
	private void togglePlayback() {
		
		if(! playing) {
			playing = true;
			try {
				player = createPlayer();
				VolumeControl vc = (VolumeControl) player.getControl("VolumeControl");
				vc.setLevel(Settings.volume);
				// A loop count of -1 loops without end.
				player.setLoopCount(-1);
				player.start();
			} catch (MediaException ex) {
				playing = false;
				midlet.showError(ex.getMessage(), this);
			}
		} else {
			stopPlayback();
		}
		
	}
	
	/**
	 * Tempo and subdivision are baked into the MIDI data, so a change needs a new player. This
	 * only happens while playing, and if the restart fails, playing stays false.
	 */
	private void restartPlayback() {
		
		if(playing) {
			stopPlayback();
			try {
				player = createPlayer();
				VolumeControl vc = (VolumeControl) player.getControl("VolumeControl");
				vc.setLevel(Settings.volume);
				player.setLoopCount(-1);
				player.start();
				playing = true;
			} catch (MediaException ex) {
				midlet.showError(ex.getMessage(), this);
			}
			this.repaint();
		}
		
	}
	
	/**
	 * The sequence is written to memory and played from there. Any failure is rethrown as a
	 * MediaException.
	 */
	private Player createPlayer() throws MediaException {
		Player player = null;
		
		try {
			MidiFile mf = buildSequence();
			
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(out);
			mf.write(dos);
			dos.close();
			out.close();
			ByteArrayInputStream bais =
				new ByteArrayInputStream(out.toByteArray());
			player = Manager.createPlayer(bais, "audio/midi");
			// Realizing and prefetching here leaves start() less work to do.
			player.realize();
			player.prefetch();
			
		} catch(Exception ex) {
			ex.printStackTrace();
			throw new MediaException(ex.getMessage());
		}
		
		return player;
	}
	
	/**
	 * If stop, deallocate or close throws, the error is ignored and player is not set to null.
	 */
	public final void stopPlayback() {
		
		playing = false;
		
		if(player != null) {
			try{    			
    			player.stop();
    			player.deallocate();
    			player.close();
    			player = null;
    		} catch(Exception ex) {}
		}
		
		this.repaint(); //refresh screen
		
	}
	
	/**
	 * Only tempo and subdivision go into this sequence. Volume is set on the player afterwards.
	 */
	private static MidiFile buildSequence() {
        MidiFile mf = new MidiFile();
        mf.header = new HeaderChunk();
        mf.header.tracks = 1;
        mf.header.format = 0;
        // With 100 ticks per quarter note and a tempo of 100000 microseconds per quarter note, one
        // tick is 1 ms.
        mf.header.division = 100;
        
        TrackChunk track = new TrackChunk();
        
        //init stuff
        KeySignatureEvent keys = new KeySignatureEvent(0);
        keys.mode = 0;
        keys.sharpsFlats = 0;
        track.addEvent(keys);
        
        TimeSignatureEvent time = new TimeSignatureEvent(0);
        time.numerator = 4;
        time.denominator = 2;
        time.clocksPerClick = 24;
        time.thirtySecondNotes = 8;
        track.addEvent(time);
        
        TempoEvent tevent = new TempoEvent(0);
        tevent.microseconds = 100000;
        track.addEvent(tevent);
        
        ControllerEvent cevent = new ControllerEvent(0, 0);
        cevent.controller = 7; // volume
        cevent.value = 127; // full
        track.addEvent(cevent);
        
        // Channel 9 is the General MIDI percussion channel. This note sounds at time 0, as click
        // 1.
        NoteOnEvent nevent = new NoteOnEvent(0, 9);
        nevent.note = 76;   // high wood
        nevent.velocity = 127;
        track.addEvent(nevent);

        // determine the time to wait between counts.
        int wait = 60000/tempos[tempoIndex];
        // Since a tick is 1 ms, wait = 60000/bpm ticks is one beat. At 96 BPM: wait 625, count
        // 480, and 480 * 625 ms = 300 s, so the sequence lasts five minutes at any tempo.
        int count = tempos[tempoIndex] * 5;
        // Counting starts at 2 because click 1 was already added. With a subdivision of 4, clicks
        // 4, 8, 12 and so on are low.
        for(int i = 2; i <= count; ++i) {
            nevent = new NoteOnEvent(wait, 9);
            //low wood on every count divisible by the subdivision
            if(subdivisions[subdivisionIndex] != 0) {
            	if(i%subdivisions[subdivisionIndex] == 0) {
                	nevent.note = 77; // low wood
            	} else {
                	nevent.note = 76; // high wood
            	}
            } else {
                nevent.note = 76; // high wood
            }
            
        nevent.velocity = 127;
        track.addEvent(nevent);
        }
        
        // Ending one beat after the last click keeps the spacing even when the loop restarts.
        EndOfTrackEvent end = new EndOfTrackEvent(wait);
        track.addEvent(end);
        
        mf.tracks.addElement(track);
        return mf;
	}
	
	//event handler for buttons
	public final void onButtonAction(int action) {
		switch(action) {
			case 1:
				if(tempoIndex < tempos.length - 1) tempoIndex++;
				this.restartPlayback();
				break;
			case 2:
				if(tempoIndex > 0) tempoIndex--;
				this.restartPlayback();
				break;
			case 3:
				if(subdivisionIndex < subdivisions.length - 1) subdivisionIndex++;
				this.restartPlayback();
				break;
			case 4:
				if(subdivisionIndex > 0) subdivisionIndex--;
				this.restartPlayback();
				break;
			case 5:
				this.togglePlayback();
				break;
			default: break;
		}
	}
	
	/**
	 * The edges are exclusive, so a touch exactly on a boundary matches no rectangle.
	 */
	static boolean isInsideRect(int x, int y, int x1, int y1, int x2, int y2) {
		if(x > x1 && x < x2 && y > y1 && y < y2) {
			return true;
		}
		return false;
	}
	
}
