/*
 * Shows a full-screen splash image and, after a five-second wait on its own thread, hands control
 * back to the midlet, which then picks the next screen.
 */
package unnamed;

import it.evdano.Metronome;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas implements Runnable {

    private Image splashImage;

    public Metronome midlet;

    public SplashCanvas(Metronome midlet) {

        setFullScreenMode(true);

        this.midlet = midlet;

        try {
            // A load failure only prints the trace; paint then draws nothing.
            splashImage = Image.createImage("/splash.png");
        } catch (IOException e) {
            e.printStackTrace();
        }

        (new Thread(this)).start();
    }

    public final void run() {
        synchronized (this) {
            try {
                wait(5000);
            } catch (InterruptedException e) {
            }
            midlet.splashScreenDone();
        }
    }

    public final void paint(Graphics g) {
        if (splashImage != null) {
            g.drawImage(splashImage, 0, 0,
                    Graphics.LEFT | Graphics.TOP);
            // Dropped after the first draw, so later repaints skip the image.
            splashImage = null;
        }
        midlet.splashScreenPainted();
    }

}
