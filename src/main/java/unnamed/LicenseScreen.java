package unnamed;

import it.evdano.Metronome;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//this class draws the license information on the screen
public final class LicenseScreen extends Canvas implements CommandListener {
	
	private Command acceptCommand, exitCommand;
	
	private Metronome midlet;
	
	/**
	 * Filled once, on the first portrait paint, using that paint's width and font, and never
	 * rebuilt afterwards.
	 */
	private Vector textLines; //this vector holds all the lines from the text
	
	private Image arrowUpImage, arrowDownImage;
	
	/**
	 * Pixels scrolled from the top; scrollBy clamps it to between 0 and contentHeight -
	 * getHeight().
	 */
	private int scrollOffset;
	
	/**
	 * Set on every portrait paint; it stays 0 until the first one.
	 */
	private int contentHeight;
    
    /**
     * Y of the last press or drag, so each drag event moves the text only by the distance since
     * the previous event.
     */
    public int lastPointerY;
	
	public LicenseScreen(Metronome midlet) {
		super();
		
		this.setFullScreenMode(true); //fullscreen mode
		
		//try to load the images for the scroll buttons
		try {
			// A missing image is ignored here and leaves its field null.
			arrowUpImage = Image.createImage("/up.png");
			arrowDownImage = Image.createImage("/down.png");
		} catch(Exception ex) {}
		
		//store the midlet and create the two commands
        this.midlet = midlet;
    	acceptCommand = new Command("I Agree",Command.OK,1);
    	exitCommand = new Command("Exit",Command.EXIT,2);
    	//add the commands as softkeys
    	this.addCommand(acceptCommand);
    	this.addCommand(exitCommand);
    	//set this class as the CommandListener in order for the
    	//commandAction method to work
    	this.setCommandListener(this);
	}
	
	//this is the class which handles the command events
	//accept command will open the main screen
	//exit command will stop the application
	public final void commandAction(Command c, Displayable d) {
		// Every command other than accept, not only exit, quits the midlet.
		if(c == acceptCommand) {
			midlet.showMainScreen();
       	} else {
       		midlet.quit();
       	}
	}
	
	//the methods beyond this point are used to handle user clicks and drags on the
	//touchscreen in order to perform the scrolling action
	
	public final void pointerPressed(int x, int y) {
		// A drag is measured from the press point, not from where the previous gesture ended.
		lastPointerY = y;
		repaint();
	}
	
	public final void pointerReleased(int x, int y) {}
	
	//this method will scroll the contents of the text box
	//relative to the drag position on the touchscreen
	public final void pointerDragged(int x, int y) {
		// The sign is flipped so the text follows the finger: a drag from y=300 to y=280 gives
		// delta -20 and scrollBy(20), which moves the text up 20px.
		int delta = y - lastPointerY;
		lastPointerY = y;
		scrollBy(-delta);
		repaint();
	}
	
    /**
     * Adds delta to the offset, then clamps it to 0 at the top and to contentHeight - getHeight()
     * at the bottom.
     */
    private void scrollBy(int delta) {
        scrollOffset += delta;
        if(scrollOffset < 0)
            scrollOffset = 0;
        else if(scrollOffset > (contentHeight - getHeight()))
            scrollOffset = contentHeight - getHeight();
        repaint();
    }
    
	public final void paint(Graphics g) {
		final String text = "This software is FREE\nFor more FREE applications\n visit\nwww.appsite.example\n\nLICENSE AGREEMENT\n\nIMPORTANT - READ BEFORE COPYING, INSTALLING OR USING\n\nDo not use or load this software and any associated materials until you have carefully read the following terms and conditions. By installing or using this software you agree to the terms and conditions of the following Free License Agreement and Limited Warranty.\n\nTERMS AND CONDITIONS\n\n1. You are granted a non-exclusive license to use this Software subject to your compliance with all of the terms and conditions of this Freeware License.\n\n2. You are granted to reproduce, display, distribute, share and transmit this Software provided that you keep this copyright notice and disclaimer of warranty intact. You must not charge money or fees for this Software product to anyone except to cover distribution costs. \n\n3. You are only granted a license for the machine-readable object code portion of this Software. You may not modify, enhance, reverse engineer or otherwise alter the Software from its current state.\n\n4. You will not have any proprietary rights in and to the Software. You acknowledge and agree that the Licensor retains all copyrights and other proprietary rights in and to the Software.\n\n5. Use within the scope of this license is free of charge and no royalty or licensing fees shall be payable by you. Use beyond the scope of this license shall constitute copyright infringement.\n\nDISCLAIMER OF WARRANTY\n\n6. This Software is provided free of charge.  To the extent permitted by applicable law, this Software is provided to you \"AS IS\" without warranty of any kind, either express or implied, including, without limitation, the implied warranties of merchantability, fitness for a particular purpose, or noninfringement. The copyright holders makes no warranty that all errors have been or can be eliminated from this Software. This Software is provided with all faults and the entire risk is with you.\n\nLIMITATION OF LIABILITY\n\nIN NO EVENT SHALL THE COPYRIGHT HOLDERS OR ANYONE DISTRIBUTING THIS SOFTWARE BE LIABLE OR RESPONSIBLE FOR ANY DAMAGES OR OTHER LIABILITY, WHETHER IN CONTRACT, TORT OR OTHERWISE, ARISING FROM, OUT OF OR IN CONNECTION WITH THE SOFTWARE OR THE USE OR OTHER DEALINGS IN THE SOFTWARE.\n\nIf you do not agree with this License Agreement you must not use this Software. This License Agreement is subject to change without notice.";
		
		//get canvas dimensions
		int w = this.getWidth(), h = this.getHeight();
		
		// In landscape only a notice is drawn, so the lines are always wrapped to the portrait
		// width.
		if(w > h) {
			//if the screen is horizontal (rotated):
			
			//background color blue
			g.setColor(255);
			//stretch the background color to the whole canvas
			g.fillRect(0, 0, w, h);
			//text color white
			g.setColor(0xFFFFFF);
			//select a font
			Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
			g.setFont(font);
			//set up the text
			g.drawString("Landscape mode not supported.", w / 2, h / 2, Graphics.HCENTER | Graphics.BASELINE);
			g.drawString("Please turn the phone.", w / 2, h / 2 + font.getHeight() + 6, Graphics.HCENTER | Graphics.BASELINE);
			
			//if the screen is not horizontal, this means it's vertical:
		} else {
			//background color white
			g.setColor(0xFFFFFF);
			//stretch the background color to the whole canvas
			g.fillRect(0, 0, w, h);
			//text color black
			g.setColor(0);
			//select a font
			Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
			g.setFont(font);
			
			//if the lines have not been built yet
			if(textLines == null) {
				textLines = new Vector();	//create a vector for the lines
				int index = 0;				//init all the variables
				int lastBreakIndex = 0;
				int lastBreak = 0;
				StringBuffer currentLine = new StringBuffer();
				//loop through every letter of the text
				for(; index < text.length(); index++) {
					//get the character at this position
					char ch = text.charAt(index);
					//if it's a space, record the index
					if(ch == ' ') {
						// Remembers the latest space, because a line that grows too wide is cut
						// there.
						lastBreakIndex = index;
					}
					
					//if it's a new line character,
					//add this line to the lines vector and init the stringbuffer
					if(ch == '\n') {
            							// A newline ends the line at once, and the next line
            							// starts just after it.
            							this.textLines.addElement(currentLine.toString());
            							lastBreak = index + 1;
            							currentLine = new StringBuffer();
            							continue; //skip the routine
            							//(we don't want to have the \n character in our string)
            						}
            						
            						//add this character to the stringbuffer
            						currentLine.append(ch);
            						//calculate the width of the content of the stringbuffer
            						//in pixels, for the current font
									int stringWidth = g.getFont().stringWidth(currentLine.toString());
									//if the stringWidth is bigger than the width of the canvas,
									//this means that our string has reached the end of the canvas
									//and is going to be cut by it
									if(stringWidth > w - 20) { //leave 10px space on left and 10px on right
										// Takes the line from the original text, from the last
										// break up to the last space, so the characters after that
										// space are dropped from this line.
										String line = text.substring(lastBreak,lastBreakIndex); //~add this line to textLines
										
										this.textLines.addElement(line); //add the line to the vector
										// The loop's index++ then resumes just after the space, so
										// the dropped characters are scanned again into the next
										// line. That next line starts at the space, so it begins
										// with a space.
										index = lastBreakIndex; //set the new index for the next line
										lastBreak = lastBreakIndex; //record the end of the last break
										currentLine = new StringBuffer(); //clean the stringbuffer
									}
								}
								
								//the final line should also be added to the vector
								//because when the loop ends, we've probably still
								//something left in the stringbuffer
								this.textLines.addElement(text.substring(lastBreak));
							}
							
							// The loop below adds lineHeight before drawing, so the first line
							// lands at 20 + lineHeight - scrollOffset.
							int lineHeight = font.getHeight() + 3; //3 pixels spacing between lines
							int y = 20 - scrollOffset; 			   //start the text one line lower than normal,
																   //in order to leave a 20px space on top of the list
							
							if(scrollOffset > 0) {
								// The up arrow shows only when the text is scrolled away from the
								// top.
								g.drawImage(arrowUpImage, w / 2, 0, Graphics.HCENTER | Graphics.TOP);
							}
							
							// Four extra line heights of slack let the last line scroll clear of
							// the bottom margin. For example, 50 lines of 15px give (50+4)*15 =
							// 810.
							contentHeight = (textLines.size() + 4) * (lineHeight);								
								   
							// Text is visible only in the band from y=20 to y=h-20.
							g.setClip(0, 20, w, h - 40); //set up a clipping rectangle leaving 20px up and down
							
							//iterate through all lines in the vector
							//(every line is represented by an element in the vector)
							for(int i = 0; i < textLines.size(); i++) {
								y += lineHeight; //every new line increases the y by the lineHeight
								// Skips lines above the top or below the band.
								if((y > 0) && (y <= h - 20)) {
									g.drawString((String) textLines.elementAt(i), w / 2, y, Graphics.HCENTER | Graphics.TOP);
								}
							}
							
							// Here y holds the last line's position, so the down arrow shows while
							// that line is still near or past the bottom of the band.
							if(y >= h - 20 - lineHeight) {
								// The clip must reach the bottom edge, or the arrow anchored at h
								// would be clipped away.
								g.setClip(0, 20, w, h); //extend the clipping down to the bottom edge
								g.drawImage(arrowDownImage, w / 2, h, Graphics.HCENTER | Graphics.BOTTOM);
							}
						}
					}
					
				}
