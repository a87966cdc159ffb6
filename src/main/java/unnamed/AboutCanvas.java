/*
 * Shows a full-screen about page with shadowed text and then closes the application. The
 * constructor starts a thread that waits about four seconds and calls the midlet's quit.
 * Meanwhile, paint lays out text rows on baselines spaced one row pitch apart, centered as a
 * block.
 */
package unnamed;

import it.evdano.Metronome;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class AboutCanvas extends Canvas implements Runnable {

    public Metronome midlet;

    public AboutCanvas(Metronome midlet) {
        setFullScreenMode(true);
        this.midlet = midlet;
        (new Thread(this)).start();
    }

    /**
     * Waits up to 4000 ms inside the canvas monitor; an interrupt cuts the wait short, but quit
     * still runs.
     */
    public final void run() {
        synchronized (this) {
            try {
                wait(4000);
            } catch (InterruptedException e) {
            }
            midlet.quit();
        }
    }

    public final void paint(Graphics g) {
        final int w = getWidth();
        final int h = getHeight();

        g.setColor(0x305880);
        g.fillRect(0, 0, w, h);

        final Font plainFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(plainFont);

        g.setColor(0xffffff);
        // The row pitch is the small font's height plus 6 pixels of spacing.
        final int lineHeight = plainFont.getHeight() + 6;

        // calculate text area y position
        final int startY = (h - 7 * lineHeight) / 2;

        // Draw title
        g.setColor(0xDDDDDD);
        // startY centers a block of seven row pitches. With h = 640 and a 20 px font, lineHeight
        // is 26 and startY is (640 - 182) / 2 = 229. Each row is drawn first in grey, one pixel
        // right and down, then in white at the exact spot, which gives a drop shadow.
        g.drawString("The Musicians' Swiss Knife", (w / 2) + 1, startY + 1, Graphics.BASELINE | Graphics.HCENTER);
        g.setColor(0xffffff);
        g.drawString("The Musicians' Swiss Knife", (w / 2), startY, Graphics.BASELINE | Graphics.HCENTER);

        // Draw version
        g.setColor(0xDDDDDD);
        g.drawString("Ver. 5.0", (w / 2) + 1, startY + lineHeight + 1, Graphics.BASELINE | Graphics.HCENTER);
        g.setColor(0xffffff);
        g.drawString("Ver. 5.0", (w / 2), startY + lineHeight, Graphics.BASELINE | Graphics.HCENTER);

        // Draw information
        g.setColor(0xDDDDDD);
        // Rows sit on baselines startY + k * lineHeight for k = 0 to 3 and 5 to 7; k = 4 is left
        // blank as a gap.
        g.drawString("by", (w / 2) + 1, startY + 2 * lineHeight + 1, Graphics.BASELINE | Graphics.HCENTER);
        g.setColor(0xffffff);
        g.drawString("by", (w / 2), startY + 2 * lineHeight, Graphics.BASELINE | Graphics.HCENTER);
        g.setColor(0xDDDDDD);
        g.drawString("Harborlight Studio", (w / 2) + 1, startY + 3 * lineHeight + 1, Graphics.BASELINE | Graphics.HCENTER);
        g.setColor(0xffffff);
        g.drawString("Harborlight Studio", (w / 2), startY + 3 * lineHeight, Graphics.BASELINE | Graphics.HCENTER);
        g.setColor(0xDDDDDD);
        g.drawString("For more FREE applications", (w / 2) + 1, startY + 5 * lineHeight + 1, Graphics.BASELINE | Graphics.HCENTER);
        g.setColor(0xffffff);
        g.drawString("For more FREE applications", (w / 2), startY + 5 * lineHeight, Graphics.BASELINE | Graphics.HCENTER);
        g.setColor(0xDDDDDD);
        g.drawString("visit", (w / 2) + 1, startY + 6 * lineHeight + 1, Graphics.BASELINE | Graphics.HCENTER);
        g.setColor(0xffffff);
        g.drawString("visit", (w / 2), startY + 6 * lineHeight, Graphics.BASELINE | Graphics.HCENTER);

        // The last row switches to bold and is drawn once in white with no shadow; its baseline at
        // startY + 7 * lineHeight closes the centered block.
        final Font boldSmall = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
        g.setFont(boldSmall);
        g.drawString("www.apps-portal.example", (w / 2), startY + 7 * lineHeight, Graphics.BASELINE | Graphics.HCENTER);
    }

}
